/*
 * Hosts the game in one full-screen WebView. onCreate asks for phone-state permission, reads the
 * device IMEI, game id and channel id, reports activation and starts login, then attaches the page
 * client, a chrome client used for file upload, and a long-press listener. The lifecycle callbacks
 * pause, resume and destroy the WebView along with the activity. Back-key handling depends on
 * Constants.ISH5PAGESDK: either a second press within two seconds exits, or a confirmation dialog
 * is shown. onActivityResult sends image-pick results to the chrome client and treats other
 * results as payment outcomes read from a resultCode extra.
 */
package rendavik.cs.com.rendavik;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import rendavik.cs.com.rendavik.app.GameWebviewClient;
import rendavik.cs.com.rendavik.common.Constants;
import rendavik.cs.com.rendavik.common.http.CSExitCallback;
import rendavik.cs.com.rendavik.impl.ImageDowload;
import rendavik.cs.com.rendavik.util.CSDataUtils;
import rendavik.cs.com.rendavik.util.CSExitDialog;
import rendavik.cs.com.rendavik.util.ChannelUtil;
import rendavik.cs.com.rendavik.util.DevicesUtil;
import rendavik.cs.com.rendavik.util.L;
import rendavik.cs.com.rendavik.util.LoginUtils;
import rendavik.cs.com.rendavik.util.WebViewUpload;
import rendavik.cs.com.rendavik.util.WebViewUtils;

public class MainActivity extends Activity {

	private WebView contentWebView = null;

	private WebViewUpload chromeClient;

	private ImageView iv_welcome;

	/**
	 * Time in milliseconds of the last back press that showed the exit hint; starting at 0 means
	 * the first press always shows the hint, because now minus 0 exceeds 2000.
	 */
	private long exitTime = 0;// 退出时间

	/**
	 * Request code passed to requestPermissions; onRequestPermissionsResult does not check it.
	 */
	final int REQUEST_PHONE_STATE = 1;

	private AudioManager audioManager;

	private AudioManager.OnAudioFocusChangeListener listener;
	protected Activity mContext;
	private String device_imei;
	private String gameId;
	private String channel;

	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android M 运行时权限 请求
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] {
					Manifest.permission.READ_PHONE_STATE }, REQUEST_PHONE_STATE);
		}
		// The permission request is asynchronous, so on first launch this read happens before the
		// user answers; onRequestPermissionsResult reads the IMEI again.
		device_imei = DevicesUtil.getIMEI(this);
		Log.e("tag", "设备号："+device_imei);
		mContext = MainActivity.this;

		// Must run before setContentView, because window features have to be requested before
		// content is set.
		hideTitleAndKeepScreenOn();
		setContentView(R.layout.activity_main);
		contentWebView = findViewById(R.id.webview);
		iv_welcome = findViewById(R.id.iv_welcome);
		//获取游戏id
        gameId = ChannelUtil.loadConfig(MainActivity.this);
        L.e("tag","gameid:"+gameId);
        //判断游戏id如果没有写会提示
        if(TextUtils.isEmpty(gameId)){
			Toast.makeText(MainActivity.this,"游戏id不能为空,请在配置中填写",Toast.LENGTH_LONG).show();
		}else{
			WebViewUtils.getIntance().webviewSetting(contentWebView);
	        //获取渠道号
	        referer = ChannelUtil.getChannelId(MainActivity.this);
	        // The channel id is kept both in referer and globally in Constants.CHANNID.
	        Constants.CHANNID = referer;
	        L.e("tag","渠道id:"+referer);
	        //激活
	        CSDataUtils.active(MainActivity.this,gameId,device_imei,referer);
			LoginUtils.getIntance().startLogin(MainActivity.this,iv_welcome,contentWebView, device_imei, referer);
	    	contentWebView.setWebViewClient(new GameWebviewClient(MainActivity.this));
			chromeClient = new WebViewUpload(MainActivity.this);
			contentWebView.setWebChromeClient(chromeClient);
			contentWebView.setOnLongClickListener(new ImageDowload(MainActivity.this, contentWebView));
		}
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("tag", "onResume");
		contentWebView.onResume();
		if (contentWebView != null) {
			contentWebView.resumeTimers();
		}
	}

	@Override
	public void onStop() {
		Log.e("tag", "stop");
		super.onStop();

	}

	/**
	 * 无标题栏并保持屏幕常亮
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void hideTitleAndKeepScreenOn() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	//退出对话框
	private CSExitDialog exitDialog = null;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction()== KeyEvent.ACTION_DOWN)){
					if(Constants.ISH5PAGESDK){
						// Example: a press at 5000 ms with exitTime 0 gives a gap of 5000, so the
						// hint shows and exitTime becomes 5000; a press at 6500 gives a gap of
						// 1500 and finishes the activity.
						if((System.currentTimeMillis() - exitTime) > 2000){
							Toast.makeText(getApplicationContext(),"再按一次退出游戏",Toast.LENGTH_SHORT).show();
							exitTime = System.currentTimeMillis();
						}else{
							//退出游戏
							finish();
						}
					}else{
						// A new dialog is built on each back press, and its callback finishes the
						// activity.
						exitDialog = new CSExitDialog(MainActivity.this);
						exitDialog.setExiCallback(new CSExitCallback() {
							@Override
							public void onExit() {
								finish();
							}
						});
						exitDialog.show();
					}
			// Returning true consumes the back key, so the default handling does not close the
			// activity.
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Reads the IMEI again whatever the user chose, but activation and login in onCreate
		// already received the earlier value.
		device_imei = DevicesUtil.getIMEI(this);
	}

	private String referer;

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (contentWebView != null) {
			contentWebView.destroy();
		}
		// Dismissed here so the dialog's window does not outlive the destroyed activity.
		if(exitDialog!=null){
			exitDialog.dismiss();
			exitDialog = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		L.e("tag", "微信支付activity回调");
		// Request code 10001 is handled as an image pick, and resultCode and data are forwarded
		// unchanged.
		if(requestCode==10001){//选择图片上传
			if(chromeClient!=null){
				chromeClient.uploadImgFromSysPhotos(resultCode,data);
			}
		}else{
			// Any other request code is treated as a payment return; null data returns early, with
			// no toast and without reaching the super call.
			if(data == null){
				return;
			}
			Bundle bundle = data.getExtras();
			String respCode = bundle == null ? null : bundle.getString("resultCode");
			// Only a resultCode extra equal to "success", ignoring case, shows the success toast;
			// a missing bundle, a missing extra or any other value shows the cancel toast.
			if (!TextUtils.isEmpty(respCode) && respCode.equalsIgnoreCase("success")) {
				Toast.makeText(this,"支付成功",Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this,"支付取消",Toast.LENGTH_LONG).show();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void onPause() {
		Log.e("tag", "onPause");
		super.onPause();
		contentWebView.onPause();
	}

}
