/*
 * Keeps http and https links inside the WebView and hands every other scheme to whatever app
 * handles an ACTION_VIEW intent for it, toasting when no app does.
 */
package rendavik.cs.com.rendavik.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import rendavik.cs.com.rendavik.util.L;

/**
 * 游戏页面的链接：http(s)留在页面内，其它协议(支付宝、微信、QQ、电话...)交给对应的应用
 */
public class GameWebviewClient extends WebViewClient {

    private Activity activity;

    public GameWebviewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        L.i("tag", "url:" + url);
        // Returning false lets the WebView load the page itself.
        if (url.startsWith("http:") || url.startsWith("https:")) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "未安装对应的应用", Toast.LENGTH_SHORT).show();
        }
        // True stops the WebView from loading the URL, whether or not an app accepted it.
        return true;
    }
}
