/*
 * Static helpers that read device facts: the telephony device id with an ANDROID_ID fallback, the
 * SIM operator name, the model, and a none, wifi or mobile network label.
 */
package rendavik.cs.com.rendavik.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 设备信息
 */
public class DevicesUtil {

    /**
     * 设备号，读不到时用ANDROID_ID
     */
    public static String getIMEI(Context context) {
        String imei = null;
        try {
            imei = telephony(context).getDeviceId();
        } catch (SecurityException e) {
            L.e("tag", "没有读取设备号的权限");
        }
        // Also covers an id that came back null or empty without an exception.
        if (TextUtils.isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei;
    }

    /**
     * 运营商
     */
    public static String getCarrierType(Context context) {
        String name = telephony(context).getSimOperatorName();
        // Maps null to an empty string so callers always get a string.
        return name == null ? "" : name;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * 网络类型
     */
    public static String buildNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network and a network that is not yet connected both report none.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi, Ethernet included, is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
