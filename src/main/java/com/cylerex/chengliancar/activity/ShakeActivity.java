/*
 * Runs a shake-to-find screen: each shake detected by ShakeListener animates two halves of the
 * screen, plays a sound and, after a 2-second delay, posts the stored location, chosen business
 * and next page number to a server, then fills a result panel with the one product returned. The
 * listener is stopped for that delay and restarted after it, and also follows onPause and
 * onResume. Two business buttons reset paging to the first result, and tiaoClick opens a detail
 * web page for the last product shown. Sounds load on a background thread into a concurrent map
 * read before each play.
 */
package com.cylerex.chengliancar.activity;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylerex.chengliancar.activity.ShakeListener.OnShakeListener;
import com.cylerex.chengliancar.http.AsyncHttpResponseHandler;
import com.cylerex.chengliancar.http.RequestParams;
import com.cylerex.chengliancar.request.chlient;
import com.cylerex.chengliancar.utils.CansTantString;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShakeActivity extends Activity {
    private static final String TAG = "ShakeActivity";
    /**
     * Upper and lower halves, moved in opposite directions by startAnim.
     */
    private RelativeLayout mImgUp;
    private RelativeLayout mImgDn;
    /** 左右产品选择的布局 */
    private LinearLayout llay_xc, llay_mryh;
    private TextView tv_xc, tv_mryh;
    /** 遥一遥结果界面 */
    private LinearLayout llay_yyy_jg;
    /** 产品名称，产品现价，立省多少元，店铺名称，店铺地址，距离 */
    private TextView tv_product_name, tv_product_price, tv_ls_price,
            tv_shop_name, tv_shop_add, tv_jl;

    private View top_panel; // 标题栏
    private LinearLayout left_button; // 标题栏左边按钮
    private LinearLayout right_button; // 标题栏右边按钮
    private TextView top_title; // 标题名称

    ShakeListener mShakeListener = null;
    private final Handler mHandler = new Handler();
    /**
     * Created in loadSound and released in onDestroy; samples are played by the ids stored in
     * soundPoolMap.
     */
    private SoundPool sndPool;
    /**
     * Maps sound slot 0 (shake) and slot 1 (match) to SoundPool sample ids. It is filled on a
     * background thread in loadSound; a sound not loaded yet is not played.
     */
    private ConcurrentHashMap<Integer, Integer> soundPoolMap = new ConcurrentHashMap<Integer, Integer>();

    /**
     * Sent as business with each request and as type in the detail page query, so both follow the
     * highlighted button.
     */
    int i_business = 1; // 业务类型(1:洗车；2:美容养护；)
    /**
     * This acts as the result index. It is incremented before each request and reset to 0 when the
     * business changes, so the first shake after a switch asks for page 1.
     */
    int i_pageNo = 0; // 需要查询的页码，默认为1
    /**
     * Set from each successful result and read by tiaoClick; it stays 0 before the first result
     * and keeps the previous product after a failed or empty shake, since only the success path
     * writes it.
     */
    private int i_productId = 0; // 产品id

    /** 经纬度数据 */
    double latitude, longitude = 0; // 中心的纬度

    /** 加载数据布局 */
    private RelativeLayout rlay_jz;
    /**
     * Cancelled after each shake's delay; in this class only startVibrato starts a vibration.
     */
    Vibrator mVibrator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shake_activity);
        initView();

        mVibrator = (Vibrator) getApplication().getSystemService(
                Service.VIBRATOR_SERVICE);
        mImgUp = (RelativeLayout) findViewById(R.id.shakeImgUp);
        mImgDn = (RelativeLayout) findViewById(R.id.shakeImgDown);

        // Loading starts before the listener exists, yet the files may still be loading at the
        // first shake; the containsKey checks then skip the sound.
        loadSound(); // 播放声音
        mShakeListener = new ShakeListener(this);
        mShakeListener.setOnShakeListener(new OnShakeListener() {
            public void onShake() {
                startAnim(); // 打开或者关闭门
                // Stopping here keeps further shakes during the animation and delay from starting
                // a second round; the delayed runnable starts it again.
                mShakeListener.stop();

				if (soundPoolMap.containsKey(0)) {
					// Play arguments: full left and right volume, priority 0, no loop, and rate
					// 1.2, so the shake sound plays a little faster than recorded.
					sndPool.play(soundPoolMap.get(0), 1, 1, 0, 0, 1.2f);
				}

                // 2000 ms is longer than the 1400 ms animation (two 700 ms steps), so the result
                // loads after the animation has ended.
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        // The page is incremented before the request, so each shake moves to the
                        // next result. With pageSize 1, the third shake asks for page 3 if the
                        // business was never switched.
                        i_pageNo++; // 遥一遥次数前、计数，再发送后台
                        // 设置初始信息为，查询动画为“隐藏”、没有结果布局展示以及，开门结束
                        llay_yyy_jg.setVisibility(View.GONE);

                        if (soundPoolMap.containsKey(1)) {
                            // The match sound plays at normal rate 1 once the delay ends.
                            sndPool.play(soundPoolMap.get(1), 1, 1, 0, 0, 1);
                        }
                        // Stops any vibration still running before the next round.
                        mVibrator.cancel();
                        // The listener is restarted before the request is sent, so a new shake can
                        // arrive while this one loads and will ask for the following page.
                        mShakeListener.start();

                        // mHandler is created with the activity on the main thread, where the UI
                        // updates in the runnable belong; onDestroy drops a runnable still pending.
                        initData(); // 加载数据
                    }
                }, 2000);
            }
        });
    }

    /** 初始化控件 */
    public void initView() {
        top_panel = findViewById(R.id.shake_top);
        left_button = (LinearLayout) top_panel.findViewById(R.id.btn_top_left);
        left_button.setOnClickListener(clickListener); // ←
        right_button = (LinearLayout) top_panel
                .findViewById(R.id.btn_top_right);
        // This screen has no right-hand action, so that button is hidden.
        right_button.setVisibility(View.GONE);
        top_title = (TextView) top_panel.findViewById(R.id.tv_top_center);
        top_title.setText("摇一摇");

        llay_xc = (LinearLayout) findViewById(R.id.shake_llay_xc);
        llay_mryh = (LinearLayout) findViewById(R.id.shake_llay_mryh);
        tv_xc = (TextView) findViewById(R.id.shake_tv_xc);
        tv_mryh = (TextView) findViewById(R.id.shake_tv_mryh);

        llay_yyy_jg = (LinearLayout) findViewById(R.id.shake_llay_yyy_jg);
        // Hidden until a request returns status 200.
        llay_yyy_jg.setVisibility(View.GONE);

        tv_product_name = (TextView) findViewById(R.id.shake_tv_product_name);
        tv_product_price = (TextView) findViewById(R.id.shake_tv_product_price);
        tv_shop_name = (TextView) findViewById(R.id.shake_tv_shop_name);
        tv_ls_price = (TextView) findViewById(R.id.shake_tv_product_ls_price);
        tv_shop_add = (TextView) findViewById(R.id.shake_tv_shop_add);
        tv_jl = (TextView) findViewById(R.id.shake_tv_jl);

        rlay_jz = (RelativeLayout) findViewById(R.id.shake_rlay_jz);
    }

    /**
     * Only the left button is given this listener in this class, so the default case is not
     * reached from here.
     */
    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.btn_top_left:
                finish(); // 返回
                break;
            default:
                break;
            }
        }
    };

    /** 洗车业务 */
    public void xicheClick(View view) {
        // Highlights this choice's background and text and dims the other choice.
        llay_xc.setBackgroundResource(R.drawable.yyy_xc_b);
        llay_mryh.setBackgroundResource(R.drawable.yyy_mr_a);
        tv_xc.setTextColor(getBaseContext().getResources().getColor(
                R.color.adc_chepai));
        tv_mryh.setTextColor(getBaseContext().getResources().getColor(
                R.color.white));

        // Business 1 takes effect at the next shake; nothing is sent now.
        i_business = 1;
        // Switching business restarts paging at the first result. The result shown on screen is not
        // cleared until the next shake.
        i_pageNo = 0;
    }

    /** 美容养护业务 */
    public void meirongyanghu(View view) {
        // Mirror of xicheClick with the highlight swapped.
        llay_xc.setBackgroundResource(R.drawable.yyy_xc_a);
        llay_mryh.setBackgroundResource(R.drawable.yyy_mr_b);
        tv_xc.setTextColor(getBaseContext().getResources().getColor(
                R.color.white));
        tv_mryh.setTextColor(getBaseContext().getResources().getColor(
                R.color.adc_chepai));

        // Business 2, with paging reset the same way as for business 1.
        i_business = 2;
        i_pageNo = 0;
    }

    /***
     * 初始化数据
     */
    public void initData() {
        // Shows the loading layout; both callbacks hide it again.
        rlay_jz.setVisibility(View.VISIBLE);

        RequestParams params = new RequestParams();

        // 获取当前位置的经纬度
        latitude = CansTantString.LATITUDE;
        // Both coordinates are read from static fields at request time, so each shake sends
        // whatever location was last stored there.
        longitude = CansTantString.LONTITUDE;
        Log.i(TAG, "latitude:" + latitude + ",longitude:" + longitude
                + ",business:" + i_business + ",pageNo:" + i_pageNo);

        params.put("latitude", latitude + "");
        params.put("longitude", longitude + "");
        params.put("coordinateType", "0"); // 坐标类型 0:百度坐标；1：经纬度坐标
        params.put("business", i_business + "");
        // With pageSize 1 the page number is the result's position: after two shakes in one
        // business pageNo is 2, so the second result is requested.
        params.put("pageNo", i_pageNo + "");
        params.put("pageSize", "1");

        String url = "http://app.service.example/carapi/shake/shake";
        chlient.chlientPost(url, params, ShakeActivity.this,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(String response) {
                        Log.i(TAG, "摇一摇：" + response);
                        // Hidden before parsing so the loader goes away on every reply, including
                        // unparseable ones.
                        rlay_jz.setVisibility(View.GONE);

                        try {
                            JSONObject json = new JSONObject(response);
                            int status = json.optInt("status");
                            // Any status but 200, including a missing one read as 0, hides the
                            // result panel.
                            if (200 == status) {
                                llay_yyy_jg.setVisibility(View.VISIBLE);
                                JSONObject jsonObject = json
                                        .optJSONObject("data");
                                // optInt gives 0 when productId is missing, and tiaoClick would
                                // then send 0.
                                i_productId = jsonObject.optInt("productId");
                                tv_product_name.setText(jsonObject
                                        .optString("businessName"));
                                // Prices are shown as text exactly as the server sends them; only
                                // the currency sign and the surrounding words are added.
                                tv_product_price.setText("\u00a5"
                                        + jsonObject.optString("salePrice"));
                                tv_shop_name
                                        .setText(jsonObject.optString("name"));
                                tv_ls_price.setText("立省"
                                        + jsonObject.optString("marketPrice")
                                        + "元");
                                tv_shop_add.setText(jsonObject
                                        .optString("address"));
                                double d_dis = jsonObject
                                        .optDouble("distance");
                                // Distance is rounded to one decimal in the default locale, e.g.
                                // 1.26 gives 1.3km; a missing distance reads as NaN and prints as
                                // NaN.
                                tv_jl.setText(String.format("%.1f", d_dis)
                                        + "km");
                            } else {
                                llay_yyy_jg.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed reply hides the panel but keeps the page count, so the
                            // next shake moves on to the following page.
                            llay_yyy_jg.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        Log.e(TAG, "服务器连接失败!" + error.toString() + "###" + content);
                        // Failure hides the panel and the loader; i_pageNo has already moved on,
                        // so the failed page is skipped next time.
                        llay_yyy_jg.setVisibility(View.GONE);
                        rlay_jz.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Opens the product detail page with the last productId, the business as type, and isSetUp 1
     * if the named package is installed or 0 if not; e.g. product 12 in business 2 with the
     * package present sends productId=12, type=2, isSetUp=1.
     */
    public void tiaoClick(View view) {
        boolean is = isAvilible(ShakeActivity.this, "com.chexingle.activity");
        Log.i(TAG, "is:" + is);

        int i_open = 0;
        if (is) {
            i_open = 1;
        } else {
            i_open = 0;
        }

        // The extras carry the page address, its title and flag true for PublicWebActivity.
        Intent intent1 = new Intent(ShakeActivity.this, PublicWebActivity.class);
        intent1.putExtra("url",
                "http://app.service.example/Pages/Car/ShakeDetail?productId="
                        + i_productId + "&type=" + i_business + "&isSetUp="
                        + i_open);
        intent1.putExtra("title", "产品详情");
        intent1.putExtra("flag", true);
        startActivity(intent1);
    }

    /***
     * 加载声音
     */
    private void loadSound() {
        // Up to two streams at once, so the shake and match sounds can overlap; both use the
        // system stream.
        sndPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);

        // Loading runs off the main thread; the concurrent map lets the main thread read the ids
        // while this thread writes them.
        new Thread() {
            @Override
            public void run() {
                try {
                    // Slot 0 is put only after its load call returns an id, so containsKey(0)
                    // means the shake sound has an id.
                    soundPoolMap.put(
                            0,
                            sndPool.load(getAssets().openFd(
                                    "sound/shake_sound_male.mp3"), 1));
                    soundPoolMap
                            .put(1,
                                    sndPool.load(getAssets().openFd(
                                            "sound/shake_match.mp3"), 1));
                } catch (IOException e) {
                    // If opening the first file fails, neither slot is filled; if only the second
                    // fails, slot 0 is kept and the match sound is skipped.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * The upper half moves up by half its own height over 700 ms, then a second step starting at
     * 700 ms moves it the same amount downward; the lower half does the mirror image, and the
     * whole animation lasts 1400 ms.
     */
    public void startAnim() // 定义摇一摇动画动画
    {
        AnimationSet animup = new AnimationSet(true);
        TranslateAnimation mytranslateanimup0 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -0.5f);
        mytranslateanimup0.setDuration(700);
        TranslateAnimation mytranslateanimup1 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mytranslateanimup1.setDuration(700);
        mytranslateanimup1.setStartOffset(700);
        animup.addAnimation(mytranslateanimup0);
        animup.addAnimation(mytranslateanimup1);
        mImgUp.startAnimation(animup);

        AnimationSet animdn = new AnimationSet(true);
        TranslateAnimation mytranslateanimdn0 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mytranslateanimdn0.setDuration(700);
        TranslateAnimation mytranslateanimdn1 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -0.5f);
        mytranslateanimdn1.setDuration(700);
        mytranslateanimdn1.setStartOffset(700);
        animdn.addAnimation(mytranslateanimdn0);
        animdn.addAnimation(mytranslateanimdn1);
        mImgDn.startAnimation(animdn);
    }

    public void startVibrato() { // 定义震动
        // The pattern lists off and on times in ms: wait 500, vibrate 200, pause 500, vibrate 200,
        // 1400 ms in all.
        mVibrator.vibrate(new long[] { 500, 200, 500, 200 }, -1); // 第一个｛｝里面是节奏数组，
                                                                   // 第二个参数是重复次数，-1为不重复，非-1俄日从pattern的指定下标开始重复
    }

    public void shake_activity_back(View v) {
        this.finish();
    }

    /** 临时方法， */
    public void linshi(View v) {
        startAnim();
    }

    /** 判断是否已经安装了“车行乐”应用 */
    private boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        // Scans every installed package and compares names ignoring case, returning true at the
        // first match and false if none matches.
        for (int i = 0; i < pinfo.size(); i++) {
            String pn = pinfo.get(i).packageName;
            if (pn.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "onPause~~~~~~~~~~~~~");
        if (mShakeListener != null) {
            // Stops shake detection while the screen is not in front; onResume starts it again.
            mShakeListener.stop();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume~~~~~~~~~~~~~");
        if (mShakeListener != null) {
            mShakeListener.start();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending runnable and message on this handler.
        mHandler.removeCallbacksAndMessages(null);
        if (mShakeListener != null) {
            mShakeListener.stop();
        }
        // Frees the loaded samples; the pool cannot play after this.
        sndPool.release();
    }
}
