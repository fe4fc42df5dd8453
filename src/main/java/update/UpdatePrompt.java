/*
 * In-app update prompt, shown by CallbackDispatcher when UPDATE_plus_2 announces a newer
 * versionCode. ACTUALIZAR downloads the APK from apkUrl on a worker thread into the app's cache
 * (update.apk); once it is there a second dialog hands it to ApkInstaller (PasswordDialogListener,
 * default kind). With force the dialogs cannot be cancelled and have no "later" button.
 */
package update;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

import com.example.tvplusdos.PasswordDialogListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class UpdatePrompt {

    /** PasswordDialogListener kind whose default branch dismisses and calls ApkInstaller. */
    private static final int KIND_INSTALL = 6;

    private UpdatePrompt() {
    }

    public static void show(Activity activity, String message, String apkUrl, boolean force) {
        AlertDialog.Builder b = new AlertDialog.Builder(activity)
                .setTitle("Actualización disponible")
                .setMessage(message)
                .setCancelable(!force)
                .setPositiveButton("ACTUALIZAR", (d, w) -> download(activity, apkUrl, force));
        if (!force) b.setNegativeButton("MÁS TARDE", null);
        b.show();
    }

    private static void download(Activity activity, String apkUrl, boolean force) {
        Toast.makeText(activity, "Descargando actualización...", Toast.LENGTH_LONG).show();
        new Thread(() -> {
            File apk = new File(activity.getCacheDir(), "update.apk");
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(apkUrl).openConnection();
                try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
                } finally {
                    c.disconnect();
                }
                activity.runOnUiThread(() -> showInstall(activity, apk.getAbsolutePath(), force));
            } catch (Exception e) {
                activity.runOnUiThread(() -> Toast.makeText(activity,
                        "Error al descargar la actualización", Toast.LENGTH_LONG).show());
            }
        }).start();
    }

    private static void showInstall(Activity activity, String apkPath, boolean force) {
        if (activity.isFinishing()) return;
        AlertDialog.Builder b = new AlertDialog.Builder(activity)
                .setTitle("Actualización descargada")
                .setCancelable(!force)
                .setPositiveButton("INSTALAR", new PasswordDialogListener(activity, apkPath, KIND_INSTALL));
        if (!force) b.setNegativeButton("MÁS TARDE", null);
        b.show();
    }
}
