/*
 * Turns a channel's URL into a playable tokenized URL before playback. On a worker thread,
 * doInBackground calls the activity's helpers in a fixed order: clear cookies, strip the existing
 * token to get a base URL, fetch and validate an auth token, then request a CDN value. Failures
 * return null and leave a message in error. onPostExecute, on the main thread, then either shows
 * that message and finishes the activity, or stores the URL in the channel and starts playback.
 */
package com.example.tvplusdos;

import android.os.AsyncTask;
import android.widget.Toast;

public final class TokenFetchTask extends AsyncTask<Void, Void, String> {

    public final AdultPlayerActivity activity;
    public final ChannelItem channel;
    /**
     * Written in the background step and read afterwards in onPostExecute; it stays null when no
     * specific reason was recorded.
     */
    public String error;

    public TokenFetchTask(AdultPlayerActivity activity, ChannelItem channel) {
        this.activity = activity;
        this.channel = channel;
    }

    @Override
    public String doInBackground(Void... voids) {
        try {
            AdultPlayerActivity.invokeClearFlowCookies(activity);

            String cleanBase = AdultPlayerActivity.invokeStripFlowToken(
                    activity,
                    channel.getUrl()
            );

            String authToken = AdultPlayerActivity.invokeGetFlowAuthToken(activity);

            if (!AdultPlayerActivity.invokeIsValidToken(activity, authToken)) {
                error = "Token Flow inválido";
                return null;
            }

            String cdnTokenOrUrl = AdultPlayerActivity.invokeGetFlowCdnToken(
                    activity,
                    cleanBase,
                    authToken
            );

            if (cdnTokenOrUrl == null || cdnTokenOrUrl.trim().isEmpty()) {
                error = "No se pudo generar token CDN";
                return null;
            }

            // The CDN step may return either a complete URL, used as-is, or a bare token that
            // still has to be appended to the base.
            if (cdnTokenOrUrl.startsWith("http")) {
                return cdnTokenOrUrl;
            }

            return AdultPlayerActivity.invokeBuildTokenUrl(
                    activity,
                    cleanBase,
                    cdnTokenOrUrl
            );

        } catch (Exception e) {
            // getMessage() can be null, in which case onPostExecute falls back to its generic
            // message.
            error = e.getMessage();
            return null;
        }
    }

    @Override
    public void onPostExecute(String finalUrl) {
        if (finalUrl == null || finalUrl.trim().isEmpty()) {
            Toast.makeText(
                    activity,
                    error != null ? error : "Error reproduciendo Flow",
                    Toast.LENGTH_SHORT
            ).show();

            // Any failure closes the player screen rather than leaving it without a stream.
            activity.finish();
            return;
        }

        // Modifies the caller's ChannelItem itself, so anyone holding it sees the tokenized URL
        // from now on.
        channel.setUrl(finalUrl);
        AdultPlayerActivity.invokePlayChannel(activity, channel);
    }
}
