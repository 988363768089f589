// Stand-in for the status-bar tint library (statusbar.tint.manager): colours the window's system bars.
package statusbar.tint.manager;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarTintManager {
    // The library's default tint: translucent black.
    private static final int DEFAULT_TINT_COLOR = 0x99000000;

    private final Window window;
    private boolean statusBarTintEnabled;

    public StatusBarTintManager(Activity activity) {
        window = activity.getWindow();
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintEnabled = enabled;
        if (enabled) {
            drawSystemBars();
            window.setStatusBarColor(DEFAULT_TINT_COLOR);
        }
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        if (enabled) {
            drawSystemBars();
            window.setNavigationBarColor(DEFAULT_TINT_COLOR);
        }
    }

    public void setStatusBarTintColor(int color) {
        if (statusBarTintEnabled) {
            window.setStatusBarColor(color);
        }
    }

    private void drawSystemBars() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }
}
