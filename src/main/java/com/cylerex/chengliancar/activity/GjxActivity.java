/*
 * Shows a toolbox screen with an image carousel at the top and buttons that open web pages.
 * initView fills the carousel with one blank placeholder, then replays any cached advert reply
 * from the cache preferences. initGuangGao then fetches a fresh reply, stores it under the same
 * key and passes it to addGg. listpic, listTitle and listUrl are kept index-aligned, so a carousel
 * position maps to one title and one URL. The remaining click methods are bound from the layout;
 * each starts a web activity with a fixed URL and title.
 */
package com.cylerex.chengliancar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylerex.chengliancar.http.AsyncHttpResponseHandler;
import com.cylerex.chengliancar.http.RequestParams;
import com.cylerex.chengliancar.request.chlient;
import com.cylerex.chengliancar.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import selritra.edu.cn.ScrollImage;

public class GjxActivity extends Activity {
	private View top_panel;
	private LinearLayout left_button,right_button;
	private TextView top_title;
	private TextView phone,www;
	ScrollImage scrollImage;
	/**
	 * addGg replaces these lists with new ones rather than clearing them, so each reply rebuilds
	 * them together.
	 */
	List<String>listpic,listTitle;
	List<String>listUrl = null;
	private TextView tv_vername;
	private static final String TAG = "GjxActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏;
		setContentView(R.layout.activity_gongjuxiang);
		initView();
	}

	protected void initView() {
		top_panel = findViewById(R.id.gjx_panel_top);
		left_button = (LinearLayout) top_panel.findViewById(R.id.btn_top_left);
		left_button.setOnClickListener(clickListener);
		right_button = (LinearLayout) top_panel.findViewById(R.id.btn_top_right);
		right_button.setVisibility(View.GONE);
		top_title = (TextView) top_panel.findViewById(R.id.tv_top_center);
		top_title.setText("百宝箱");
		scrollImage = (ScrollImage) findViewById(R.id.gjx_simage);

		listpic = new ArrayList<String>();
		listTitle = new ArrayList<String>();
		listUrl = new ArrayList<String>();
		// One placeholder entry per list lets the carousel and the get(position) calls in the
		// click handler work before any data arrives; the next two loops take their size from
		// listpic.
		for (int i = 0; i < 1; i++) {
			listpic.add("");
		}
		for (int i = 0; i < listpic.size(); i++) {
			listTitle.add("");
		}
		for (int i = 0; i < listpic.size(); i++) {
			listUrl.add("");
		}
		scrollImage.setBitmapList(listpic, listTitle);
		scrollImage.start(3000);
		
		// The cached reply is parsed first so the carousel has content before the network answers;
		// an empty string, the default, skips parsing.
		SharedPreferences preferences = getSharedPreferences("cache", Context.MODE_PRIVATE);
		String ggStr = preferences.getString("guangGao", "");
		Log.i(TAG, "公告缓存："+ggStr);
		if(!"".equals(ggStr) && ggStr != null){
			addGg(ggStr);
		}
		initGuangGao();
		
		scrollImage.setClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Entries with an empty title or URL, including the placeholder, are ignored, so
				// no page opens without a target.
				int position = scrollImage.getPosition();
				Log.d("scrollImage.getHeight()",
						scrollImage.getHeight() + "");
				Log.d("position", (position + 1) + "");
				if(!"".equals(listTitle.get(position)) && !"".equals(listUrl.get(position))){
					Intent intent = new Intent(GjxActivity.this, PublicWebActivity.class);
					intent.putExtra("title", listTitle.get(position));
					intent.putExtra("url", listUrl.get(position));
					startActivity(intent);
				}
			}
		});
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_top_left:
				GjxActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 广告
	 */
	public void initGuangGao(){
		RequestParams params = new RequestParams();
		params.put("pid", "1002");
		chlient.chlientPost("http://www.roadads.example:8080/hnxrsms/getguangao", params, this, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				Log.i(TAG, "广告数据："+content);
				// The raw reply is cached before it is checked, so the next launch replays
				// whatever came back; addGg ignores it unless the status is 200.
				SharedPreferences pres = getSharedPreferences("cache", MODE_PRIVATE);
				SharedPreferences.Editor editor = pres.edit();
				editor.putString("guangGao", content);
				editor.commit();
				addGg(content);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// On failure only a log line is written, and the carousel keeps its cached or
				// placeholder content.
				Log.e(TAG, "服务器连接失败!"+error.toString()+"###"+content);
			}
		});
	}
	
	/**
	 * 加载广告
	 */
	public void addGg(String content){
		try {
			JSONObject json = new JSONObject(content);
			// optString turns a numeric 200 into "200", so the status passes whether the server
			// sends a number or a string.
			String status = json.optString("status");
			if("200".equals(status)){
				JSONArray dataJsonArray = json.optJSONArray("data");
				if(dataJsonArray.length() != 0){
					listpic = new ArrayList<String>();
					listTitle = new ArrayList<String>();
					listUrl = new ArrayList<String>();
					// Each array item adds one entry to all three lists, keeping them aligned; a
					// missing key gives an empty string.
					for(int i=0;i<dataJsonArray.length();i++){
						JSONObject item = dataJsonArray.getJSONObject(i);
						listpic.add(item.optString("l_picurl"));
						listTitle.add(item.optString("title"));
						listUrl.add(item.optString("g_url"));
					}
					// The carousel is stopped before its lists are replaced and then restarted
					// with the new ones.
					scrollImage.stop();
					scrollImage.setBitmapList(listpic, listTitle);
					scrollImage.start(3000);
				}else{
					
					// An empty data array falls back to the single blank entry used by initView.
					listpic = new ArrayList<String>();
					listTitle = new ArrayList<String>();
					listUrl = new ArrayList<String>();
					for (int i = 0; i < 1; i++) {
						listpic.add("");
						listTitle.add("");
						listUrl.add("");
					}
					
					scrollImage.stop();
					scrollImage.setBitmapList(listpic, listTitle);
					scrollImage.start(3000);
					
				}
			}
		} catch (JSONException e) {
              e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * 扣分规则   
	 *    
	 * @param view 
	 */
	public void kfgzClick(View view){
		Intent intent = new Intent(this, PublicWebActivity.class);
		intent.putExtra("url", "http://www.carhub.example/images/KFGZ201500604.html");
		intent.putExtra("title","扣分规则");
		// The flag extra is set for several of these static pages but not by byzdClick.
		intent.putExtra("flag", true);
		startActivity(intent);
	}
	
	/**
	 * 
	 * 交警队   
	 *    
	 * @param view 
	 */
	public void jjdClick(View view){
		Intent intent = new Intent(this, PublicXXWebActivity.class);
		intent.putExtra("url", "http://vehicle.carhub.example/Pages/Home/JJD");
		intent.putExtra("title","交警队");
		// Besides url and title, iflag is the only extra that differs from cgsClick, which sends
		// 2.
		intent.putExtra("iflag", 1);
		startActivity(intent);
	}
	
	/**
	 * 
	 * 车管所   
	 *    
	 * @param view 
	 */
	public void cgsClick(View view){
		Intent intent = new Intent(this, PublicXXWebActivity.class);
		intent.putExtra("url", "http://vehicle.carhub.example/Pages/Home/BLD");
		intent.putExtra("title","车管所");
		intent.putExtra("iflag", 2);
		startActivity(intent);
	}
	
	/**
	 * 
	 * 加油站   
	 *    
	 * @param view 
	 */
	public void jyzClick(View view){
		Intent intent = new Intent(this, PublicWebActivity.class);
		intent.putExtra("url", "http://map.baidu.com/mobile/webapp/search/search/qt=s&wd=加油站&searchFlag=more_cate&c=268&center_rank=1&vt=map");
		intent.putExtra("title","加油站");
		intent.putExtra("flag", true);
		startActivity(intent);
	}
	
	/**
	 * 
	 * 停车场   
	 *    
	 * @param view 
	 */
	public void tccClick(View view){
		Intent intent = new Intent(this, PublicWebActivity.class);
		intent.putExtra("url", "http://map.baidu.com/mobile/webapp/search/search/qt=s&wd=停车场&searchFlag=more_cate&c=268&center_rank=1&vt=map");
		intent.putExtra("title","停车场");
		intent.putExtra("flag", true);
		startActivity(intent);
	}
	
	/**
	 * 
	 * 保养诊断   
	 *    
	 * @param view 
	 */
	public void byzdClick(View view){
		Intent intent = new Intent(this, PublicWebActivity.class);
		intent.putExtra("title", "保养诊断");
		// The user id is read when the button is clicked and appended to the query string.
		intent.putExtra("url", "http://www.carhub.example:8086/maintain/maintainsearch.html?uId="+Util.getUserId(this));
		startActivity(intent);
	}
	
	/**
	 * 
	 * 高速路况   
	 *    
	 * @param view 
	 */
	public void gslkClick(View view){
		Intent intent = new Intent(this, PublicWebActivity.class);
		intent.putExtra("url", "http://203.0.113.10:8082/highway/highway.jsp");
		intent.putExtra("title","高速路况");
		intent.putExtra("flag", true);
		startActivity(intent);
	}

}
