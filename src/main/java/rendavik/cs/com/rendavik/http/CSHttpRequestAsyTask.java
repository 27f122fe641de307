/*
 * Posts form-encoded parameters to a URL on an AsyncTask worker thread and reports the response
 * body to a CSMasterHttpCallBack on the main thread. doPost stores the callback and calls execute
 * with the URL and the map. doInBackground tries up to MAX_RETRY_TIME times to get a 200 body,
 * using prepareParam to build the request and readStream to collect the reply. A non-null result
 * goes to onResponse; a null result or a cancellation goes to onCancel. The callback is then
 * cleared, so it fires at most once. An AsyncTask executes only once, so each request needs a
 * fresh instance from newInstance.
 */
package rendavik.cs.com.rendavik.http;

import android.os.AsyncTask;
import android.util.Log;

import rendavik.cs.com.rendavik.common.http.CSMasterHttpCallBack;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 发送请求异步任务
 */
public class CSHttpRequestAsyTask extends AsyncTask<Object, Void, String> {

    /**
     * Counts total attempts, not extra ones: a request that keeps failing is tried three times in
     * all.
     */
    private final static int MAX_RETRY_TIME = 3;
    private static final String SERVLET_POST = "POST";
    /**
     * Applied only as the connect timeout; no read timeout is set here.
     */
    private static final int TIME_OUT = 50000;
    private static final int BUFFER_SIZE = 8192;
    /**
     * Starts at zero for each instance and is never reset, since each instance runs only once.
     */
    private int retryCount;

    private static final String TAG = "task";
    private CSMasterHttpCallBack callBack;

    public static CSHttpRequestAsyTask newInstance() {
        return new CSHttpRequestAsyTask();
    }

    /**
     * 发送请求
     *
     * @param url         请求地址
     * @param paramMap    请求参数
     * @param myHttpCallBack 回调
     */
    public void doPost(String url, Map<String, Object> paramMap, CSMasterHttpCallBack myHttpCallBack) {
        this.callBack = myHttpCallBack;
        // A null map is replaced by an empty one, so prepareParam returns an empty string and an
        // empty body is sent.
        if (paramMap == null) {
            paramMap = new HashMap<>();
        }
        Log.e("tag", "请求URL:" + url);
        // Calling doPost a second time on the same instance makes execute throw
        // IllegalStateException.
        this.execute(url, paramMap);
    }

    @Override
    protected String doInBackground(Object... params) {
        String back = null;
        // The loop ends at the first non-null body or after MAX_RETRY_TIME attempts. A non-200
        // code or any exception leaves back null and starts another attempt; for example, a 500
        // followed by a 200 takes two attempts and returns the second body.
        while (null == back && retryCount < MAX_RETRY_TIME) {
            if (isCancelled()) {
                back = null;
                break;
            }
            try {
                URL url = new URL((String) params[0]);
                HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
                urlConn.setConnectTimeout(TIME_OUT);
                urlConn.setDoOutput(true);
                urlConn.setUseCaches(false);
                urlConn.setRequestMethod(SERVLET_POST);
                urlConn.setInstanceFollowRedirects(true);
                urlConn.setRequestProperty("Charset", "UTF-8");
                urlConn.connect();
                // The raw cast requires a HashMap. Any other Map type throws ClassCastException,
                // which the generic handler catches, and that attempt counts as failed.
                String servletParamsStr = prepareParam((HashMap) params[1]);
                Log.e("tag", "请求参数：" + servletParamsStr);
                DataOutputStream out = new DataOutputStream(urlConn.getOutputStream());
                out.write(servletParamsStr.getBytes("UTF-8"));
                out.flush();
                out.close();
                // Only exactly 200 counts as success; other 2xx codes such as 201 are retried.
                if (urlConn.getResponseCode() == 200) {
                    //服务器返回的数据
                    byte[] data = readStream(urlConn.getInputStream());
                    back = new String(data, "UTF-8");
                    Log.e("tag", "Post请求方式成功，返回数据如下：" + back);
                } else {
                    Log.i("tag", "Post方式请求失败");
                }
            } catch (ProtocolException ex) {
                Log.e("tag", "CSMasterAsyTask-ProtocolException");
                back = null;
            } catch (IOException ex) {
                Log.e("tag", "CSMasterAsyTask-IOException");
            } catch (Exception ex) {
                back = null;
                Log.e("tag", "CSMasterAsyTask-Exception" + ex.toString());
            }
            // Incremented after every attempt, including the successful one.
            retryCount++;
        }
        return back;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Log.e("tag", "onPostExecute:" + callBack + "," + isCancelled());
        // Runs on the main thread and does nothing if the callback is already cleared or the task
        // was cancelled.
        if (callBack == null || isCancelled()) {
            return;
        }
        Log.e("tag", "网络请求:onPostExecute：" + result);
        if (result != null) {
            callBack.onResponse(result);
        } else {
            // A null result after all attempts is reported as onCancel, so callers see failure and
            // cancellation alike.
            callBack.onCancel();
        }
        callBack = null;
    }

    @Override
    protected void onCancelled() {
        // Runs instead of onPostExecute once the task is cancelled, giving the callback a single
        // onCancel.
        super.onCancelled();
        Log.e("tag", "onCancelled的callBack不为空");
        if (callBack != null) {
            Log.e("tag", "网络请求:onCancelled()");
            callBack.onCancel();
            callBack = null;
        }
    }

    /**
     * 将传递进来的键值对参数列表转化为服务器可解析的字符串
     *
     * @param paramMap 传递进来的键值对参数列表
     * @return 服务器可解析的参数字符串
     */
    private static String prepareParam(Map<String, Object> paramMap) throws UnsupportedEncodingException {
        StringBuffer sb = new StringBuffer();
        if (paramMap.isEmpty()) {
            return "";
        } else {
            Iterator it = paramMap.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                // Only values are URL-encoded; keys are appended as they are. Pairs follow the
                // map's iteration order, so a map holding a="1 2" and b="x" gives a=1+2&b=x. A
                // null value becomes the text null.
                String value = URLEncoder.encode(String.valueOf(paramMap.get(key)), "UTF-8");
                // An empty builder means this is the first pair, so no leading ampersand is
                // written.
                if (sb.length() < 1) {
                    sb.append(key).append("=").append(value);
                } else {
                    sb.append("&").append(key).append("=").append(value);
                }
            }
            return sb.toString();
        }
    }

    /**
     * 从服务器端获取返回数据
     *
     * @param inputStream 输入流
     * @return 返回数据的byte数组
     */
    private static byte[] readStream(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[1024];
        int len;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Reads in 1024-byte chunks until read returns -1, then closes the input stream.
        while ((len = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        byte[] data = bos.toByteArray();
        inputStream.close();
        bos.close();

        return data;
    }
}
