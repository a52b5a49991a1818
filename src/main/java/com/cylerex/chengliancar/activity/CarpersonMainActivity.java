/*
 * Main screen listing the stored driver licences, with a rotating ad banner and a press-back-twice
 * exit. The licence list is parsed from the "jiazhaodata" preference on create and on every
 * resume, and its count limits adding new licences. The banner starts with one blank slide, is
 * redrawn from a cached ad response, then again from a fresh server response, which is also
 * cached. listpic, listTitle and listUrl are parallel lists that must stay the same length, since
 * the banner click reads the title and URL at the banner's current position.
 */
package com.cylerex.chengliancar.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.cylerex.chengliancar.adapter.CarPersonMainListAdapter;
import com.cylerex.chengliancar.bean.CarPerson;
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

public class CarpersonMainActivity extends Activity {
    private static final String TAG = CarpersonMainActivity.class
            .getSimpleName();
    private View top_panel;
    private Button left_button, right_button;
    private TextView top_title; // 标题
    private ListView listView;
    /**
     * Parallel to listUrl: index i in each list describes the same banner slide.
     */
    List<String> listpic, listTitle;
    private Dialog dialogg;
    ScrollImage scrollImage;
    List<String> listUrl = null;
    List<CarPerson> listcaCarPersons = new ArrayList<CarPerson>();
    CarPersonMainListAdapter carPersonMainListAdapter = null;
    private String jzData = "";
    /**
     * Last count read by initData; addCarClick refuses to open the add screen once it reaches 2.
     */
    int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_carperson_main);
        initView();
        initData();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Passes xm, sfzmhm and dabh as the name, idnum and dabh extras, with flag false.
                CarPerson carPerson = (CarPerson) arg0
                        .getItemAtPosition(arg2);

                Intent intent = new Intent(CarpersonMainActivity.this,
                        QueryPersonRequstActivity.class);
                intent.putExtra("name", carPerson.getXm());
                intent.putExtra("idnum", carPerson.getSfzmhm());
                intent.putExtra("dabh", carPerson.getDabh());
                intent.putExtra("flag", false);

                startActivity(intent);
            }
        });
        scrollImage = (ScrollImage) findViewById(R.id.carperson_simage);
        listpic = new ArrayList<String>();
        listTitle = new ArrayList<String>();
        listUrl = new ArrayList<String>();
        // One blank slide so the banner has something to show before ad data arrives; the loops
        // below give listTitle and listUrl the same length as listpic.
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
        SharedPreferences pres1 = getSharedPreferences(
                "cache", MODE_PRIVATE);
        String ggCache = pres1.getString("guangGao", "");
        Log.i(TAG, "公告缓存：" + ggCache);
        // A cached response is drawn first so the banner fills without waiting for the network;
        // initGuangGao then fetches a fresh one.
        if(!"".equals(ggCache) && ggCache != null){
            addGg(ggCache);
        }
        initGuangGao();
        scrollImage.setClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                int position = scrollImage.getPosition();
                Log.d("scrollImage.getHeight()", scrollImage.getHeight() + "");
                Log.d("position", (position + 1) + "");
                // Blank slides have an empty title and URL, so tapping them does nothing; a real
                // slide opens PublicWebActivity with its title and URL.
                if (!"".equals(listTitle.get(position))
                        && !"".equals(listUrl.get(position))) {
                    Intent intent = new Intent(CarpersonMainActivity.this,
                            PublicWebActivity.class);
                    intent.putExtra("title", listTitle.get(position));
                    intent.putExtra("url", listUrl.get(position));
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Rows are parsed only for status "8000", while count decides between the empty list and a
     * real adapter; after a real adapter is set, the ListView height is fixed to fit every row. A
     * JSON error is only printed and leaves the earlier adapter in place.
     */
    public void initData() {
        listcaCarPersons = new ArrayList<CarPerson>();
        getJzData();
        Log.i(TAG, "jzData:" + jzData);
        if (jzData.equals("") && jzData.length() == 0) {
            clearListview();
        } else {
            try {
                JSONObject json = new JSONObject(jzData);
                String status = json.optString("status");
                count = json.optInt("count");
                Log.i(TAG, "status:" + status + ",count:" + count);
                if ("8000".equals(status)) {
                    JSONArray jsonArray = json.optJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        CarPerson carPerson = new CarPerson();
                        carPerson.setId(item.optInt("uId"));
                        carPerson.setDabh(item.optString("dabh"));
                        carPerson.setXm(item.optString("xm"));
                        carPerson.setSfzmhm(item.optString("sfzmhm"));
                        Log.i(TAG, "item:" + carPerson.getXm());
                        listcaCarPersons.add(carPerson);
                    }
                }
                if (count <= 0) {
                    clearListview();
                } else {
                    carPersonMainListAdapter = new CarPersonMainListAdapter(
                            this, listcaCarPersons);

                    listView.setAdapter(carPersonMainListAdapter);
                    // Must follow setAdapter, since the height is measured through
                    // listView.getAdapter().
                    setListViewHeightBasedOnChildren(listView);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void clearListview() {
        listcaCarPersons = new ArrayList<CarPerson>();
        carPersonMainListAdapter = new CarPersonMainListAdapter(this,
                listcaCarPersons);

        listView.setAdapter(carPersonMainListAdapter);
    }

    public void getJzData() {
        SharedPreferences pres = getSharedPreferences("data", MODE_PRIVATE);
        jzData = pres.getString("jiazhaodata", "");
    }

    // 初始化控件
    protected void initView() {
        // 顶部面板
        top_panel = findViewById(R.id.carperson_main_panel_top);
        // 左边按钮
        left_button = (Button) top_panel.findViewById(R.id.btn_top_left);
        left_button.setVisibility(View.GONE);
        left_button.setOnClickListener(clickListener);
        left_button.setVisibility(View.GONE);
        // 右边按钮
        right_button = (Button) top_panel.findViewById(R.id.btn_top_right);
        right_button.setVisibility(View.GONE);
        // The right button gets text and a listener but stays hidden, and clickListener acts on no
        // id.
        right_button.setText("设置");

        right_button.setOnClickListener(clickListener);
        right_button.setClickable(true);

        top_title = (TextView) top_panel.findViewById(R.id.tv_top_center);
        top_title.setText("河南违章查询");
        listView = (ListView) findViewById(R.id.carperson_main_list);
    }

    /**
     * Public with a View parameter, matching a click-handler signature. With count 2 or more it
     * only shows a toast, so no more than two licences can be added from here; below that it opens
     * AddCarPersonActivity with flag false.
     */
    public void addCarClick(View view) {
        if (count >= 2) {
            Util.displayToast(this,"尊敬的用户，为了确保数据的稳定性，每个客户端仅支持两个驾照的绑定。");
        } else {
            Intent intent = new Intent(CarpersonMainActivity.this,
                    AddCarPersonActivity.class);
            intent.putExtra("flag", false);
            startActivity(intent);
        }
    }

    /**
     * Posts pid "1002" to the ad endpoint. On success the raw response is cached under "guangGao"
     * before it is drawn, so the next start can show it at once; on failure only a log is written
     * and the banner keeps what it had.
     */
    public void initGuangGao() {
        RequestParams params = new RequestParams();
        params.put("pid", "1002");

        chlient.chlientPost("http://www.ads-host.example:8080/hnxrsms/getguangao", params, this,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "广告数据：" + response);

                        SharedPreferences pres1 = getSharedPreferences(
                                "cache", MODE_PRIVATE);
                        SharedPreferences.Editor editor = pres1.edit();
                        editor.putString("guangGao", response);
                        editor.commit();
                        addGg(response);
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        Log.e(TAG, "服务aa器连接失败!" + error.toString() + "###"
                                + content);
                    }
                });
    }

    /**
     * Only a response with status "200" changes the banner. An empty data array resets it to one
     * blank slide; otherwise each item gives its l_picurl, title and g_url at the same index, so
     * two items give three lists of size 2. Scrolling is stopped before the new lists are set and
     * restarted after. The fields are replaced, not edited, so the click handler reads the new
     * lists.
     */
    public void addGg(String response) {
        try {
            JSONObject json = new JSONObject(response);
            String status = json.optString("status");
            if ("200".equals(status)) {
                JSONArray dataJsonArray = json.optJSONArray("data");
                if (dataJsonArray.length() == 0) {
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
                } else {
                    listpic = new ArrayList<String>();
                    listTitle = new ArrayList<String>();
                    listUrl = new ArrayList<String>();
                    for (int i = 0; i < dataJsonArray.length(); i++) {
                        JSONObject item = dataJsonArray.getJSONObject(i);
                        listpic.add(item.optString("l_picurl"));
                        listTitle.add(item.optString("title"));
                        listUrl.add(item.optString("g_url"));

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
     * Sets the ListView height to the sum of all row heights plus the dividers, so every row shows
     * at once. Each row view is built and measured with measure(0, 0), an unspecified spec, so its
     * natural height is used. Example: three rows of 100 px with a 2 px divider give 300 + 2 * 2 =
     * 304 px. Returns without change when there is no adapter.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        Log.i(TAG, "listAdapter.getCount():" + listAdapter.getCount());
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult:" + requestCode + ":" + resultCode);

    }

    private View.OnClickListener clickListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                default:
                    break;
            }
        }
    };
    /**
     * Holds the back-press flag shared by pressAgainExit and its delayed reset.
     */
    Exit exit = new Exit();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so it never finishes the activity directly; pressAgainExit
        // decides.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            pressAgainExit();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /** 再按一次退出程序 */
    private void pressAgainExit() {
        // Second press before the reset ran: finish and end the process.
        if (exit.isExit()) {
            finish();

            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);

            exit();

        } else {

            // First press: warn, then set the flag until the delayed task clears it.
            Util.displayToast(this, "再按一次退出程序");
            exit.doExitInOneSecond();
        }
    }

    private void exit() {
        ActivityManager actMgr = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        actMgr.restartPackage(getPackageName());

    }

    /**
     * Flag that stays true for 2000 ms after doExitInOneSecond. Each call starts a new
     * HandlerThread whose looper runs the reset task and then quits, so that thread ends after one
     * use.
     */
    class Exit {

        private boolean isExit = false;

        private Runnable task = new Runnable() {
            @Override
            public void run() {
                isExit = false;
                Looper.myLooper().quit(); // 结束本次的 doTask 线程
            }
        };

        public void doExitInOneSecond() {

            isExit = true;
            HandlerThread thread = new HandlerThread("doTask");
            thread.start();
            Handler handler = new Handler(thread.getLooper());
            handler.postDelayed(task, 2000);
        }

        public boolean isExit() {

            return isExit;
        }

        public void setExit(boolean isExit) {
            this.isExit = isExit;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads rows and count on each return, so the two-licence limit follows the current
        // stored JSON.
        initData();

        // 页面时长统计
        StatService.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        // 页面时长统计
        StatService.onPause(this);
    }
}
