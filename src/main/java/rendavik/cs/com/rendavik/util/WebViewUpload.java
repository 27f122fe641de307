/*
 * Chrome client that answers a page's file input by opening the system picker for images and
 * keeping the page's callback. The picked image is later delivered through uploadImgFromSysPhotos,
 * which receives the activity's result.
 */
package rendavik.cs.com.rendavik.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 页面选择图片上传
 */
public class WebViewUpload extends WebChromeClient {

    private Activity activity;

    private ValueCallback<Uri[]> uploadCallback;

    public WebViewUpload(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Holds at most one pending callback; a second chooser before a result replaces the first.
        uploadCallback = filePathCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // The result comes back to the activity under request code 10001.
        activity.startActivityForResult(intent, 10001);
        return true;
    }

    /**
     * 把选中的图片交给页面，取消时交null
     */
    public void uploadImgFromSysPhotos(int resultCode, Intent data) {
        if (uploadCallback == null) {
            return;
        }
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        // The page gets one answer per chooser: null means cancelled, and clearing the field
        // afterwards turns repeat calls into no-ops.
        uploadCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        uploadCallback = null;
    }
}
