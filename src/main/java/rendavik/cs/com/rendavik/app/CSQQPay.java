/*
 * Called from page JavaScript with a payment URL, and opens that URL either in a WebViewActivity
 * or in a CSPayDialog, depending on Constants.ISH5PAGESDK at the time of the call.
 */
package rendavik.cs.com.rendavik.app;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import rendavik.cs.com.rendavik.common.Constants;
import rendavik.cs.com.rendavik.util.L;

public class CSQQPay {

    private Activity activity;

    public CSQQPay(Activity activity) {
        super();
        this.activity = activity;
    }

    @JavascriptInterface
    public void getPayUrl(final String url) {
        L.e("tag", "payUrl:" + url);
        if (Constants.ISH5PAGESDK) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CSPayDialog csPayDialog = new CSPayDialog(activity, url);
                    csPayDialog.show();
                }
            });
        }
    }
}
