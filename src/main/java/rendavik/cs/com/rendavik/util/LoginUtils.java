/*
 * Fetches the game login URL from the server, shows it in the given WebView and registers the
 * JavaScript bridges the page uses. startLogin shows a loading dialog and posts a fixed
 * filter_data request through CSHttpRequestAsyTask. On a normal reply it builds a login URL from
 * the ext4 field of the returned object plus device query parameters. On an exact [] reply it
 * reloads the URL saved by an earlier success. Every failure path keeps the welcome image visible
 * and hides the WebView. progressDialog is instance state, so a second startLogin before the first
 * reply replaces it.
 */
package rendavik.cs.com.rendavik.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import rendavik.cs.com.rendavik.app.CSContact;
import rendavik.cs.com.rendavik.app.CSDownloadGame;
import rendavik.cs.com.rendavik.app.CSQQPay;
import rendavik.cs.com.rendavik.app.CopyCard;
import rendavik.cs.com.rendavik.common.Constants;
import rendavik.cs.com.rendavik.common.http.CSMasterHttpCallBack;
import rendavik.cs.com.rendavik.http.CSHttpRequestAsyTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtils {

    private Dialog progressDialog;

    private static LoginUtils loginUtils;

    private static Object[] objects = {};

    /**
     * Returns one shared instance, created on the first call.
     */
    public static LoginUtils getIntance() {
        if (loginUtils == null) {
            synchronized (objects) {
                loginUtils = new LoginUtils();
            }
        }
        return loginUtils;
    }

    public void startLogin(final Activity context, final ImageView iv_welcome, final WebView contentWebView, final String device_imei, final String referer) {
        Map<String, Object> map = new HashMap<>();
        map.put("do", "filter_data");
        map.put("name", "游戏启动HA2");
        map.put("postfix", "aclick2");
        // The package name is sent under the key map[title], which prepareParam leaves unencoded.
        map.put("map[title]", context.getPackageName());
        // The listener does nothing; the dialog is closed from onResponse or onCancel.
        progressDialog = DialogUtils.showProgress(context, "数据加载ing...", new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        CSHttpRequestAsyTask.newInstance().doPost(Constants.URL_GET_GAMEURL, map, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String json) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (json != null) {
                    // An exact [] reply means no data: the last saved login URL is reused, or an
                    // error is shown if none was stored.
                    if (json.equals("[]")) {
                        String saveUrl = (String) SharedPreferenceUtil.getPreference(context, "loginUrl", "");
                        if (saveUrl != null && !saveUrl.equals("")) {
                            L.e("tag", "保存url:" + saveUrl);
                            contentWebView.loadUrl(saveUrl);
                            iv_welcome.setVisibility(View.GONE);
                            contentWebView.setVisibility(View.VISIBLE);
                            // PrtScFun and QQPay are always exposed; Contact and DownloadGame are
                            // added only when ISH5PAGESDK is false.
                            contentWebView.addJavascriptInterface(new CopyCard(context), "PrtScFun"); // 复制代金券
                            contentWebView.addJavascriptInterface(new CSQQPay(context), "QQPay"); // 选择支付方式
                            if (!Constants.ISH5PAGESDK) {
                                contentWebView.addJavascriptInterface(new CSContact(context), "Contact"); // 客服
                                contentWebView.addJavascriptInterface(new CSDownloadGame(context), "DownloadGame"); // 游戏推荐下载
                            }
                        } else {
                            Toast.makeText(context, "请求失败，请检查网络重试!", Toast.LENGTH_LONG).show();
                            iv_welcome.setVisibility(View.VISIBLE);
                            contentWebView.setVisibility(View.GONE);
                        }
                    } else {
                        try {
                            // The WebView is shown before parsing, and the JSONException branch
                            // below reverts this.
                            iv_welcome.setVisibility(View.GONE);
                            contentWebView.setVisibility(View.VISIBLE);
                            //拼装url
                            String result = json.substring(1, json.length() - 1);
                            L.e("tag", result);
                            JSONObject jsonObject = new JSONObject(result);
                            String loginUrl = "";
                            try {
                                // Carrier and model are URL-encoded, while device_imei, referer
                                // and the network state are appended as given. referer is sent
                                // twice, as referer and lm.
                                String carrierType = URLEncoder.encode(DevicesUtil.getCarrierType(context), "utf-8");
                                String phoneModel = URLEncoder.encode(DevicesUtil.getPhoneModel(), "utf-8");
                                // getString throws JSONException when ext4 is missing, which leads
                                // to the error branch. ext4 must already hold a query string,
                                // because the appended parameters begin with &.
                                loginUrl = jsonObject.getString("ext4") + "&device_imei=" + device_imei
                                        + "&referer=" + referer
                                        + "&lm=" + referer
                                        + "&device_carrier=" + carrierType
                                        + "&device_model=" + phoneModel
                                        + "&device_network=" + DevicesUtil.buildNetworkState(context)
                                        + "&device_os=android"
                                        + "&game=" + ChannelUtil.loadConfig(context);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            contentWebView.loadUrl(loginUrl);
                            Log.e("tag", "登录链接：" + loginUrl);
                            // Saved so that the [] branch of a later launch can reuse it.
                            SharedPreferenceUtil.savePreference(context, "loginUrl", loginUrl);
                            contentWebView.addJavascriptInterface(new CopyCard(context), "PrtScFun"); // 复制代金券
                            contentWebView.addJavascriptInterface(new CSQQPay(context), "QQPay"); // 选择支付方式

                            if (!Constants.ISH5PAGESDK) {
                                contentWebView.addJavascriptInterface(new CSContact(context), "Contact"); // 客服
                                contentWebView.addJavascriptInterface(new CSDownloadGame(context), "DownloadGame"); // 游戏推荐下载
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context, "请求失败，请检查网络重试!", Toast.LENGTH_LONG).show();
                            iv_welcome.setVisibility(View.VISIBLE);
                            contentWebView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // A null body is handled like a parse failure.
                    Toast.makeText(context, "请求失败，请检查网络重试!", Toast.LENGTH_LONG).show();
                    iv_welcome.setVisibility(View.VISIBLE);
                    contentWebView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancel() {
                // Reached after cancellation or after all retries fail; only the dialog is closed,
                // and the views keep their current state.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
