/*
 * Home screen that shows weather, one car and one driving licence, and links to other screens.
 * onCreate sets up and starts the location client, binds the views and sends a one-off promo
 * request through initJzx. Each onResume calls initData, which posts the stored coordinates to the
 * home endpoint and fills the panels from the reply. When the server reports no cars or licences,
 * it falls back to values saved locally through Util. The str_* fields and the i_cl/i_jz counts
 * are written by that callback and later read by jzclick and clclick. The back key exits through
 * the inner Exit two-second flag.
 */
package com.cylerex.chengliancar.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.cylerex.chengliancar.bean.Car;
import com.cylerex.chengliancar.bean.CarPerson;
import com.cylerex.chengliancar.http.AsyncHttpResponseHandler;
import com.cylerex.chengliancar.http.RequestParams;
import com.cylerex.chengliancar.request.chlient;
import com.cylerex.chengliancar.utils.CansTantString;
import com.cylerex.chengliancar.utils.Util;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainTestActivity extends Activity
{

    private static final String TAG = "MainTestActivity";

    private FrameLayout flay_middle;
    private Dialog dialog = null;
    /**
     * Holds the ImageLoader singleton taken in onCreate; loadImage configures it and then displays
     * the weather icon through it.
     */
    private ImageLoader imageLoader = null;

    // 驾驶证需要的信息
    private String str_sfzh = "";// 身份证号
    /**
     * These licence fields start empty and are filled only by initData's callback; jzclick treats
     * all three being empty as "no licence loaded" and does nothing.
     */
    private String str_zjxm = "";// 证件姓名
    private String str_dabh = "";// 档案编号
    /**
     * Set only on the local-storage branch of initData, from Util.getJl; the server branch leaves
     * it unchanged, so it stays 0 unless local data was read at some point.
     */
    private int in_jl = 0;

    // 车辆需要的信息
    private String str_platee = "";
    /**
     * Like str_platee, these car fields are filled by initData and read by clclick; the server
     * branch sets only plate, vin and hpzl, so brand, cxsj and image keep any earlier local
     * values.
     */
    private String str_vin = "";
    private String str_hpzl = "";
    private String str_brand = "";// 品牌
    private String str_cxsj = "";
    private String str_image = "";

    double latitude;// 经纬度
    /**
     * Copied from CansTantString in initData; 0.0 counts as "no fix" and is sent to the server as
     * an empty string.
     */
    double longitude = 0.0;// 初始为0
    /**
     * Owned by the application object, so this activity configures and starts a client that is
     * shared app-wide.
     */
    private LocationClient mLocationClient;
    /**
     * Both counts come from the server reply; the click handlers open the reminder screens only
     * when a count is above 1.
     */
    int i_cl = 0;// 车辆数量
    int i_jz = 0;// 驾照数量

    // 天气
    private ImageView img_tq;
    private TextView tv_tq1;
    private TextView tv_tq2;
    private TextView tv_wd;

    /**
     * Weather container; it is hidden at startup and shown only after a reply with status 200.
     */
    private LinearLayout llay_tq;

    // 驾证
    private LinearLayout llay_jz_add, llay_jz_info;
    /**
     * Each section has an "add" panel and an "info" panel; initData always shows exactly one of
     * the two per section whenever it changes them.
     */
    private TextView tv_jz_more, tv_jz_name, tv_jz_info;

    // 车辆
    private LinearLayout llay_cl_add, llay_cl_info;
    private TextView tv_cl_more, tv_cl_name, tv_cl_info;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, otherwise Android throws when the
        // feature is requested after the content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main_testt);

        // 获取LocationClient实例
        mLocationClient = ((LocationApplication) getApplication()).mLocationClient;

        // 通过LocationClientOption设置LocationClient相关参数:
        InitLocation();

        // 用start()方法让百度定位sdk的定位服务运行；
        mLocationClient.start();
        imageLoader = ImageLoader.getInstance();
        // The views must be bound here before onResume runs initData, whose callback writes into
        // them.
        initView();

        // 金证侠
        initJzx();
    }

    /**
     * Looks up every view the callbacks write to; findViewById returns null for an id missing from
     * the layout, which would surface later as a crash in initData.
     */
    public void initView()
    {
        img_tq = (ImageView) findViewById(R.id.main_img_tq);
        tv_tq1 = (TextView) findViewById(R.id.main_tv_tq1);
        tv_tq2 = (TextView) findViewById(R.id.main_tv_tq2);
        tv_wd = (TextView) findViewById(R.id.main_tv_wd);
        tv_jz_more = (TextView) findViewById(R.id.main_jz_tv_more);
        // The link movement method plus the underline flag make the "more" text look and act like
        // a link.
        tv_jz_more.setMovementMethod(LinkMovementMethod.getInstance());
        tv_jz_more.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        tv_cl_more = (TextView) findViewById(R.id.main_cl_tv_more);
        tv_cl_more.setMovementMethod(LinkMovementMethod.getInstance());
        tv_cl_more.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        llay_jz_add = (LinearLayout) findViewById(R.id.main_llay_jz_add);
        llay_jz_info = (LinearLayout) findViewById(R.id.main_llay_jz_info);
        tv_jz_name = (TextView) findViewById(R.id.main_tv_jz_name);
        tv_jz_info = (TextView) findViewById(R.id.main_tv_jz_info);

        llay_cl_add = (LinearLayout) findViewById(R.id.main_llay_cl_add);
        llay_cl_info = (LinearLayout) findViewById(R.id.main_llay_cl_info);
        tv_cl_name = (TextView) findViewById(R.id.main_tv_cl_cph);
        tv_cl_info = (TextView) findViewById(R.id.main_tv_cl_info);

        llay_tq = (LinearLayout) findViewById(R.id.main_llay_tq);
        // Hidden until data arrives so no empty weather row shows while the request is pending.
        llay_tq.setVisibility(View.GONE);
    }

    // 设置定位参数
    private void InitLocation()
    {

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationMode.Hight_Accuracy);// 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("gcj02");// 可选，默认gcj02，设置返回的定位结果坐标系
        // 5000 ms span makes the client report a fix every five seconds instead of once.
        int span = 5000;
        option.setScanSpan(span);// 可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(false);// 可选，设置是否需要地址信息，默认不需要
        // Options are applied before onCreate calls start, so the first request already uses them.
        mLocationClient.setLocOption(option);
    }

    public void jzMoreClick(View view)
    {// 驾证更多点击
    }

    public void clMoreClick(View view)
    {// 车辆更多点击
    }

    public void addjzClick(View view)
    {// 添加驾证
        Intent intent = new Intent(MainTestActivity.this, AddCarPersonActivity.class);
        // The same "flag" extra set to false is passed to AddCarPersonActivity, AddCarActivity and
        // LoginActivity; how the target reads it is decided there.
        intent.putExtra("flag", false);
        startActivity(intent);
    }

    public void addcarClick(View view)
    {// 添加车辆
        Intent intent = new Intent(MainTestActivity.this, AddCarActivity.class);
        intent.putExtra("flag", false);
        startActivity(intent);
    }

    // 摇摇乐
    public void yyyClick(View view)
    {
        Intent intent1 = new Intent(MainTestActivity.this, ShakeActivity.class);
        startActivity(intent1);

    }

    // 高速路况
    public void wzdtClick(View view)
    {
        Intent intent1 = new Intent(MainTestActivity.this, PublicWebActivity.class);
        intent1.putExtra("url", "http://203.0.113.46:8082/highway/highway.jsp");
        intent1.putExtra("title", "高速路况");
        // Both web shortcuts open PublicWebActivity with url, title and flag=true extras.
        intent1.putExtra("flag", true);
        startActivity(intent1);
    }

    // 扫码挪车
    public void smncClick(View view)
    {
        Intent intent1 = new Intent(MainTestActivity.this, PublicWebActivity.class);
        intent1.putExtra("url", "http://app.carservice.example/movecarapp/home/index");
        intent1.putExtra("title", "扫码挪车");
        intent1.putExtra("flag", true);
        startActivity(intent1);
    }

    // 保单箱
    public void bbxClick(View view)
    {
        Intent intent = new Intent(MainTestActivity.this, GjxActivity.class);
        startActivity(intent);

    }

    /**
     * 消息
     * 
     * @param view
     */
    public void msgClick(View view)
    {
        // CansTantString.LOGINFLAG is a global login flag; when it is false the user is sent to
        // LoginActivity instead of the message list.
        if (CansTantString.LOGINFLAG)
        {
            Intent intent = new Intent(MainTestActivity.this, PushMsgListActivity.class);
            startActivity(intent);
        }
        else
        {
            Intent intent = new Intent(MainTestActivity.this, LoginActivity.class);
            intent.putExtra("flag", false);
            startActivity(intent);
        }
    }

    /**
     * 个人中心
     * 
     * @param view
     */
    public void personCenterClick(View view)
    {
        // Same login gate as msgClick, leading to the personal centre.
        if (CansTantString.LOGINFLAG)
        {
            Intent intent = new Intent(MainTestActivity.this, PersonCenterActivity.class);
            startActivity(intent);
        }
        else
        {
            Intent intent = new Intent(MainTestActivity.this, LoginActivity.class);
            intent.putExtra("flag", false);
            startActivity(intent);
        }
    }

    /**
     * Tapping the licence panel opens reminder settings when the server reports two or more
     * licences. Otherwise it opens the query screen for the single licence held in the fields. For
     * example, i_jz = 0 with nothing stored locally leaves all three strings empty, and the tap
     * does nothing.
     */
    public void jzclick(View view)
    {
        if (i_jz > 1)
        {// 提醒设置
            Intent intent = new Intent(MainTestActivity.this, RemindCarpersonSetActivity.class);
            startActivity(intent);
        }
        else
        {
            if (str_sfzh.equals("") && str_zjxm.equals("") && str_dabh.equals(""))
            {

            }
            else
            {
                // in_jl is included even when it was never loaded, in which case it is 0.
                CarPerson car = new CarPerson();
                car.setSfzmhm(str_sfzh);
                car.setXm(str_zjxm);
                car.setDabh(str_dabh);
                car.setJl(in_jl);
                Intent intent = new Intent(MainTestActivity.this, QueryCappersonRequstActivity.class);
                intent.putExtra("CarPerson", car);
                startActivity(intent);
            }
        }

    }

    /**
     * Mirrors jzclick for cars: i_cl above 1 opens RemindSetActivity, empty plate, vin and hpzl do
     * nothing, and anything else opens QueryRequstActivity with a Car built from the fields.
     */
    public void clclick(View view)
    {
        if (i_cl > 1)
        {// 提醒设置
            Intent intent = new Intent(MainTestActivity.this, RemindSetActivity.class);
            startActivity(intent);
        }
        else
        {
            if (str_platee.equals("") && str_vin.equals("") && str_hpzl.equals(""))
            {

            }
            else
            {
                Car car = new Car();
                car.setPlate(str_platee);
                car.setVin(str_vin);
                car.setHpzl(str_hpzl);
                car.setBrand(str_brand);
                car.setImage(str_image);
                car.setCxsj(str_cxsj);
                Intent intent = new Intent(MainTestActivity.this, QueryRequstActivity.class);
                intent.putExtra("Car", car);
                startActivity(intent);
            }
        }

    }

    /**
     * Sends the coordinates held in CansTantString, not read from mLocationClient here, to the
     * home API and updates the weather, car and licence panels in the async callback.
     */
    public void initData()
    {
        RequestParams params = new RequestParams();
        latitude = CansTantString.LATITUDE;
        longitude = CansTantString.LONTITUDE;
        Log.i(TAG, "latitude:" + latitude + ",longitude:" + CansTantString.LONTITUDE);

        // An unknown position of 0.0 becomes "", while for example 31.23 becomes "31.23", so the
        // server gets an empty parameter rather than a zero coordinate.
        String str_la = (latitude == 0.0 ? "" : latitude + "");
        String str_ln = (longitude == 0.0 ? "" : longitude + "");

        params.put("latitude", "" + str_la);
        params.put("longitude", "" + str_ln);

        Log.i(TAG, "str_la:" + str_la + ",str_ln:" + str_ln + "url:http://vehicle.carservice.example/api/index/index");

        chlient.chlientPost("http://vehicle.carservice.example/api/index/index", params, this,
                new AsyncHttpResponseHandler()
                {

                    @Override
                    public void onSuccess(String response)
                    {

                        Log.i(TAG, "mian data:：" + response);

                        try
                        {

                            JSONObject json = new JSONObject(response);
                            // optInt returns 0 for missing keys, so a reply without countcar or
                            // countdriver takes the local-fallback branches below.
                            int status = json.optInt("status");
                            String message = json.optString("message");
                            i_cl = json.optInt("countcar");// 车辆数量
                            i_jz = json.optInt("countdriver");// 驾证数量

                            // Any status other than 200 only hides the weather; the car and
                            // licence panels keep whatever they last showed.
                            if (200 == status)
                            {

                                llay_tq.setVisibility(View.VISIBLE);

                                // 天气
                                JSONObject weathData = json.optJSONObject("weatherdata");
                                String str_img = weathData.optString("img1");

                                tv_wd.setText(weathData.optString("temp1"));
                                tv_tq1.setText(weathData.optString("weather1"));
                                tv_tq2.setText(weathData.optString("index_xc"));

                                // An empty img1 hides the icon instead of loading an empty URI.
                                if (str_img.length() == 0)
                                {
                                    img_tq.setVisibility(View.GONE);
                                }
                                else
                                {
                                    img_tq.setVisibility(View.VISIBLE);
                                    loadImage(img_tq, str_img);
                                }

                                // 车辆
                                if (i_cl == 0)
                                {// 后台无车辆

                                    Log.i(TAG, "1111");
                                    String str_plate = Util.getPlate(MainTestActivity.this);

                                    // An empty stored plate is the test for "no local car".
                                    if ("".equals(str_plate))
                                    {// 本地无车辆
                                        llay_cl_add.setVisibility(View.VISIBLE);
                                        llay_cl_info.setVisibility(View.GONE);
                                    }
                                    else
                                    {// 本地有车辆
                                        llay_cl_add.setVisibility(View.GONE);
                                        llay_cl_info.setVisibility(View.VISIBLE);
                                        str_platee = Util.getPlate(MainTestActivity.this);
                                        str_vin = Util.getVin(MainTestActivity.this);
                                        str_hpzl = Util.getHpzl(MainTestActivity.this);
                                        str_brand = Util.getBrand(MainTestActivity.this);// 品牌
                                        str_cxsj = Util.getCxsj(MainTestActivity.this);
                                        str_image = Util.getImage(MainTestActivity.this);
                                        tv_cl_name.setText(str_platee);
                                        // Builds text such as "共3次违章\n未处理违章1次\n罚款：200元  扣分：6分"
                                        // from the locally stored totals.
                                        tv_cl_info.setText("共" + Util.getCl_gwzcs(MainTestActivity.this) + "次违章\n未处理违章"
                                                + Util.getCl_eclwzcs(MainTestActivity.this) + "次\n罚款："
                                                + Util.getCl_fkze(MainTestActivity.this) + "元  扣分："
                                                + Util.getCl_ljkf(MainTestActivity.this) + "分");
                                    }
                                }
                                else if (i_cl > 0)
                                {// 后台有车辆

                                    Log.i(TAG, "2222");
                                    llay_cl_add.setVisibility(View.GONE);
                                    llay_cl_info.setVisibility(View.VISIBLE);

                                    // Only hphm, clsbdh and hpzl are copied into fields; the
                                    // violation totals go straight to the text, with missing
                                    // numbers shown as 0 through optInt.
                                    JSONObject carjJsonObject = json.optJSONObject("car");
                                    str_platee = carjJsonObject.optString("hphm");
                                    str_vin = carjJsonObject.optString("clsbdh");
                                    str_hpzl = carjJsonObject.optString("hpzl");
                                    tv_cl_name.setText(str_platee);
                                    Log.i(TAG, str_platee + "  " + str_vin + "  " + str_hpzl + "  "
                                            + carjJsonObject.optInt("zwzcs"));

                                    tv_cl_info.setText("共" + carjJsonObject.optInt("zwzcs") + "次违章\n未处理违章"
                                            + carjJsonObject.optInt("wclcs") + "次\n罚款：" + carjJsonObject.optInt("zfkje")
                                            + "元  扣分：" + carjJsonObject.optInt("zkf") + "分");

                                }

                                // 驾证
                                if (i_jz == 0)
                                {// 后台无驾证
                                    String str_xmm = Util.getCP_xm(MainTestActivity.this);

                                    if ("".equals(str_xmm))
                                    {// 本地无驾证
                                        llay_jz_add.setVisibility(View.VISIBLE);
                                        llay_jz_info.setVisibility(View.GONE);

                                    }
                                    else
                                    {// 本地有驾证
                                        llay_jz_add.setVisibility(View.GONE);
                                        llay_jz_info.setVisibility(View.VISIBLE);
                                        str_sfzh = Util.getCP_sfzh(MainTestActivity.this);
                                        str_zjxm = Util.getCP_xm(MainTestActivity.this);
                                        str_dabh = Util.getCP_dabh(MainTestActivity.this);
                                        in_jl = Util.getJl(MainTestActivity.this);
                                        tv_jz_name.setText(str_zjxm);
                                        tv_jz_info.setText("累计扣分" + Util.getJz_ljkf(MainTestActivity.this) + "分\n剩余"
                                                + Util.getJz_syfs(MainTestActivity.this) + "分");

                                    }

                                }
                                else if (i_jz > 0)
                                {// 后台有驾证
                                    llay_jz_add.setVisibility(View.GONE);
                                    llay_jz_info.setVisibility(View.VISIBLE);

                                    // Fills the three identity fields from the server's "driver"
                                    // object; ljjf and syjf go straight into the info text.
                                    JSONObject driverjJsonObject = json.optJSONObject("driver");
                                    str_sfzh = driverjJsonObject.optString("sfzmhm");
                                    str_zjxm = driverjJsonObject.optString("xm");
                                    str_dabh = driverjJsonObject.optString("dabh");
                                    tv_jz_name.setText(driverjJsonObject.optString("xm"));
                                    tv_jz_info.setText("累计扣分" + driverjJsonObject.optInt("ljjf") + "分\n剩余"
                                            + driverjJsonObject.optInt("syjf") + "分");

                                }

                            }
                            else
                            {
                                llay_tq.setVisibility(View.GONE);
                            }

                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                            Util.displayToast(MainTestActivity.this, "数据格式有误！");
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content)
                    {
                        Log.e(TAG, "服务器连接失败!" + error.toString() + "###" + content);
                        Util.displayToast(MainTestActivity.this, R.string.netNull);
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key is consumed here so it never finishes the activity directly; pressAgainExit
        // decides.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            pressAgainExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * One Exit instance per activity holds the "pressed once" state between back presses.
     */
    Exit exit = new Exit();

    /**
     * 提示再按一次退出程序
     */
    private void pressAgainExit()
    {
        if (exit.isExit())
        {
            finish();
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
            exit();
        }
        else
        {
            Util.displayToast(this, "再按一次退出程序");
            exit.doExitInOneSecond();
        }
    }

    private void exit()
    {
        ActivityManager actMgr = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        actMgr.restartPackage(getPackageName()); // 退出应用程序
    }

    /**
     * Timed flag: doExitInOneSecond sets isExit to true, and a task on a new background thread
     * sets it back to false after the delay.
     */
    class Exit
    {
        private boolean isExit = false;

        private Runnable task = new Runnable()
        {
            public void run()    
            {
                isExit = false;
                // Quitting this thread's looper lets the HandlerThread created for this press end
                // once the reset has run.
                Looper.myLooper().quit(); // 结束本次的 doTask 线程
            }
        };

        public void doExitInOneSecond()
        {
            isExit = true;
            // A new HandlerThread is started on each arming, so each press during an unarmed
            // period gets its own reset thread.
            HandlerThread thread = new HandlerThread("doTask");
            thread.start();
            // The delay is 2000 ms, so the second press must come within two seconds despite the
            // method name.
            new Handler(thread.getLooper()).postDelayed(task, 2000);// 两秒内再次点击则退出应用
        }

        public boolean isExit()
        {
            return isExit;
        }

        public void setExit(boolean isExit)
        {
            this.isExit = isExit;
        }

    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onResume()
    {
        Log.i(TAG, "onResume");
        // initData runs on every resume, so returning from the add or query screens refreshes
        // counts and panels with current data.
        initData();
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        Log.i(TAG, "onPause");
        super.onPause();
    }

    private void loadImage(ImageView imageView, String Url)
    {
        // Disc cache lives in a directory under the app's own cache path, named by
        // CansTantString.CACHEPATH.
        File cacheDir = StorageUtils.getOwnCacheDirectory(MainTestActivity.this, CansTantString.CACHEPATH);

        // One placeholder drawable covers loading, empty URI and failure, so a broken weather
        // image still shows something.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.edit_text)
                .imageScaleType(ImageScaleType.NONE).showImageForEmptyUri(R.drawable.edit_text)
                .showImageOnFail(R.drawable.edit_text).cacheInMemory().cacheOnDisc().build();
        // Five loader threads at just below normal priority and LIFO order, so the newest request
        // is served first. The memory cache is 1 MB, and the disc cache is capped at 20 MB and 400
        // files with hash-code file names.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(MainTestActivity.this)
                .threadPoolSize(5)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(1 * 1024 * 1024))
                .memoryCacheSize(1 * 1024 * 1024)
                .discCache(new UnlimitedDiscCache(cacheDir))
                .discCacheSize(20 * 1024 * 1024)
                .discCacheFileCount(400)
                .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(MainTestActivity.this)).imageDecoder(new BaseImageDecoder())
                .defaultDisplayImageOptions(options).enableLogging().build();
        imageLoader.init(configuration);
        imageLoader.displayImage(Url, imageView);
    }

    /**
     * Posts a=hunt to the promo endpoint and opens a web page for every entry whose ID is 11 and
     * whose IsShow is 1, passing its Url and Overdue values. Several matching entries would each
     * start their own activity.
     */
    public void initJzx()
    {
        // 金证侠
        RequestParams params1 = new RequestParams();
        params1.put("a", "hunt");
        chlient.chlientPost("http://api.carservice.example:1753/ad/ClientLucky.asmx/GetAll", params1, this,
                new AsyncHttpResponseHandler()
                {

                    @Override
                    public void onSuccess(String response)
                    {
                        Log.i(TAG, "加载项：" + response);
                        try
                        {
                            JSONObject json = new JSONObject(response);
                            int status = json.optInt("status");
                            if (200 == status)
                            {
                                JSONArray dataJsonArray = json.optJSONArray("data");
                                if (dataJsonArray.length() != 0)
                                {
                                    for (int i = 0; i < dataJsonArray.length(); i++)
                                    {
                                        JSONObject item = dataJsonArray.getJSONObject(i);
                                        // Entries with any other ID are skipped; a missing ID
                                        // reads as 0 through optInt and never matches.
                                        if (11 == item.optInt("ID"))
                                        {// 金证侠
                                            String url = item.optString("Url");
                                            int overdue = item.optInt("Overdue");
                                            if (1 == item.optInt("IsShow"))
                                            {// 是否需要显示加载
                                                Intent intent = new Intent(MainTestActivity.this, PublicWebActivity.class);
                                                intent.putExtra("url", url);
                                                intent.putExtra("overdue", overdue);
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Throwable error, String content)
                    {
                        // Failure is only logged; the home screen stays as it is.
                        Log.e(TAG, "服务器连接失败!" + error.toString() + "###" + content);
                    }
                });
    }

}
