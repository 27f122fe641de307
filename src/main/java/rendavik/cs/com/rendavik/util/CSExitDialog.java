/*
 * Exit confirmation dialog that loads an exit page into an embedded WebView. The exit button runs
 * the registered callback, if one is set, and every handled click then dismisses the dialog.
 */
package rendavik.cs.com.rendavik.util;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import rendavik.cs.com.rendavik.R;
import rendavik.cs.com.rendavik.common.Constants;
import rendavik.cs.com.rendavik.common.http.CSExitCallback;

/**
 * 退出游戏对话框
 */
public class CSExitDialog extends BaseDialog {

    private Activity mActivity;
    private WebView webView;
    private CSExitCallback exitCallback;

    public CSExitDialog(Activity context) {
        super(context, true);
        mActivity = context;
    }

    public void setExiCallback(CSExitCallback exitCallback) {
        this.exitCallback = exitCallback;
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.cs_exit);
    }

    @Override
    protected void findViewById() {
        webView = findViewById(R.id.wv_exit);
        // Settings are applied as soon as the view is found, before processLogic loads the page.
        WebViewUtils.getIntance().webviewSetting(webView);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.btn_exit).setOnClickListener(this);
        findViewById(R.id.iv_exit_close).setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // With game id 1001 and channel 88 this gives URL_PAGE_EXIT_GAME followed by
        // game=1001&referer=88.
        webView.loadUrl(Constants.URL_PAGE_EXIT_GAME + "game=" + ChannelUtil.loadConfig(mActivity) + "&referer=" + Constants.CHANNID);
    }

    @Override
    public void onClick(View view) {
        // When no callback was set, the exit button only closes the dialog.
        if (view.getId() == R.id.btn_exit && exitCallback != null) {
            exitCallback.onExit();
        }
        dismiss();
    }
}
