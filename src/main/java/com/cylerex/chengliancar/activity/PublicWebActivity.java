/*
 * Shows one web page whose title and address come from the launching Intent's "title" and "url"
 * extras. Before loading, cookies from PersistentCookieStore whose domain matches the page host
 * are copied into the WebView's cookie manager. While the page loads, a spinner dialog is shown
 * and hidden through handler messages 0 and 1. Link clicks are intercepted: tel: links open the
 * dialer, api: links trigger a login or a QR scan, and .apk links go to an outside viewer, while
 * anything else loads in place. A scan result is appended to the launch URL as its last path
 * segment. The back key and the header's left button step back through WebView history before
 * closing the screen.
 */
package com.cylerex.chengliancar.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerex.chengliancar.R;
import com.cylerex.chengliancar.http.PersistentCookieStore;
import com.cylerex.chengliancar.utils.Util;

import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.cookie.Cookie;

/**
 * 通用的webview页面
 */
public class PublicWebActivity extends Activity {
	private Dialog dialog;
	private View top_panel;
	private LinearLayout left_button, right_button;
	private TextView top_title;
	WebView wv;
	ProgressDialog pd;
	String str_title = "";
	String url = "";
	public static final String TAG = "PublicWebActivity";
	/**
	 * Created in onCreate before loadurl runs. The chrome client's progress callback and loadurl
	 * both post to it, so it must exist before the first load.
	 */
	Handler handler;

	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_top_left:
					// This mirrors onKeyDown, so the header button and the hardware back key
					// behave the same way.
					if(wv.canGoBack()){
						wv.goBack();
					}else{
						finish();					
					}
				
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.public_web);
		str_title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
		Log.i(TAG, "url:" + url + ",title:" + str_title);
		initView();
		// Message 0 shows the spinner, sent by loadurl just before loading. Message 1 hides it,
		// sent when progress reaches 100. Any other value is ignored.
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
					}
				}
				super.handleMessage(msg);
			}
		};

		// Cookies must be in the WebView cookie manager before loadurl requests the page, or the
		// first request would go out without them.
		synCookies(this, url);

		loadurl(wv, url);

	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void initView() {
		top_panel = findViewById(R.id.public_web_panel_top);
		left_button = (LinearLayout) top_panel.findViewById(R.id.btn_top_left);
		left_button.setOnClickListener(clickListener);
		right_button = (LinearLayout) top_panel
				.findViewById(R.id.btn_top_right);
		right_button.setVisibility(View.GONE);
		top_title = (TextView) top_panel.findViewById(R.id.tv_top_center);
		top_title.setText(str_title);

		wv = (WebView) findViewById(R.id.public_web_webview);
		WebSettings webSettings = wv.getSettings();
		
		webSettings.setJavaScriptEnabled(true);//设置支持js
		webSettings.setAllowFileAccess(true);//允许访问文件
		webSettings.setDatabaseEnabled(true);//允许js访问数据库进行读写
		String databasePath = this.getApplicationContext().getDir("database",Context.MODE_PRIVATE).getPath();
		webSettings.setDatabasePath(databasePath);//设置数据库存储路径
		webSettings.setGeolocationDatabasePath(this.getFilesDir().getPath());//设置定位的数据库存储路径
		webSettings.setDomStorageEnabled(true);//启动DOM存储API
		webSettings.setGeolocationEnabled(true);//启动定位功能
		

		wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		wv.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i(TAG, "url:" + url);
				if (url.startsWith("tel:")) {
					Log.i(TAG, "phone:" + url);
					Intent mIntent = new Intent(Intent.ACTION_DIAL,
							Uri.parse(url));
					startActivity(mIntent);
					return true;
				}else if(url.startsWith("api:")){
					// "api:" is 4 characters long, so "api:qrCode" yields "qrCode". An
					// unrecognised command still returns true, so nothing is loaded for it.
					String str_cmd = url.substring(4,url.length());
					Log.i(TAG, "cmd:" + str_cmd);
					// 跳转登陆
					if("userSignIn".equals(str_cmd)){
						Intent intent = new Intent(PublicWebActivity.this,LoginActivity.class);
						startActivity(intent);
						finish();
					}else if("qrCode".equals(str_cmd)){
						Intent intent = new Intent(PublicWebActivity.this,CaptureActivity.class);
						// Request code 100 is the value onActivityResult checks to recognise a
						// scan result.
						startActivityForResult(intent, 100);
					}
					return true;
				}else{
					// If launching the component fails because it is not present, the exception is
					// swallowed. Even when the launch succeeds, control falls through and the link
					// also loads in this WebView.
					if(url.endsWith("open=1")){
				        Intent i1 = new Intent();
				        ComponentName cn = new ComponentName("com.chexingle.activity", "com.chexingle.activity.StartActivity");
				        i1.setComponent(cn);
				        try {
				        	startActivityForResult(i1,-1);
				        } catch (ActivityNotFoundException e) {
				        	// 未安装该应用时，链接在本页面打开
				        }
					}
					String f_str = "\\.";
					Pattern p = Pattern.compile(f_str);
					Matcher m = p.matcher(url);
					// The find() only tests whether the URL contains a dot. apk is then the text
					// from the last dot to the end: "a/b/app.apk" gives ".apk", while
					// "a/page.html?x=1" gives ".html?x=1" and loads in place.
					boolean rs = m.find();
					String apk = "";
					if (rs) {
						System.out.println("存在查找的内容");
						apk = url.substring(url.lastIndexOf("."), url.length());
					}
					Log.i(TAG, "链接截取：" + apk);
					if(".apk".equals(apk)){
						Intent intent = new Intent();        
			            intent.setAction(Intent.ACTION_VIEW);    
			            Uri content_url = Uri.parse(url);   
			            intent.setData(content_url);  
			            startActivity(intent);  
			            return true;
					}
					return false;
				}
			}
		});
		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				// The spinner is hidden only at 100, so a load that never completes leaves it
				// showing.
				if (newProgress == 100) {
					handler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				
				String str_url = view.getUrl();
				Log.i(TAG, "TITLE="+title+"$$$url:"+str_url);
				// When the caller passed one of these three fixed titles, it is kept. Any other
				// launch title is replaced by the page's own title.
				if(!"停车场".equals(str_title) && !"加油站".equals(str_title) && !"交警队".equals(str_title)){
					top_title.setText(title);
				}	
				// Clearing history when the page reports "#home" makes back from the home page
				// close the screen instead of returning to earlier pages.
				if(str_url.endsWith("#home")){
					wv.clearHistory();
				}
				
			}

			@Override
			public void onGeolocationPermissionsHidePrompt() {
				super.onGeolocationPermissionsHidePrompt();
				Log.i(TAG, "onGeolocationPermissionsHidePrompt");
				
			}

			@Override
			public void onGeolocationPermissionsShowPrompt(String origin,
					GeolocationPermissions.Callback callback) {
				// Util.askLocation receives the origin and callback before the default prompt
				// handling in super runs.
				Util.askLocation(PublicWebActivity.this, origin, callback);
				Log.i(TAG, "origin:"+origin);
				super.onGeolocationPermissionsShowPrompt(origin, callback);
				Log.i(TAG, "onGeolocationPermissionsShowPrompt");
			}
			
			

		});
		// The spinner is created here, before onCreate builds the handler that shows and hides it.
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");
	}
	
	public void synCookies(Context context, String url) {
		// Cache, history and all existing WebView cookies are wiped first, so only the stored
		// cookies copied below are present for the page.
		wv.clearCache(true);
		wv.clearHistory();
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		
		cookieManager.removeSessionCookie();
		cookieManager.removeAllCookie();

		PersistentCookieStore cookieStore = new PersistentCookieStore(this);
		Date d = new Date();
		// Date is lenient, so adding an hour past 23 rolls over correctly: 23:30 becomes 00:30 the
		// next day. Every copied cookie expires one hour from now in GMT text form.
		d.setHours(d.getHours()+1);
		String str_date = d.toGMTString();
		Log.i(TAG, "now date:"+str_date);
		for (Cookie cookie : cookieStore.getCookies()) {
			if (!hostMatchesDomain(url, cookie.getDomain())) {
				continue;
			}
			// Each cookie is rewritten with its own domain, path "/" and the HttpOnly flag. It is
			// synced after every cookie, not once at the end.
			cookieManager.setCookie(url, cookie.getName() + "="
					+ cookie.getValue()
					+ "; domain="
					+ cookie.getDomain()
					+ "; expires="
					+ str_date
					+ "; path=/; HttpOnly");
			Log.i(TAG, "cookie:"+cookie.getName());
			CookieSyncManager.getInstance().sync();
		}
	}

	/**
	 * Hosts are compared case-insensitively after one leading dot is removed from the domain. For
	 * example, ".abc.cn" becomes "abc.cn", which matches "abc.cn" and "m.abc.cn" but not
	 * "xabc.cn". A null url, domain or host, or an empty domain, gives false.
	 */
	private static boolean hostMatchesDomain(String url, String domain) {
		if (url == null || domain == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		if (host == null) {
			return false;
		}
		host = host.toLowerCase(Locale.US);
		String d = domain.toLowerCase(Locale.US);
		if (d.startsWith(".")) {
			d = d.substring(1);
		}
		return d.length() > 0 && (host.equals(d) || host.endsWith("." + d));
	}

	public void loadurl(final WebView view, final String strUrl) {
		// Posting to the view runs the load on the UI thread after pending layout work, with the
		// show message queued just before loadUrl.
		view.post(new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
				view.loadUrl(strUrl);
			}
		});
	}
	
	/**
	 * 处理二维码扫描结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "requestCode:"+requestCode+"  resultCode:" + resultCode);
		// Both codes must be 100, meaning a result from the scan started by the api:qrCode link.
		if (100 == requestCode && 100 == resultCode) {
			Bundle bundle = data.getExtras();
			String str_result = bundle.getString("result");
			Log.i(TAG, "result:"+str_result);
			int i_liof = str_result.lastIndexOf("/");
			// A result with no "/" or ending in "/" has no final segment to use, so only the
			// notice dialog appears.
			if(i_liof < 0 || i_liof == str_result.length()-1 ){
				dialog = Util
						.showDialog(
								PublicWebActivity.this,
								"提示",
								"您扫描的二维码无法挪车，您可以输入车牌号试试！",
								"确定", "", new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										dialog.dismiss();
									}
								}, null);
				dialog.show();
			}else{
				// For a result "p/q/AB12", the code is "AB12", and the page reloads at the launch
				// url plus "/AB12", not at the current page.
				String str_code = str_result.substring(i_liof+1);
				Log.i(TAG, "urllllll:"+url+"/"+str_code);
				loadurl(wv, url+"/"+str_code);
			}
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 监听返回按键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves through WebView history first and closes the screen only when there is no
		// earlier page. Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
			wv.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Dismissing the spinner before the activity is destroyed avoids leaking its window if it
		// is still showing.
		pd.dismiss();
		super.onDestroy();
	}

}
