/*
 * Bridge object whose @JavascriptInterface methods let page JavaScript trigger native actions
 * through the held Activity: opening the dialer, copying text to the clipboard, launching an app
 * or a browser, showing toasts, showing a bulletin, and fetching gift codes. Each method checks
 * its string input first and, when it is empty, either does nothing or shows a toast. getGitCode
 * posts a request through CSHttpRequestAsyTask and shows CSGitCodeDialog from the callback only
 * when the response holds data.
 */
package rendavik.cs.com.rendavik.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import rendavik.cs.com.rendavik.common.http.CSMasterHttpCallBack;
import rendavik.cs.com.rendavik.dialog.CSGitCodeDialog;
import rendavik.cs.com.rendavik.http.CSHttpRequestAsyTask;
import rendavik.cs.com.rendavik.util.BulletInUtil;
import rendavik.cs.com.rendavik.util.ChannelUtil;
import rendavik.cs.com.rendavik.util.L;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CSContact {

    /**
     * Serves as the context for toasts, system services and startActivity in every method.
     */
    private Activity activity;

    public CSContact(Activity activity) {
        this.activity = activity;
    }

    /**
     * 拨打电话
     **/
    @JavascriptInterface
    public void callPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(activity, "该功能有待完善",Toast.LENGTH_LONG).show();
        } else {
            // ACTION_DIAL opens the dialer with the number filled in; the user still has to place
            // the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    /**
     * 复制公众号打开微信
     **/
    @JavascriptInterface
    public void weChat(String massnum) {
        if (TextUtils.isEmpty(massnum)) {
            Toast.makeText(activity, "该功能有待完善", Toast.LENGTH_SHORT).show();
        } else {
            // The text is copied before the app is launched, so it is ready to paste once the app
            // opens.
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(massnum);
            Toast.makeText(activity, "公众号已复制", Toast.LENGTH_SHORT).show();
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                // Explicit launcher component; if that package is not installed, startActivity
                // throws ActivityNotFoundException and the toast below is shown.
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "微信未安装", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * 复制内容
     **/
    @JavascriptInterface
    public void clientCopy(String str) {
        // Null or empty input does nothing, with no toast.
        if (!TextUtils.isEmpty(str)) {
            L.d("tag","fuzhi:"+str);
            ClipboardManager cm = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(str);
            Toast.makeText(activity,"复制成功",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 打开浏览器
     **/
    @JavascriptInterface
    public void openBrowser(String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing the component and selector leaves the intent to resolve only by action,
            // category and URI.
            intent.setComponent(null);
            intent.setSelector(null);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "未安装对应的应用", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * toast提示
     **/
    @JavascriptInterface
    public void toastShow(String str) {
        if (!TextUtils.isEmpty(str)) {
            Toast.makeText(activity, str, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 播报
     **/
    @JavascriptInterface
    public void showBulletln(String str) {
        L.e("tag","--"+str);
        JSONObject json;
        try {
            // Expects the keys regtime, referer, session and gamepay; malformed JSON or a missing
            // key raises JSONException, which is caught, so no bulletin is shown.
            json = new JSONObject(str);
            String registTime = json.getString("regtime");//注册时间
            String referer = json.getString("referer");//渠道号
            String sessionId = json.getString("session");//session
            float money ;
            // An empty gamepay becomes 0, otherwise the string is parsed, for example "6" becomes
            // 6.0f.
            if(json.getString("gamepay").equals("")){
                money = 0;
            }else{
                money = Float.valueOf(json.getString("gamepay"));
            }
            BulletInUtil.bulletin(activity,registTime,referer,sessionId,money);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取礼包码
     **/
    @JavascriptInterface
    public void getGitCode(final String referer, final String sessionId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("do", "filter_data");
        params.put("postfix", "sdk_gift");
        params.put("name", "SDK游戏礼包");

        params.put("map[ext2]", referer);
        // map[url] carries the value loadConfig returns, which MainActivity uses as the game id.
        params.put("map[url]", ChannelUtil.loadConfig(activity));
        String url = "https://gift.example/api/sdk.php?";
        CSHttpRequestAsyTask.newInstance().doPost(url, params, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    // An empty body or "[]" shows no dialog; otherwise the raw response and
                    // sessionId are passed to the dialog.
                    if(!TextUtils.isEmpty(response)&&!response.equals("[]")){
                        CSGitCodeDialog dialog = new CSGitCodeDialog(activity);
                        dialog.addContent(response,sessionId);
                        dialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onCancel() {

            }
        });

    }

}
