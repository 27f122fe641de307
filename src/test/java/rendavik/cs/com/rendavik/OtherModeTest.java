/*
 * Robolectric tests of MainActivity with the non-H5 flag. They cover the exit dialog opened by the
 * back key, the QQPay pay dialog with its link handling and close call, the DownloadGame enqueue
 * path, and the page interfaces registered after login. The flag is set before each test and
 * restored after it.
 */
package rendavik.cs.com.rendavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import rendavik.cs.com.rendavik.app.CSDownloadGame;
import rendavik.cs.com.rendavik.app.CSPay;
import rendavik.cs.com.rendavik.app.CSQQPay;
import rendavik.cs.com.rendavik.common.Constants;

/** Constants.ISH5PAGESDK = false. */
@RunWith(RobolectricTestRunner.class)
public class OtherModeTest {

    @Before
    public void otherMode() {
        Constants.ISH5PAGESDK = false;
    }

    @After
    public void h5Mode() {
        Constants.ISH5PAGESDK = true;
    }

    @Test
    public void backShowsTheExitDialog() throws Exception {
        MainActivity activity = App.launch();
        // Back is expected to open the exit dialog instead of leaving the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        WebView page = exit.findViewById(R.id.wv_exit);
        // The expected query means game id 1001 and channel 88 in this setup.
        assertEquals(Constants.URL_PAGE_EXIT_GAME + "game=1001&referer=88", shadowOf(page).getLastLoadedUrl());
        // The close icon dismisses without running the exit callback, so the activity keeps
        // running.
        exit.findViewById(R.id.iv_exit_close).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The exit button runs the callback MainActivity registered, which is expected to finish
        // the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void qqPayShowsThePayDialog() throws Exception {
        MainActivity activity = App.launch();
        CSQQPay qqPay = (CSQQPay) App.page(activity, "QQPay");
        // Expected to show a pay dialog whose WebView loads exactly the given URL.
        qqPay.getPayUrl("https://api.gameportal.example/pay.php?order=9");
        Dialog pay = ShadowDialog.getLatestDialog();
        WebView page = pay.findViewById(R.id.wv_pay);
        assertEquals("https://api.gameportal.example/pay.php?order=9", shadowOf(page).getLastLoadedUrl());
        // The dialog's client is expected to hand a non-web scheme to an ACTION_VIEW intent with
        // the URL intact.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "weixin://wap/pay?prepay=2");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("weixin://wap/pay?prepay=2", started.getDataString());
        // Loading this page is expected to close the pay dialog.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://api.gameportal.example/last_server.php");
        assertFalse(pay.isShowing());

        qqPay.getPayUrl("https://api.gameportal.example/pay.php?order=10");
        pay = ShadowDialog.getLatestDialog();
        page = pay.findViewById(R.id.wv_pay);
        ((CSPay) shadowOf(page).getJavascriptInterface("Pay")).close();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pay.isShowing());
    }

    @Test
    public void downloadGameEnqueuesTheFile() throws Exception {
        MainActivity activity = App.launch();
        CSDownloadGame page = (CSDownloadGame) App.page(activity, "DownloadGame");
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        // An empty URL returns before anything is enqueued.
        page.downloadGame("");
        assertEquals(0, downloads.getRequestCount());
        page.downloadGame("https://api.gameportal.example/apk/hero.apk");
        assertEquals(1, downloads.getRequestCount());
        assertEquals("https://api.gameportal.example/apk/hero.apk", shadowOf(downloads.getRequest(0)).getUri().toString());
        // The last path segment becomes the file name in the public Downloads folder.
        assertTrue(shadowOf(downloads.getRequest(0)).getDestination().getPath().endsWith("/Download/hero.apk"));
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginRegistersContactAndDownloadGame() throws Exception {
        MainActivity activity = App.launch();
        // Each of the four names must be registered as a JavaScript interface on the game WebView
        // after login.
        for (String name : new String[]{"PrtScFun", "QQPay", "Contact", "DownloadGame"}) {
            assertNotNull(name, App.page(activity, name));
        }
    }
}
