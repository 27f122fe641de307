/*
 * Robolectric tests for the page's Contact interface with the non-H5 flag. Each test launches
 * MainActivity through App.launch, fetches the registered Contact object and calls its methods
 * directly. It then checks started intents, clipboard text, toasts, dialogs and the requests
 * Portal recorded.
 */
package rendavik.cs.com.rendavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rendavik.cs.com.rendavik.app.CSContact;
import rendavik.cs.com.rendavik.common.Constants;

/** The page's Contact interface, as LoginUtils registers it with Constants.ISH5PAGESDK = false. */
@RunWith(RobolectricTestRunner.class)
public class ContactTest {

    private MainActivity activity;
    private CSContact contact;

    @Before
    public void login() throws Exception {
        // Set before App.launch so the login flow already sees it when it registers the page
        // interfaces.
        Constants.ISH5PAGESDK = false;
        activity = App.launch();
        contact = (CSContact) App.page(activity, "Contact");
    }

    @After
    public void h5Mode() {
        // The static flag outlives the test, so it is put back to true for whatever runs next.
        Constants.ISH5PAGESDK = true;
    }

    private String clipboard() {
        return ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void callPhoneDials() {
        // A non-empty number is expected to start an ACTION_DIAL intent with the tel: URI built
        // from it.
        contact.callPhone("10086");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        // An empty number is expected to start nothing and only toast.
        contact.callPhone("");
        assertEquals("该功能有待完善", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatCopiesTheNameAndOpensWeChat() {
        // The name is expected on the clipboard, and the next started activity should target the
        // messaging app's package.
        contact.weChat("rendavik_gzh");
        assertEquals("rendavik_gzh", clipboard());
        assertEquals("com.tencent.mm", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        // From here Robolectric throws ActivityNotFoundException for intents no installed activity
        // resolves, so the second call reaches the not-installed toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        contact.weChat("rendavik_gzh");
        assertEquals("微信未安装", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyBrowserAndToast() {
        contact.clientCopy("QQ群 123456");
        assertEquals("QQ群 123456", clipboard());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // openBrowser is expected to start ACTION_VIEW with the URL unchanged.
        contact.openBrowser("https://api.gameportal.example/news");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://api.gameportal.example/news", view.getDataString());
        contact.toastShow("充值已到账");
        assertEquals("充值已到账", ShadowToast.getTextOfLatestToast());
        shadowOf(activity.getApplication()).checkActivities(true);
        // A scheme with no handler is expected to end in the not-installed toast rather than an
        // exception.
        contact.openBrowser("tg://join?invite=rendavik");
        assertEquals("未安装对应的应用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bulletinShowsForTheChannelAndGame() throws Exception {
        // An empty gamepay is expected to reach BulletInUtil as 0, which the recorded request
        // shows as 0.0; regtime is expected to pass through unchanged.
        contact.showBulletln("{\"regtime\":\"2026-12-12 10:00:00+08:00\",\"referer\":\"88\",\"session\":\"s1\",\"gamepay\":\"\"}");
        // settle waits for the serial AsyncTask executor and then drains the main looper, so the
        // callback and its dialog have run.
        App.settle();
        Dialog bulletin = ShadowDialog.getLatestDialog();
        assertEquals("开服公告", text(bulletin, R.id.txt_bulletin_title));
        assertEquals("新服今日10点开启，欢迎进入游戏", text(bulletin, R.id.txt_bulletin));
        assertEquals("0.0", App.lastRequest("/api/sdk.php").get("gamepay"));
        assertEquals("2026-12-12 10:00:00+08:00", App.lastRequest("/api/sdk.php").get("regtime"));
        // Both the button and the close icon share one dismiss listener, so each is checked in
        // turn.
        bulletin.findViewById(R.id.btn_click).performClick();
        assertFalse(bulletin.isShowing());
        // Shown again so the close icon is tested on a visible dialog.
        bulletin.show();
        bulletin.findViewById(R.id.cs_bulletin_close).performClick();
        assertFalse(bulletin.isShowing());

        // For referer 99 the latest dialog is still the first one, so the callback is expected to
        // take one of its no-dialog paths.
        contact.showBulletln("{\"regtime\":\"1765500000\",\"referer\":\"99\",\"session\":\"s1\",\"gamepay\":\"6\"}");
        App.settle();
        assertSame(bulletin, ShadowDialog.getLatestDialog());
    }

    @Test
    public void giftCodeIsFetchedShownAndCopied() throws Exception {
        // Records the current latest dialog so the next assertion can show that no gift dialog
        // appeared.
        Dialog before = ShadowDialog.getLatestDialog();
        contact.getGitCode("99", "s1");
        App.settle();
        // Referer 99 is expected to yield no gift dialog.
        assertSame(before, ShadowDialog.getLatestDialog());
        contact.getGitCode("88", "s1");
        App.settle();
        Dialog gift = ShadowDialog.getLatestDialog();
        assertEquals("新手礼包", text(gift, R.id.tv_gittitle));
        assertEquals("元宝x100，铜钱x5000", text(gift, R.id.tv_gitdes));
        // Submit posts the gift id and session; after settling, the returned body is expected to
        // be shown, copied and toasted.
        gift.findViewById(R.id.tv_submit).performClick();
        App.settle();
        assertEquals("XS-7-20261212", text(gift, R.id.tv_gitcode));
        assertEquals("XS-7-20261212", clipboard());
        assertEquals("礼包码已复制", ShadowToast.getTextOfLatestToast());
        // Cancel dismisses, as every non-submit click does.
        gift.findViewById(R.id.tv_cancle).performClick();
        assertFalse(gift.isShowing());
    }
}
