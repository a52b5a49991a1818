/*
 * Shows a list of car brands fetched from the server as the first step of a three-level picker,
 * sorted and indexed by a side letter bar. onCreate wires the views and a letter overlay. initDate
 * then posts a level-1 request. On success the handler fills list, sorts it and attaches the
 * adapter; on failure it swaps the content for the reload button jiazai. Tapping a brand stores
 * its id and name in CansTantString statics and starts CarPinpaiActivity with request code 22.
 * When that screen replies with result code 22, onActivityResult passes the same code back and
 * finishes, so a completed choice closes the whole chain.
 */
package com.cylerex.chengliancar.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerex.chengliancar.adapter.BrandpinpaiListAdapter;
import com.cylerex.chengliancar.bean.Brand;
import com.cylerex.chengliancar.customview.SideBar;
import com.cylerex.chengliancar.http.AsyncHttpResponseHandler;
import com.cylerex.chengliancar.http.RequestParams;
import com.cylerex.chengliancar.request.chlient;
import com.cylerex.chengliancar.utils.CansTantString;
import com.cylerex.chengliancar.utils.PinyinComparator;
import com.cylerex.chengliancar.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandPinpaiActivity extends Activity {

    private static final String TAG = "BrandPinpaiActivity";
    private View top_panel;
    private LinearLayout left_button;
    private LinearLayout right_button;
    private TextView top_title;

    /**
     * Loading dialog. Each initDate call replaces it with a new one, and dialogDismiss checks it
     * for null and visibility before dismissing.
     */
    private Dialog dialog = null;
    /**
     * Holds the list and side bar. It stays hidden until a response with status "200" makes it
     * visible.
     */
    private FrameLayout frameLayout = null;
    private Button jiazai;

    /**
     * Backing data for the adapter. The success handler appends to it and then sorts it in place.
     */
    List<Brand> list = new ArrayList<Brand>();
    BrandpinpaiListAdapter adapter = null;

    //声明ListView变量
    private ListView mListView;
    //弹出的更新字母对话框
    private TextView mDialogText;
    //显示字母
    private SideBar indexBar;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams layoutParams;

    /**
     * Id and name of the last tapped brand, kept as strings and also copied into CansTantString
     * statics.
     */
    private String pinpaiid = "";
    private String pinpainame = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 隐藏虚拟键盘
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, otherwise Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_brand_pinpai);

        // 顶部标题栏
        top_panel = (View) findViewById(R.id.brand_pinpai_panel_top);
        left_button = (LinearLayout) top_panel.findViewById(R.id.btn_top_left);
        left_button.setOnClickListener(clickListener);
        right_button = (LinearLayout) top_panel.findViewById(R.id.btn_top_right);
        right_button.setVisibility(View.GONE);
        top_title = (TextView) top_panel.findViewById(R.id.tv_top_center);
        top_title.setText("汽车品牌");

        jiazai = (Button) findViewById(R.id.brand_pinpai_jiazai);
        frameLayout = (FrameLayout) findViewById(R.id.frameLayout1);
        frameLayout.setVisibility(View.GONE);

        mListView = (ListView) findViewById(R.id.brand_pinpai_list);
        indexBar = (SideBar) findViewById(R.id.brand_pinpai_sideBar);
        mDialogText = (TextView) LayoutInflater.from(this).inflate(R.layout.brand_list_position, null);
        mDialogText.setVisibility(View.INVISIBLE);

        // 为了让mDialogText显示在界面中央
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // WRAP_CONTENT with a TRANSLUCENT format keeps the overlay sized to its text over a
        // see-through background. FLAG_NOT_FOCUSABLE plus FLAG_NOT_TOUCHABLE let key and touch
        // events pass through to the list beneath it.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        // The overlay is added to the window manager directly, so it lives outside the layout;
        // onDestroy removes it.
        mWindowManager.addView(mDialogText, layoutParams);
        // 设置mDialogText
        indexBar.setTextView(mDialogText);
        // Starts the first load. The list has no adapter, so no row can be tapped, until the
        // success handler sets one.
        initDate();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setTitle("点击第" + position + "个项目");
                // 得到该项的内容
                Brand brand = (Brand) parent.getItemAtPosition(position);
                // A brand whose trimmed name is exactly "#" is refused with a toast, and nothing
                // is stored or started; any other name proceeds.
                if ("#".equals(brand.getName().trim())) {
                    Util.displayToast(BrandPinpaiActivity.this, "请选择正确的品牌！");
                } else {
                    // Concatenating with "" turns the numeric id into a string, e.g. id 15 becomes
                    // "15".
                    pinpaiid = brand.getId() + "";
                    pinpainame = brand.getName();
                    // 跳转传参
                    Intent intent = new Intent(BrandPinpaiActivity.this,
                            CarPinpaiActivity.class);
                    intent.putExtra("id", brand.getId());
                    // Request code 22 is what onActivityResult matches to recognise the reply from
                    // CarPinpaiActivity.
                    startActivityForResult(intent, 22);
                    Log.i(TAG, "name:" + brand.getName() + "@@id:" + brand.getId());
                    // The chosen brand is shared through CansTantString statics rather than
                    // through the result Intent, which onActivityResult leaves empty.
                    CansTantString.PINPAIID = pinpaiid;
                    CansTantString.PINPAINAME = pinpainame;
                }
            }
        });
    }

    /**
     * Has the (View) form of a click handler and simply reissues the level-1 request, used to
     * retry after onFailure shows this button.
     */
    public void jiazai(View v) {
        initDate();
    }

    public void initDate() {
        RequestParams params = new RequestParams();
        // Level "1" with no cid asks for the top-level brand list. CarPinpaiActivity and
        // CarPinpaiNiankuanActivity send levels 2 and 3 with the parent id as cid.
        params.put("a", "car");
        params.put("level", "1");

        dialog = Util.createLoadingDialog(this, "请稍候。。。");
        dialog.show();

        chlient.chlientPost("http://api.carservice.example:1753/maintenance/cartype.aspx", params, this,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String result) {
                        // The dialog is closed first so it goes away on every success path. With
                        // an empty body or a status other than "200", nothing else changes on
                        // screen.
                        dialogDismiss();
                        Log.i(TAG, "车型数据：" + result);
                        int num = result.length();
                        try {
                            if (num > 0) {
                                JSONObject json = new JSONObject(result);
                                String status = json.optString("status");
                                // Status is compared as a string, so a numeric 200 in the JSON
                                // also matches, because optString converts it to "200".
                                if ("200".equals(status)) {
                                    frameLayout.setVisibility(View.VISIBLE);
                                    jiazai.setVisibility(View.GONE);
                                    JSONArray array = json.optJSONArray("data");
                                    // An empty data array skips sorting and the side bar wiring,
                                    // and only attaches an adapter over the current list.
                                    if (array.length() != 0) {
                                        for (int j = 0; j < array.length(); j++) {
                                            JSONObject jsonobject = array.getJSONObject(j);
                                            Log.i(TAG, "解析：" + jsonobject.optInt("id") + "   "
                                                    + jsonobject.optString("coding") + "   "
                                                    + jsonobject.optString("brands") + "   "
                                                    + jsonobject.optInt("cid"));
                                            int id = jsonobject.optInt("id");
                                            String typename = jsonobject.optString("coding");
                                            String NAME = jsonobject.optString("brands");
                                            // Each entry maps coding to the first constructor
                                            // argument, brands to the name and id to the numeric
                                            // id; cid is only logged.
                                            Brand brand = new Brand(typename, NAME, id);
                                            list.add(brand);
                                        }
                                        //对数据进行排序
                                        Collections.sort(list, new PinyinComparator());
                                        //设置adapter
                                        adapter = new BrandpinpaiListAdapter(
                                                BrandPinpaiActivity.this, list, BrandPinpaiActivity.this);
                                        mListView.setAdapter(adapter);
                                        //设置右侧触摸监听
                                        indexBar.setListView(mListView);
                                    } else {
                                        adapter = new BrandpinpaiListAdapter(
                                                BrandPinpaiActivity.this, list, BrandPinpaiActivity.this);
                                        mListView.setAdapter(adapter);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed body or a non-object array entry lands here. The user
                            // gets a toast, and the list keeps whatever rows were added before the
                            // error.
                            e.printStackTrace();
                            Util.displayToast(BrandPinpaiActivity.this, "数据格式有误!");
                            dialogDismiss();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // A network or server failure hides the list and brings back the reload
                        // button, whose jiazai handler repeats the request.
                        Log.e(TAG, "车型数据服务器连接失败!" + error.toString() + "###" + content);
                        dialogDismiss();
                        frameLayout.setVisibility(View.GONE);
                        jiazai.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "requestCode:" + requestCode + "  resultCode:" + resultCode);
        // Only request code 22 paired with result code 22 is acted on. Any other pair, including
        // the cancelled result from a back press in CarPinpaiActivity, leaves this screen open.
        switch (requestCode) {
            case 22:
                switch (resultCode) {
                    case 22:
                        Intent intent = new Intent();
                        // Forwards result code 22 with an empty Intent so the activity that opened
                        // this one can close too, just as CarPinpaiActivity does toward this
                        // screen.
                        setResult(22, intent);
                        finish();
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Can be called more than once; the null and isShowing checks make later calls do nothing.
     */
    public void dialogDismiss() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The top-left button finishes without setting a result, so the caller receives a cancelled
     * result.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_top_left:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        mWindowManager.removeView(mDialogText);
        layoutParams = null;
        super.onDestroy();
    }

}
