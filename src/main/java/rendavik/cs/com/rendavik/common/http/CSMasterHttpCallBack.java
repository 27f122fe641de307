/*
 * Callback passed to CSHttpRequestAsyTask.doPost here; onResponse receives the response body as
 * text.
 */
package rendavik.cs.com.rendavik.common.http;

/**
 * 网络请求回调
 */
public interface CSMasterHttpCallBack {

    void onResponse(String response);

    void onCancel();
}
