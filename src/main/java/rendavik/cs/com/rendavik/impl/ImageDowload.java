/*
 * Long-press handler for a WebView. When the pressed element is an image, it streams the image URL
 * into a file in the public Pictures folder on a new thread, then toasts the result on the UI
 * thread.
 */
package rendavik.cs.com.rendavik.impl;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import rendavik.cs.com.rendavik.util.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 长按保存游戏中的图片
 */
public class ImageDowload implements View.OnLongClickListener {

    private Activity activity;
    private WebView webView;

    public ImageDowload(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public boolean onLongClick(View v) {
        WebView.HitTestResult result = webView.getHitTestResult();
        // Returning false for non-image hits lets the WebView's own long-press handling go on.
        if (result == null || (result.getType() != WebView.HitTestResult.IMAGE_TYPE
                && result.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
            return false;
        }
        final String url = result.getExtra();
        // URL.openStream and the file writes block, so the download runs on its own thread instead
        // of the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                save(url);
            }
        }).start();
        return true;
    }

    private void save(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The URL's last path segment is used as the file name; with none, the current
        // milliseconds plus .png is used.
        final File file = new File(dir, name == null ? System.currentTimeMillis() + ".png" : name);
        String tip;
        try (InputStream in = new URL(url).openStream()) {
            // The folder is created only once the source stream has opened.
            dir.mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            tip = "图片已保存到" + file.getAbsolutePath();
        } catch (Exception e) {
            L.e("tag", "图片保存失败:" + e);
            tip = "图片保存失败";
        }
        final String text = tip;
        // Toasts must be shown from the UI thread, so the message is handed back through
        // runOnUiThread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
            }
        });
    }
}
