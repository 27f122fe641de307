/*
 * Lets the pay page close its dialog; the dismiss is posted to the WebView's thread because
 * JavaScript interface calls arrive on a background thread.
 */
package rendavik.cs.com.rendavik.app;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * 支付页面接口Pay
 */
public class CSPay {

    private CSPayDialog dialog;
    private WebView webView;

    public CSPay(CSPayDialog dialog, WebView webView) {
        this.dialog = dialog;
        this.webView = webView;
    }

    /**
     * 支付页面关闭对话框
     */
    @JavascriptInterface
    public void close() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        });
    }
}
