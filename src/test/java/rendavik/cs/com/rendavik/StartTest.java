package rendavik.cs.com.rendavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;


import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import portal.Portal;
import rendavik.cs.com.rendavik.common.http.CSMasterHttpCallBack;
import rendavik.cs.com.rendavik.http.CSHttpRequestAsyTask;
import rendavik.cs.com.rendavik.util.SharedPreferenceUtil;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void loginLoadsTheGameWithTheDeviceAndChannel() throws Exception {
        MainActivity activity = App.launch();
        Dialog loading = ShadowDialog.getShownDialogs().get(0);
        assertEquals("数据加载ing...", ((TextView) loading.findViewById(R.id.tipTextView)).getText().toString());
        assertTrue(!loading.isShowing());

        Map<String, String> asked = App.lastRequest("/h5/api/sdk.php");
        assertEquals("aclick2", asked.get("postfix"));
        assertEquals("rendavik.cs.com.rendavik", asked.get("map[title]"));
        assertEquals("%E6%B8%B8%E6%88%8F%E5%90%AF%E5%8A%A8HA2", URLEncoder.encode(asked.get("name"), "UTF-8"));
        String url = shadowOf(App.webView(activity)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://sdk.gameportal.example/h5/play.php?id=1001&device_imei=a1b2c3d4"
                + "&referer=88&lm=88&device_carrier=&device_model="));
        assertTrue(url, url.endsWith("&device_network=mobile&device_os=android&game=1001"));
        assertEquals(url, SharedPreferenceUtil.getPreference(activity, "loginUrl", ""));
        assertNotNull(App.page(activity, "PrtScFun"));
        assertNotNull(App.page(activity, "QQPay"));
        assertNull(App.page(activity, "Contact"));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_welcome).getVisibility());
    }

    @Test
    public void activationReachesThePortal() throws Exception {
        App.launch();
        Map<String, String> activation = App.lastRequest("/h5/api/tj.php");
        assertEquals("1001", activation.get("game"));
        assertEquals("88", activation.get("referer"));
        assertEquals("a1b2c3d4", activation.get("device_imei"));
    }

    @Test
    public void emptyGameIdAsksNothing() throws Exception {
        Portal.start();
        int before = Portal.requests.size();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("rendavik.cs.com.rendavik").applicationInfo.metaData.remove("GAME_ID");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        App.settle();
        assertEquals("游戏id不能为空,请在配置中填写", ShadowToast.getTextOfLatestToast());
        assertEquals(before, Portal.requests.size());
        assertNull(shadowOf(App.webView(activity)).getLastLoadedUrl());
    }

    @Test
    public void emptyAnswerLoadsTheSavedUrlOrToasts() throws Exception {
        Portal.start();
        JSONArray records = Portal.tables.getJSONArray("aclick2");
        Portal.tables.put("aclick2", new JSONArray());
        try {
            MainActivity activity = App.launch();
            assertEquals("请求失败，请检查网络重试!", ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_welcome).getVisibility());

            SharedPreferenceUtil.savePreference(activity, "loginUrl", "https://sdk.gameportal.example/h5/play.php?saved=1");
            activity = App.launch();
            assertEquals("https://sdk.gameportal.example/h5/play.php?saved=1", shadowOf(App.webView(activity)).getLastLoadedUrl());
            assertEquals(View.GONE, activity.findViewById(R.id.iv_welcome).getVisibility());
            assertNotNull(App.page(activity, "PrtScFun"));
            assertNotNull(App.page(activity, "QQPay"));
        } finally {
            Portal.tables.put("aclick2", records);
        }
    }

    @Test
    public void failedRequestCancelsOnceOnTheMainThread() throws Exception {
        List<Thread> cancels = new ArrayList<>();
        CSHttpRequestAsyTask.newInstance().doPost("https://api.gameportal.example:1/", null, new CSMasterHttpCallBack() {
            public void onResponse(String json) {
            }

            public void onCancel() {
                cancels.add(Thread.currentThread());
            }
        });
        App.settle();
        assertEquals(List.of(Looper.getMainLooper().getThread()), cancels);
    }

    @Test
    public void secondBackPressExits() throws Exception {
        MainActivity activity = App.launch();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseAndResumeReachTheGame() throws Exception {
        Portal.start();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        WebView webView = App.webView(controller.get());
        controller.pause();
        assertTrue(shadowOf(webView).wasOnPauseCalled());
        assertTrue(shadowOf(webView).wasOnResumeCalled());
        App.settle();
    }
}
