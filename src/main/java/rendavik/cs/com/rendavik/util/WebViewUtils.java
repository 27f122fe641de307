/*
 * Lazily created singleton whose webviewSetting turns on JavaScript, DOM storage, file access,
 * script-opened windows and media playback without a user gesture for a given WebView.
 */
package rendavik.cs.com.rendavik.util;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 游戏页面设置
 */
public class WebViewUtils {

    private static WebViewUtils webViewUtils;

    /**
     * synchronized keeps two threads from each creating an instance on first use.
     */
    public static synchronized WebViewUtils getIntance() {
        if (webViewUtils == null) {
            webViewUtils = new WebViewUtils();
        }
        return webViewUtils;
    }

    public void webviewSetting(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
    }
}
