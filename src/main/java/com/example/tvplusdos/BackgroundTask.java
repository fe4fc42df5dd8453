/*
 * Runs one of several jobs chosen by taskType, using the same three untyped fields for each. Types
 * 0 to 5 cast owner, extra and payload and pass them to static helpers on PlayerActivity and
 * MainActivity (the home). Type 6 blocks on an HTTP download of banner JSON, so
 * it must run off the main thread. It then posts a new type-7 task through runOnUiThread. That
 * task, handled by the default branch, rebuilds a ViewFlipper on the UI thread. Every instance is
 * immutable, so one task always performs the same job with the same data.
 */
package com.example.tvplusdos;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

// Runnable genérico: según taskType ejecuta callbacks del reproductor o la descarga y muestra de banners
public final class BackgroundTask implements Runnable {

    /**
     * Selects the switch branch; any value other than 0 to 6 falls to the banner-display branch.
     */
    public final int taskType;
    /**
     * Cast to a different class per type, PlayerActivity or MainActivity; a mismatch throws
     * ClassCastException when run() executes.
     */
    public final Object owner;
    /**
     * Holds a ChannelItem for the player types and a ViewFlipper for the banner types.
     */
    public final Object extra;
    /**
     * Holds a String (stream value or URL), an Exception, or an ArrayList of banner URLs,
     * depending on taskType.
     */
    public final Serializable payload;

    /**
     * The two constructors differ only in the order of extra and payload. A call such as
     * (activity, flipper, banners, 7) can only bind here, because ViewFlipper is not Serializable.
     */
    public BackgroundTask(Object owner, Object extra, Serializable payload, int taskType) {
        this.taskType = taskType;
        this.owner = owner;
        this.extra = extra;
        this.payload = payload;
    }

    /**
     * Used when the Serializable argument comes second, as with a String or Exception paired with
     * a ChannelItem.
     */
    public BackgroundTask(Object owner, Serializable payload, Object extra, int taskType) {
        this.taskType = taskType;
        this.owner = owner;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public void run() {
        switch (taskType) {
            case 0:
                // Types 0 and 1 form a success/error pair for the DTV cookie. Note the argument
                // order: success takes the channel first, while error takes the exception first.
                PlayerActivity.onDtvCookieReady(
                        (PlayerActivity) owner,
                        (ChannelItem) extra,
                        (String) payload
                );
                break;
            case 1:
                PlayerActivity.onDtvCookieError(
                        (PlayerActivity) owner,
                        (Exception) payload,
                        (ChannelItem) extra
                );
                break;
            case 2:
                // Types 2 and 3 mirror 1 and 0 for the Flow token, with the same argument
                // orders.
                PlayerActivity.onFlowTokenError(
                        (PlayerActivity) owner,
                        (Exception) payload,
                        (ChannelItem) extra
                );
                break;
            case 3:
                PlayerActivity.onFlowTokenReady(
                        (PlayerActivity) owner,
                        (ChannelItem) extra,
                        (String) payload
                );
                break;
            case 4:
                MainActivity.loadBanners(
                        (MainActivity) owner,
                        (String) payload,
                        (ViewFlipper) extra
                );
                break;
            case 5:
                MainActivity.showBanners(
                        (MainActivity) owner,
                        (ViewFlipper) extra,
                        (ArrayList<String>) payload
                );
                break;
            case 6: {
                Activity activity = (MainActivity) owner;
                // payload must be a non-null String here; it is trimmed so stray whitespace around
                // the URL does not break new URL().
                String url = ((String) payload).trim();
                String json = null;
                HttpURLConnection connection = null;
                BufferedReader reader = null;

                try {
                    // Blocking network I/O. On the Android main thread this would throw
                    // NetworkOnMainThreadException, which is why only the final UI step is posted
                    // back.
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.connect();
                    InputStream inputStream = connection.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder builder = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // readLine drops line terminators; adding "\n" back keeps the text intact,
                        // though the JSON parser does not need it.
                        builder.append(line);
                        builder.append("\n");
                    }
                    json = builder.toString();
                } catch (Exception e) {
                    // Any failure, including an HTTP error status (getInputStream throws for
                    // 4xx/5xx), leaves json null. In that case nothing is posted and the flipper
                    // keeps its current banners.
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        // Runs on both success and failure, so the connection is released even
                        // when reading throws halfway.
                        connection.disconnect();
                    }
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Exception e) {
                            // se ignora el error al cerrar
                        }
                    }
                }

                // An empty or whitespace-only body is treated like a failed download: no UI update
                // is posted.
                if (json != null && !json.trim().isEmpty()) {
                    ArrayList<String> banners = new ArrayList<>();
                    try {
                        // Expects a top-level object with a "banners" array. For example,
                        // {"banners":[" a.jpg ","","b.jpg"]} yields [a.jpg, b.jpg]: blanks are
                        // dropped and entries are trimmed. A missing key returns null and leaves
                        // the list empty. A non-string element throws, and the catch keeps the
                        // entries gathered before it.
                        JsonArray bannerArray = JsonParser.parseString(json).getAsJsonObject()
                                .getAsJsonArray("banners");
                        if (bannerArray != null) {
                            for (int i = 0; i < bannerArray.size(); i++) {
                                String banner = bannerArray.get(i).getAsString();
                                if (banner != null && !banner.trim().isEmpty()) {
                                    banners.add(banner.trim());
                                }
                            }
                        }
                    } catch (Exception e) {
                        // JSON inválido: se muestran los banners leídos hasta el error
                    }
                    // Posted even when the list is empty, so the UI step still clears the flipper.
                    // The owner passed is the same MainActivity instance that the default branch
                    // casts.
                    activity.runOnUiThread(new BackgroundTask(activity, (ViewFlipper) extra, banners, 7));
                }
                break;
            }
            default:
                MainActivity activity = (MainActivity) owner;
                ViewFlipper flipper = (ViewFlipper) extra;
                ArrayList<String> banners = (ArrayList<String>) payload;

                // The user may have left the home while the banners downloaded: Glide refuses a
                // destroyed activity, so nothing is shown then.
                if (activity.isDestroyed()) break;

                // Clears previous banners so that a repeated refresh replaces the images instead
                // of appending to them.
                flipper.removeAllViews();

                for (String url : banners) {
                    // Each URL gets its own full-size ImageView. Glide fills it asynchronously, so
                    // the view is added to the flipper before its image arrives.
                    ImageView bannerImage = new ImageView(activity);
                    bannerImage.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    ));
                    bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(activity)
                            .load(url)
                            .centerCrop()
                            .into(bannerImage);
                    flipper.addView(bannerImage);
                }

                // Flipping starts only with two or more banners. A single banner stays static, and
                // an empty list leaves a blank flipper.
                if (flipper.getChildCount() > 1) {
                    flipper.startFlipping();
                }
                break;
        }
    }
}
