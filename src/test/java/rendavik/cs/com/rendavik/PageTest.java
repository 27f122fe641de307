package rendavik.cs.com.rendavik;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import rendavik.cs.com.rendavik.app.CSQQPay;
import rendavik.cs.com.rendavik.app.CopyCard;
import rendavik.cs.com.rendavik.app.WebViewActivity;

@RunWith(RobolectricTestRunner.class)
public class PageTest {

    @Test
    public void appLinksLeaveTheGameView() throws Exception {
        MainActivity activity = App.launch();
        WebView webView = App.webView(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://sdk.gameportal.example/h5/next.php"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepay=1"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("weixin://wap/pay?prepay=1", started.getDataString());

        shadowOf(activity.getApplication()).checkActivities(true);
        client.shouldOverrideUrlLoading(webView, "alipays://platformapi/startapp");
        assertEquals("未安装对应的应用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedImageReachesThePage() throws Exception {
        MainActivity activity = App.launch();
        WebView webView = App.webView(activity);
        AtomicReference<Uri[]> received = new AtomicReference<>();
        ValueCallback<Uri[]> callback = received::set;
        ShadowActivity shadow = shadowOf(activity);
        Uri image = Uri.parse("content://media/external/images/1");

        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, null);
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(10001, picker.requestCode);
        assertEquals("image/*", picker.intent.getType());
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertArrayEquals(new Uri[]{image}, received.get());

        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, null);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(received.get());
    }

    @Test
    public void longPressOnAnImageSavesIt() throws Exception {
        MainActivity activity = App.launch();
        WebView webView = App.webView(activity);
        File image = File.createTempFile("hero", ".png");
        image.deleteOnExit();
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), image.getName());

        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.EDIT_TEXT_TYPE, null));
        assertFalse(shadowOf(webView).getOnLongClickListener().onLongClick(webView));
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image.toURI().toString()));
        assertTrue(shadowOf(webView).getOnLongClickListener().onLongClick(webView));
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("图片已保存到" + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void prtScFunSavesTheAccountAndCopiesTheCard() throws Exception {
        MainActivity activity = App.launch();
        CopyCard page = (CopyCard) App.page(activity, "PrtScFun");
        page.screenShot("player1", "secret");
        File[] pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, pictures.length);
        assertEquals("截图已保存到" + pictures[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        byte[] png = Files.readAllBytes(pictures[0].toPath());
        assertEquals("PNG", new String(png, 1, 3));

        page.copyCard("DJQ-100");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("DJQ-100", clipboard.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qqPayOpensThePayPageWithACancelBar() throws Exception {
        MainActivity activity = App.launch();
        ((CSQQPay) App.page(activity, "QQPay")).getPayUrl("https://api.gameportal.example/pay/qq.php?order=9");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());

        WebViewActivity payPage = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        WebView webView = payPage.findViewById(R.id.webview);
        assertEquals("https://api.gameportal.example/pay/qq.php?order=9", shadowOf(webView).getLastLoadedUrl());
        payPage.findViewById(R.id.rl_cancel).performClick();
        assertTrue(payPage.isFinishing());
    }

    @Test
    public void payResultIsToasted() throws Exception {
        MainActivity activity = App.launch();
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("resultCode", "success"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        activity.onActivityResult(1, Activity.RESULT_CANCELED, new Intent());
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("resultCode", "fail"));
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
    }
}
