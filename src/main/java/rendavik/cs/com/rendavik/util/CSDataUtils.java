/*
 * Reports an activation by posting the game id, device IMEI and referer to the activation
 * endpoint. Both outcomes are only logged, so callers get no result.
 */
package rendavik.cs.com.rendavik.util;

import android.app.Activity;

import rendavik.cs.com.rendavik.common.Constants;
import rendavik.cs.com.rendavik.common.http.CSMasterHttpCallBack;
import rendavik.cs.com.rendavik.http.CSHttpRequestAsyTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据统计
 */
public class CSDataUtils {

    /**
     * 激活
     */
    public static void active(Activity context, String gameId, String imei, String referer) {
        Map<String, Object> map = new HashMap<>();
        map.put("game", gameId);
        map.put("device_imei", imei);
        map.put("referer", referer);
        // The call returns before the request finishes; nothing waits on it.
        CSHttpRequestAsyTask.newInstance().doPost(Constants.URL_ACTIVE, map, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                L.i("tag", "激活:" + response);
            }

            @Override
            public void onCancel() {
                // A cancelled request is logged once and not retried.
                L.i("tag", "激活失败");
            }
        });
    }
}
