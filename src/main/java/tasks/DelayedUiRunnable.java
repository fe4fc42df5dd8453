/*
 * Background job picked by kind. Kind 9 (RemoteConfigFetcher.getDtvCookie, run on its own thread)
 * fetches and activates remote config, reads the DTV cookie from the key "dtv_cookie" and hands
 * it, trimmed, to the StringResultCallback; a blank value or a failed fetch goes to onError.
 */
package tasks;

import com.example.tvplusdos.StringResultCallback;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public final class DelayedUiRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object extra;

    public DelayedUiRunnable(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public void run() {
        switch (kind) {
            case 9: {
                FirebaseRemoteConfig remoteConfig = (FirebaseRemoteConfig) target;
                StringResultCallback callback = (StringResultCallback) extra;
                try {
                    Tasks.await(remoteConfig.fetchAndActivate());
                    String cookie = remoteConfig.getString("dtv_cookie");
                    if (cookie == null || cookie.trim().isEmpty()) {
                        callback.onError(new Exception("Cookie DTV vacía en RemoteConfig"));
                    } else {
                        callback.onSuccess(cookie.trim());
                    }
                } catch (Exception e) {
                    callback.onError(e);
                }
                return;
            }
        }
    }
}
