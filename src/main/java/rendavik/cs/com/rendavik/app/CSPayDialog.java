/*
 * Shows a payment page in a WebView inside a dialog, and hands links with certain URL schemes off
 * to external apps through ACTION_VIEW intents. findViewById assigns and configures the WebView,
 * and processLogic then loads the URL passed to the constructor, so processLogic depends on
 * findViewById having run first. The WebViewClient handles every navigation itself. Dismissing the
 * dialog destroys the WebView and sets the field to null.
 */
package rendavik.cs.com.rendavik.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import rendavik.cs.com.rendavik.R;
import rendavik.cs.com.rendavik.util.BaseDialog;
import rendavik.cs.com.rendavik.util.DensityUtil;
import rendavik.cs.com.rendavik.util.L;

public class CSPayDialog extends BaseDialog {

    private CSPay csPay;
    private ImageView ivclose;
    private RelativeLayout rl_paybar;
    private TextView tvpayhint;
    private WebView webView;
    /**
     * Decides what happens to every navigation from the page; the dialog never lets the WebView
     * follow a link on its own.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            L.i("tag", "pay:" + url);
            // This check does not exclude the scheme checks below: a matching URL dismisses the
            // dialog and is still dispatched by the prefix tests that follow.
            if (url.contains("last_server.php")) {
                dismiss();
            }
            // Tested as plain prefixes, so 'alipay' also matches any 'alipays:' URL, and 'qq'
            // matches any URL whose text begins with those two letters.
            if (url.startsWith("alipays:") || url.startsWith("alipay") || url.startsWith("qq") || url.startsWith("mqqapi:")) {
                try {
                    // If no installed app handles the scheme, startActivity throws
                    // ActivityNotFoundException. That is caught below, so the dialog stays open
                    // and only a toast is shown.
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    dismiss();
                } catch (Exception e) {
                    Toast.makeText(mActivity, "not found alipay", Toast.LENGTH_SHORT).show();
                }
            } else if (url.startsWith("weixin://wap/pay?")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // Unlike the branch above, a successful launch here leaves the dialog open.
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (url.startsWith("weixin://")) {
                        Toast.makeText(mActivity, "not found Weixin",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (url.startsWith("http") || url.startsWith("https")) {
                // A URL that matches none of these prefixes is neither loaded nor handed off,
                // because the method returns true for every URL.
                view.loadUrl(url);
            }
            // Returning true tells the WebView the host has handled the navigation, so even http
            // links load only through the explicit loadUrl above.
            return true;
        }

        @Override
        public void onReceivedSslError(WebView webView,
                                       SslErrorHandler sslErrorHandler, SslError sslError) {
            // Cancelling aborts the load for any certificate error, so the page is not shown.
            sslErrorHandler.cancel();
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    };
    /**
     * Kept apart from the dialog's own context because intents, toasts and the window flag checks
     * all go through the host Activity.
     */
    private Activity mActivity;
    private String url;

    public CSPayDialog(Activity context, String url) {
        super(context, true);
        mActivity = context;
        this.url = url;
    }

    @Override
    protected void findViewById() {
        // Must be assigned here, before webviewSetting dereferences it and before processLogic
        // calls loadUrl.
        webView = findViewById(R.id.wv_pay);
        webviewSetting();
    }

    /**
     * 加载支付页面的url
     */
    @Override
    protected void processLogic() {
        webView.loadUrl(url);
    }

    @Override
    protected void setListener() {
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // After destroy the field is set to null, so any later use of webView after
                // dismissal throws NullPointerException.
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        });
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.cs_pay_dialog);
    }

    @Override
    public void onClick(View view) {
    }

    private void webviewSetting() {
        webView.getSettings().setJavaScriptEnabled(true); // 设置支持javascript脚本
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        webView.setWebViewClient(webViewClient);

        // Exposes a CSPay instance that holds this dialog and the WebView to page JavaScript as
        // the global object Pay.
        webView.addJavascriptInterface(new CSPay(this, webView), "Pay");

        WindowManager.LayoutParams attrs = mActivity.getWindow()
                .getAttributes();
        // In landscape, a fullscreen host activity makes the dialog window fullscreen too, while a
        // non-fullscreen host instead gives the WebView a bottom margin equal to the status bar
        // height. Portrait changes neither.
        int flag = mActivity.getResources().getConfiguration().orientation;
        if ((attrs.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            if (flag == Configuration.ORIENTATION_LANDSCAPE)
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            if (flag == Configuration.ORIENTATION_LANDSCAPE) {
                // The params type must match the layout that holds the WebView in cs_pay_dialog.
                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParam.setMargins(0, 0, 0, DensityUtil.getStatusBarHeight(mActivity));
                webView.setLayoutParams(layoutParam);
            }
        }
    }

}
