/*
 * Stores every value as its String.valueOf form in the private cs_config preferences file.
 * getPreference therefore returns a String, and its default must be a String or null because it is
 * cast.
 */
package rendavik.cs.com.rendavik.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存
 */
public class SharedPreferenceUtil {

    private static final String NAME = "cs_config";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void savePreference(Context context, String key, Object value) {
        preferences(context).edit().putString(key, String.valueOf(value)).apply();
    }

    public static Object getPreference(Context context, String key, Object defaultValue) {
        return preferences(context).getString(key, (String) defaultValue);
    }
}
