/*
 * Looks up the platform's status_bar_height dimension by name and returns it in pixels, or 0 when
 * no such resource exists.
 */
package rendavik.cs.com.rendavik.util;

import android.app.Activity;
import android.content.res.Resources;

public class DensityUtil {

    /**
     * 状态栏高度，取不到时为0
     */
    public static int getStatusBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
