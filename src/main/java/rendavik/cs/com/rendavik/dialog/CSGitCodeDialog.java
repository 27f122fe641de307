/*
 * Gift-code dialog. addContent keeps the session and the first gift record from a JSON array, and
 * the BaseDialog hooks show that record's title and content. Submit posts the gift id and session
 * to the gift-code endpoint, then shows and copies the returned code; any other click dismisses.
 * addContent must run before the dialog is first shown, since processLogic reads gift only during
 * onCreate.
 */
package rendavik.cs.com.rendavik.dialog;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import rendavik.cs.com.rendavik.R;
import rendavik.cs.com.rendavik.common.Constants;
import rendavik.cs.com.rendavik.common.http.CSMasterHttpCallBack;
import rendavik.cs.com.rendavik.http.CSHttpRequestAsyTask;
import rendavik.cs.com.rendavik.util.BaseDialog;
import rendavik.cs.com.rendavik.util.L;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包码对话框
 */
public class CSGitCodeDialog extends BaseDialog {

    private Activity mActivity;
    private TextView tvGitCode;
    /**
     * Starts as an empty object, so when parsing fails optString yields empty strings and the
     * request still gets an empty id.
     */
    private JSONObject gift = new JSONObject();
    private String sessionId;

    public CSGitCodeDialog(Activity context) {
        super(context, true);
        mActivity = context;
    }

    /**
     * 礼包列表的第一条
     */
    public void addContent(String response, String sessionId) {
        this.sessionId = sessionId;
        try {
            // Only index 0 is used. An empty or malformed array throws JSONException, which is
            // logged and leaves the previous gift in place.
            gift = new JSONArray(response).getJSONObject(0);
        } catch (JSONException e) {
            L.e("tag", "礼包数据错误:" + response);
        }
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.cs_show_gitcode);
    }

    @Override
    protected void findViewById() {
        tvGitCode = findViewById(R.id.tv_gitcode);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.tv_submit).setOnClickListener(this);
        findViewById(R.id.tv_cancle).setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        ((TextView) findViewById(R.id.tv_gittitle)).setText(gift.optString("title"));
        ((TextView) findViewById(R.id.tv_gitdes)).setText(gift.optString("content"));
    }

    @Override
    public void onClick(View view) {
        // Every click other than submit, tv_cancle included, closes the dialog without a request.
        if (view.getId() != R.id.tv_submit) {
            dismiss();
            return;
        }
        // The request sends just two fields: the gift's id as a string and the session given to
        // addContent.
        Map<String, Object> map = new HashMap<>();
        map.put("id", gift.optString("id"));
        map.put("session", sessionId);
        CSHttpRequestAsyTask.newInstance().doPost(Constants.GET_GIT_CODE, map, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String code) {
                // The whole response body is taken as the code without parsing, and the dialog
                // stays open to show it.
                tvGitCode.setText(code);
                ((ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(code);
                Toast.makeText(mActivity, "礼包码已复制", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
