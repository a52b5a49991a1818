/*
 * Shows a web page in a WebView for the URL passed in the launching intent, and two header buttons
 * switch between a list page and a map page picked by the "iflag" extra. Every load goes through
 * synCookies and then loadurl. synCookies wipes the WebView's cache, history and cookies, then
 * copies in the stored cookies whose domain matches the target host. loadurl sends message 0 to
 * show the progress dialog, and the chrome client sends message 1 at full progress to hide it. The
 * WebViewClient intercepts tel:, api: and .apk links, and a QR-scan result appends the scanned
 * code to the current url.
 */
package com.cylerex.chengliancar.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.cylerex.chengliancar.R;
import com.cylerex.chengliancar.http.PersistentCookieStore;
import com.cylerex.chengliancar.utils.Util;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.cookie.Cookie;

public class PublicXXWebActivity extends Activity {

	public static final String TAG = "PublicXXWebActivity";
	WebView wv;
	private Button btn_left, btn_right;
	ProgressDialog pd;
	/**
	 * Value of the "iflag" extra: 1 and 2 select which pair of pages leftClick and rightClick
	 * load; any other value leaves url as is, so the buttons just reload it.
	 */
	int i_flag = 0;
	/**
	 * Last page chosen by onCreate, leftClick or rightClick; links followed inside the page do not
	 * change it, and onActivityResult appends the scanned code to it.
	 */
	String url = "";

	private Dialog dialog;

	/**
	 * 处理浏览器Msg
	 */
	Handler handler;

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_top_left:
				if (wv.canGoBack()) {
					wv.goBack();
					break;
				}
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_public_xx_web);

		i_flag = getIntent().getIntExtra("iflag", 0);
		url = getIntent().getStringExtra("url");
		Log.i(TAG, "url:" + url + ",i_flag:" + i_flag);

		initView();

		// Created after initView but before loadurl, because the posted runnable and the progress
		// callback both read this field.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					case 0:
						pd.show();
						break;
					case 1:
						pd.hide();
						break;
					default:
						break;
					}
				}
				super.handleMessage(msg);
			}
		};

		// Cookies are synced before the load so the first request already carries the stored
		// cookies.
		synCookies(this, url);
		loadurl(wv, url);

	}

	/**
	 * 左侧Button 点击事件
	 * 
	 * @param view
	 */
	public void leftClick(View view) {
		// Dropping history makes the back key close the activity instead of returning to the other
		// button's page.
		wv.clearHistory();
		btn_left.setBackgroundResource(R.drawable.top_left_n);
		btn_right.setBackgroundResource(R.drawable.top_right_p);
		btn_left.setTextColor(getBaseContext().getResources().getColor(R.color.adc_weizhangtixing));
		btn_right.setTextColor(getBaseContext().getResources().getColor(R.color.white));

		// For example i_flag 1 loads the JJD page and i_flag 2 the BLD page; rightClick picks the
		// matching Map pages.
		if (i_flag == 1) {
			url = "http://www.motorhub.example/Pages/Home/JJD";
		} else if (i_flag == 2) {
			url = "http://www.motorhub.example/Pages/Home/BLD";
		}

		synCookies(this, url);
		loadurl(wv, url);

	}

	/**
	 * 右侧Button 点击事件
	 * 
	 * @param view
	 */
	public void rightClick(View view) {

		wv.clearHistory();
		btn_left.setBackgroundResource(R.drawable.top_left_p);
		btn_right.setBackgroundResource(R.drawable.top_right_n);
		btn_left.setTextColor(getBaseContext().getResources().getColor(R.color.white));
		btn_right.setTextColor(getBaseContext().getResources().getColor(R.color.adc_weizhangtixing));

		if (i_flag == 1) {
			url = "http://www.motorhub.example/Pages/Home/JJDMap";
		} else if (i_flag == 2) {
			url = "http://www.motorhub.example/Pages/Home/BLDMap";
		}

		synCookies(this, url);
		loadurl(wv, url);
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void initView() {

		btn_left = (Button) findViewById(R.id.public_xx_web_btn_left);
		btn_right = (Button) findViewById(R.id.public_xx_web_btn_right);
		wv = (WebView) findViewById(R.id.public_xx_web_webview);
		WebSettings settings = wv.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setDatabaseEnabled(true);
		String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		settings.setDatabasePath(dir);
		settings.setGeolocationDatabasePath(getFilesDir().getPath());
		settings.setDomStorageEnabled(true);
		// 启用定位
		settings.setGeolocationEnabled(true);
		// 滚动条样式
		wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean bret = false;
				Log.i(TAG, "url:" + url);
				if (url.startsWith("tel:")) {
					bret = true;
					Log.i(TAG, "phone:" + url);
					Intent mIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					startActivity(mIntent);
				} else if (url.startsWith("api:")) { // 对js客户端内部通信时的处理 --- 即对api的截取
					bret = true;
					// Strips the four-character "api:" prefix, so "api:qrCode" gives "qrCode"; any
					// other command is still consumed and does nothing.
					String str_cmd = url.substring(4, url.length());
					Log.i(TAG, "cmd:" + str_cmd);
					if ("userSignIn".equals(str_cmd)) {
						Intent intent = new Intent(PublicXXWebActivity.this, LoginActivity.class);
						startActivity(intent);
						PublicXXWebActivity.this.finish();
					} else if ("qrCode".equals(str_cmd)) {
						Intent intent = new Intent(PublicXXWebActivity.this, CaptureActivity.class);
						// Request code 100 is the one onActivityResult checks for.
						startActivityForResult(intent, 100);
					}
				} else { // apk 链接交给系统打开
					String f_str = "\\.";
					Pattern p;
					/*
					 * 下面是java正则表达式中规定的几个特殊字符 \ 反斜杠
					 * 
					 * ^ 匹配一输入的开始
					 * 
					 * $ 匹配一输入的结尾
					 * 
					 * . 匹配除"\n"以外的任意字符
					 * 
					 * * 匹配0次或多次该字符
					 * 
					 * + 匹配一次或多次该字符
					 * 
					 * ? 匹配0次或1次该字符
					 * 
					 * (pattern) 组与组之间用()分开
					 * 
					 * (?:pattern) 匹配pattern但不获取匹配结果
					 */
					p = Pattern.compile(f_str); // 查询是否存在.
					Matcher m = p.matcher(url);
					boolean rs = m.find();
					String apk = "";
					if (rs) // 如果存在.
					{
						System.out.println("存在查找的内容");
						apk = url.substring(url.lastIndexOf("."), url.length());
					}
					Log.i(TAG, "链接截取：" + apk);
					if (".apk".equals(apk)) {
						bret = true;
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						Uri content_url = Uri.parse(url);
						intent.setData(content_url);
						startActivity(intent);
					}
				}
				return bret;
			}
		});
		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Only full progress hides the dialog; message 0 from loadurl is what shows it.
				if (progress == 100) {
					handler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, progress);
			}
			
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);

				String str_url = view.getUrl();
				Log.i(TAG, "TITLE=" + title + "$$$url:" + str_url);
				// Reaching a URL ending in "#home" clears history, so pressing back there closes
				// the activity.
				if (str_url.endsWith("#home")) {
					wv.clearHistory();
				}
			}
			
			@Override
			public void onGeolocationPermissionsHidePrompt() {
				super.onGeolocationPermissionsHidePrompt();
				Log.i(TAG, "onGeolocationPermissionsHidePrompt");
			}

			@Override
			public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
				// Util.askLocation receives the origin and the callback that answers the page's
				// location request.
				Util.askLocation(PublicXXWebActivity.this, origin, callback);
				Log.i(TAG, "origin:" + origin);
				super.onGeolocationPermissionsShowPrompt(origin, callback);
				Log.i(TAG, "onGeolocationPermissionsShowPrompt");
			}
		});
		// The dialog is only shown or hidden through handler messages 0 and 1.
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");

	}
	
	/**
	 * 同步一下cookie
	 */
	public void synCookies(Context context, String url) {
		// Each call first discards the cache, the history and every cookie, session ones included,
		// then rebuilds cookies from the persistent store.
		wv.clearCache(true);
		wv.clearHistory();
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeSessionCookie();
		cookieManager.removeAllCookie();
		PersistentCookieStore cookieStore = new PersistentCookieStore(this);
		Date date = new Date();
		// Expiry is one hour from now; Date rolls over, so 23:30 becomes 00:30 on the next day
		// before conversion to a GMT string.
		date.setHours(date.getHours() + 1);
		String str_date = date.toGMTString();
		Log.i(TAG, "now date:" + str_date);
		for (Cookie cookie : cookieStore.getCookies()) {
			// Cookies for other hosts are skipped, so only cookies matching url's host reach the
			// WebView.
			if (!hostMatchesDomain(url, cookie.getDomain())) {
				continue;
			}
			// Keeps the stored name, value and domain, but replaces the expiry and path with the
			// one-hour date and "/".
			String cookieString = cookie.getName() + "=" + cookie.getValue() + "; domain=" + cookie.getDomain()
					+ "; expires=" + str_date + "; path=/; HttpOnly";
			cookieManager.setCookie(url, cookieString);
			Log.i(TAG, "cookie:" + cookie.getValue());

			CookieSyncManager.getInstance().sync();
		}

	}
	
	/**
	 * Case-insensitive suffix match on a dot boundary: host "m.motorhub.example" matches domain
	 * ".motorhub.example", but "xmotorhub.example" does not. Returns false for null inputs, a URL
	 * with no host, or a domain that is empty after dropping its leading dot.
	 */
	private static boolean hostMatchesDomain(String url, String domain) {
		if (url == null || domain == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		if (host == null) {
			return false;
		}
		host = host.toLowerCase();
		String d = domain.toLowerCase();
		if (d.startsWith(".")) {
			d = d.substring(1);
		}
		if (d.length() == 0) {
			return false;
		}
		return host.equals(d) || host.endsWith("." + d);
	}

	public void loadurl(final WebView view, final String strUrl) {
		// Posting queues the load on the view's UI thread behind pending work; message 0 goes out
		// just before the load starts.
		view.post(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
				view.loadUrl(strUrl);
			}
		});
	}
	
	/**
	 * 二维码扫描回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		Log.i(TAG, "requestCode:" + requestCode + "  resultCode:" + resultCode);

		// Only a result with both request and result code 100 is handled.
		if (100 == requestCode && 100 == resultCode) {
			String str_result = data.getExtras().getString("result");
			Log.i(TAG, "result:" + str_result);
			int i_liof = str_result.lastIndexOf("/");
			if (i_liof >= 0 && i_liof != str_result.length() - 1) {
				String str_code = str_result.substring(i_liof + 1);
				Log.i(TAG, "urllllll:" + url + "/" + str_code);
				loadurl(wv, url + "/" + str_code);
			} else {

				dialog = Util.showDialog(this, "提示", "您扫描的二维码无法挪车，您可以输入车牌号试试！", "确定", "", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				}, null);
				dialog.show();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed: it steps back in WebView history or closes the
		// activity, and other keys go to the default handler.
		boolean bret = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
			wv.goBack(); // goBack()表示返回WebView的上一页面
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			bret = super.onKeyDown(keyCode, event);
		}
		return bret;
	}

	/**
	 * 后退键处理事件
	 * 
	 * @param view
	 */
	public void backClick(View view) {
		// Does the same as the hardware back key in onKeyDown.
		if (wv.canGoBack()) {
			wv.goBack(); // goBack()表示返回WebView的上一页面
		} else
			finish();
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps a still-attached dialog from leaking its window when the activity
		// is destroyed.
		pd.dismiss();
		super.onDestroy();
	}
}
