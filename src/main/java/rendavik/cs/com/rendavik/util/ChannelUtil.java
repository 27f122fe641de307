/*
 * Reads the GAME_ID and CHANNEL_ID entries from the application's manifest meta-data as strings.
 * It returns an empty string when the entry or the bundle is absent or the package lookup fails.
 */
package rendavik.cs.com.rendavik.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取清单中的游戏id和渠道号
 */
public class ChannelUtil {

    /**
     * 游戏id
     */
    public static String loadConfig(Context context) {
        return metaData(context, "GAME_ID");
    }

    /**
     * 渠道号
     */
    public static String getChannelId(Context context) {
        return metaData(context, "CHANNEL_ID");
    }

    private static String metaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // Checks both the bundle and the entry, so a missing key falls through to the empty
            // string instead of becoming "null".
            if (metaData != null && metaData.get(key) != null) {
                // String.valueOf turns numeric meta-data, such as the integer 1001, into "1001".
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
