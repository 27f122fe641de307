/*
 * Serves two page calls. screenShot renders the account and password into an offscreen layout,
 * draws it to a bitmap and writes it as a PNG in the public Pictures folder; copyCard puts a
 * voucher code on the clipboard. Both report the outcome with a toast.
 */
package rendavik.cs.com.rendavik.app;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;
import android.widget.Toast;

import rendavik.cs.com.rendavik.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 页面接口PrtScFun：账号截图保存、复制代金券
 */
public class CopyCard {

    private Activity activity;

    public CopyCard(Activity activity) {
        this.activity = activity;
    }

    /**
     * 把账号密码画成图片保存到相册
     */
    @JavascriptInterface
    public void screenShot(final String account, final String password) {
        // Inflating, measuring, drawing and toasting are moved to the UI thread, since the
        // interface call arrives on another thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View view = LayoutInflater.from(activity).inflate(R.layout.cs_screenshot, null);
                ((TextView) view.findViewById(R.id.tv_title)).setText(activity.getString(R.string.app_name));
                ((TextView) view.findViewById(R.id.tv_account)).setText("账号：" + account);
                ((TextView) view.findViewById(R.id.tv_password)).setText("密码：" + password);
                // Width is pinned to the screen width, and height is left unspecified so the
                // layout grows to whatever its text needs.
                view.measure(View.MeasureSpec.makeMeasureSpec(activity.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // Layout must follow measure: without it the view has no bounds and draw paints
                // nothing.
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                // ARGB_8888 at exactly the measured size, so the image matches the laid-out view
                // one to one.
                Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                dir.mkdirs();
                // The millisecond timestamp keeps repeated screenshots from overwriting one
                // another.
                File file = new File(dir, "account_" + System.currentTimeMillis() + ".png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // PNG is lossless, so the quality argument of 100 does not change the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    Toast.makeText(activity, "截图已保存到" + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    // A failed write only toasts; the partly written file, if any, is left in
                    // place.
                    Toast.makeText(activity, "截图保存失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 复制代金券
     */
    @JavascriptInterface
    public void copyCard(String code) {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Unlike screenShot this runs on the calling thread, and the success toast follows without
        // any check of the copy.
        cm.setText(code);
        Toast.makeText(activity, "复制成功", Toast.LENGTH_LONG).show();
    }
}
