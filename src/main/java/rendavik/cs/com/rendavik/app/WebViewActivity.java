/*
 * Activity that loads the URL from the "url" intent extra into a WebView configured by
 * WebViewUtils. Non-web schemes are routed through GameWebviewClient, and the activity finishes
 * when the cancel area is tapped.
 */
package rendavik.cs.com.rendavik.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import rendavik.cs.com.rendavik.R;
import rendavik.cs.com.rendavik.util.WebViewUtils;

/**
 * 打开支付页面，顶部“取消”关闭
 */
public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);
        WebView webView = findViewById(R.id.webview);
        WebViewUtils.getIntance().webviewSetting(webView);
        // Set before loadUrl so that even the first redirect to an app scheme goes through the
        // client.
        webView.setWebViewClient(new GameWebviewClient(this));
        webView.loadUrl(getIntent().getStringExtra("url"));
        findViewById(R.id.rl_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
