/*
 * Asks the bulletin endpoint for an announcement, sending the channel referer, game id,
 * registration time, session and pay amount. When the answer holds at least one record, the first
 * one's title and content are shown in a dialog that either close control dismisses.
 */
package rendavik.cs.com.rendavik.util;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import rendavik.cs.com.rendavik.R;
import rendavik.cs.com.rendavik.common.Constants;
import rendavik.cs.com.rendavik.common.http.CSMasterHttpCallBack;
import rendavik.cs.com.rendavik.http.CSHttpRequestAsyTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告
 */
public class BulletInUtil {

    /**
     * Returns at once; any dialog appears later from the request callback.
     */
    public static void bulletin(final Activity activity, String registTime, String referer, String sessionId, float money) {
        Map<String, Object> map = new HashMap<>();
        map.put("do", "filter_data");
        map.put("postfix", "sdk_bulletin");
        map.put("map[ext2]", referer);
        map.put("map[url]", ChannelUtil.loadConfig(activity));
        map.put("regtime", registTime);
        map.put("session", sessionId);
        map.put("gamepay", money);
        CSHttpRequestAsyTask.newInstance().doPost(Constants.BULLETIN, map, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                // An empty body or an empty JSON array means there is no announcement, so no
                // dialog is built.
                if (TextUtils.isEmpty(response) || response.equals("[]")) {
                    return;
                }
                try {
                    // Only the first record is shown; any further records are ignored.
                    JSONObject record = new JSONArray(response).getJSONObject(0);
                    // getString, unlike optString, throws when title or content is missing, which
                    // lands in the catch and shows nothing.
                    show(activity, record.getString("title"), record.getString("content"));
                } catch (JSONException e) {
                    L.e("tag", "公告数据错误:" + response);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private static void show(Activity activity, String title, String content) {
        final Dialog dialog = new Dialog(activity, R.style.MyDialogStyle);
        dialog.setContentView(R.layout.cs_dialog_bulletin);
        ((TextView) dialog.findViewById(R.id.txt_bulletin_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.txt_bulletin)).setText(content);
        // One listener serves both the close icon and the button, so either one dismisses the same
        // dialog.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        dialog.findViewById(R.id.cs_bulletin_close).setOnClickListener(close);
        dialog.findViewById(R.id.btn_click).setOnClickListener(close);
        dialog.show();
    }
}
