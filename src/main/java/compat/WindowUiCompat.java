/*
 * API 30+ window helpers for MainActivity's fullscreen: the window draws behind the system bars,
 * and hidden bars come back only transiently on a swipe.
 */
package compat;

import android.view.Window;
import android.view.WindowInsetsController;

public final class WindowUiCompat {

    private WindowUiCompat() {
    }

    public static void configureWindow(Window window) {
        window.setDecorFitsSystemWindows(false);
    }

    public static void configureInsetsController(WindowInsetsController controller) {
        controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
