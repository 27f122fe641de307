/*
 * Lets the page start a file download through the system DownloadManager. The file goes into the
 * public Downloads folder, and a notification stays up until it completes; an empty URL only shows
 * a toast.
 */
package rendavik.cs.com.rendavik.app;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

/**
 * 页面接口DownloadGame：游戏推荐下载
 */
public class CSDownloadGame {

    private Activity activity;

    public CSDownloadGame(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void downloadGame(String url) {
        // Null and empty both return here before Uri.parse, so nothing is enqueued.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(activity, "下载地址为空", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = Uri.parse(url);
        String name = uri.getLastPathSegment();
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The name is the URL's last path segment, so .../apk/hero.apk saves as
        // Downloads/hero.apk; a URL with no path segment falls back to game.apk.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name == null ? "game.apk" : name);
        ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        Toast.makeText(activity, "开始下载", Toast.LENGTH_SHORT).show();
    }
}
