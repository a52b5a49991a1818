/*
 * Shows the user's cars in a list, loaded from a server on create and again on every resume, and
 * opens a query screen for a tapped car. initData posts the request and parses the JSON reply into
 * Car objects that feed a new RemindSetListAdapter; if the reply status is not 200 it builds a
 * single Car from values stored locally through Util. The title bar's left button closes the
 * screen and its right button opens AddCarActivity, so a car added there shows up when this screen
 * resumes and reloads.
 */
package com.cylerex.chengliancar.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerex.chengliancar.adapter.RemindSetListAdapter;
import com.cylerex.chengliancar.bean.Car;
import com.cylerex.chengliancar.http.AsyncHttpResponseHandler;
import com.cylerex.chengliancar.http.RequestParams;
import com.cylerex.chengliancar.request.chlient;
import com.cylerex.chengliancar.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemindSetActivity extends Activity {
    private static final String TAG = "RemindSetActivity";
    private View top_panel; // 标题栏
    private LinearLayout left_button; // 标题栏左边按钮
    private LinearLayout right_button; // 标题栏右边按钮
    private TextView top_title; // 标题名称

    private ListView listView;
    /**
     * Replaced on each load that yields cars; when a load yields none it keeps its previous value,
     * which is null before the first such load, and that value is still set on the list.
     */
    RemindSetListAdapter remindSetListAdapter = null;
    /**
     * Set only by initData(true), so it stays null until then; dialogDismiss checks for that.
     */
    private Dialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_remind_set);

        // initView must run first, since initData's callbacks and the item listener below both use
        // listView.
        initView();
        initData(true);

        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                Car car = (Car) parent.getItemAtPosition(position);
                Intent intent = new Intent(RemindSetActivity.this,
                        QueryRequstActivity.class);
                // Passing the Car as an extra compiles only because Car is Serializable or
                // Parcelable.
                intent.putExtra("Car", car);

                startActivity(intent);
            }
        });

    }

    /**
     * Passing true shows a loading dialog; onResume passes false so a background refresh shows
     * none. Because onResume runs right after onCreate, the first showing sends this request
     * twice, once with the dialog and once without.
     */
    public void initData(boolean flag) {
        if (flag) {
            dialog = Util.createLoadingDialog(this, "请稍候。。。");
            dialog.show(); // 显示Dialog
        }

        RequestParams params = new RequestParams();

        String url = "http://vehicle.service.example/api/car/list";

        chlient.chlientPost(url, params, this, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String response) {
                // Dismissed before parsing so the dialog closes whatever the reply holds.
                dialogDismiss();

                try {
                    JSONObject json = new JSONObject(response);
                    // optInt yields 0 when status is absent, which takes the local fallback
                    // branch.
                    int status = json.optInt("status");

                    // A fresh list each time, so a reload replaces the shown cars rather than
                    // adding to them.
                    List<Car> qrList = new ArrayList<Car>();

                    if (200 == status) {
                        JSONArray jsonArray = json.optJSONArray("list");
                        int j = 0;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject item = jsonArray
                                    .getJSONObject(i);
                            Car car = new Car();
                            // Numbers run from 1 in server order: three cars get 1, 2 and 3, while
                            // the local fallback car gets 0.
                            car.setNum(++j);
                            car.setId(item.optInt("id"));
                            car.setPlate(item.optString("hphm"));
                            car.setVin(item.optString("clsbdh"));
                            car.setHpzl(item.optString("hpzl"));
                            car.setTxbj(item.optInt("txbj"));
                            car.setBrand(item.optString("pp"));
                            car.setCxsj(item.optString("cxsj"));
                            car.setImage(item.optString("pptp"));
                            qrList.add(car);
                        }

                        remindSetListAdapter = new RemindSetListAdapter(
                                RemindSetActivity.this, qrList,
                                RemindSetActivity.this, listView);
                    } else {
                    	// dialogDismiss does nothing once the dialog is no longer showing, so this
                    	// second call has no effect after the one above.
                    	dialogDismiss();
                        // 服务器无数据时使用本地保存的车辆信息
                        String str_plate = Util
                                .getPlate(RemindSetActivity.this);
                        String str_hpzl = Util.getHpzl(RemindSetActivity.this);
                        String str_vin = Util.getVin(RemindSetActivity.this);
                        // The fallback car is built only when plate, VIN and hpzl are all
                        // non-empty; brand, cxsj and image are not checked.
                        if (!str_plate.equals("") && !str_vin.equals("")
                                && !str_hpzl.equals("")) {
                            Car car = new Car();
                            // The local car gets no id from the server, so setId is not called and
                            // txbj is set to 0.
                            car.setNum(0);
                            car.setPlate(str_plate);
                            car.setVin(str_vin);
                            car.setHpzl(str_hpzl);
                            car.setTxbj(0);
                            car.setBrand(Util.getBrand(RemindSetActivity.this));
                            car.setCxsj(Util.getCxsj(RemindSetActivity.this));
                            car.setImage(Util.getImage(RemindSetActivity.this));
                            qrList.add(car);

                            remindSetListAdapter = new RemindSetListAdapter(
                                    RemindSetActivity.this, qrList,
                                    RemindSetActivity.this, listView);
                        }
                    }
                    listView.setAdapter(remindSetListAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialogDismiss();
                    // A malformed reply closes the screen and then reports the format error in a
                    // toast.
                    finish();
                    Util.displayToast(RemindSetActivity.this, "数据格式有误！");
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                Log.e(TAG, "服务器连接失败!" + error.toString() + "###" + content);
                // On network failure the screen also closes after dismissing the dialog, and a
                // no-network message from resources is shown.
                dialogDismiss();
                finish();
                Util.displayToast(RemindSetActivity.this, R.string.netNull);
            }
        });
    }

    /**
     * Checks both null and isShowing, so it can be called from any callback any number of times.
     */
    public void dialogDismiss() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /** 初始化控件 */
    protected void initView() {
        top_panel = findViewById(R.id.remind_set_panel_top);
        left_button = (LinearLayout) top_panel
                .findViewById(R.id.btn_top_left);
        left_button.setOnClickListener(clickListener); // ←
        right_button = (LinearLayout) top_panel
                .findViewById(R.id.btn_top_right);
        // The right button gets the add icon and opens AddCarActivity.
        right_button.setBackgroundResource(R.drawable.btn_top_add);
        right_button.setOnClickListener(clickListener);
        top_title = (TextView) top_panel.findViewById(R.id.tv_top_center);
        top_title.setText("车辆管理");

        listView = (ListView) findViewById(R.id.remind_set_list);
    }

    /** 点击监听器 */
    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = null;
            switch (v.getId()) {
            case R.id.btn_top_left:
                finish(); // 返回
                break;
            case R.id.btn_top_right:
                intent = new Intent(RemindSetActivity.this, AddCarActivity.class);
                // When AddCarActivity finishes and this screen comes back, onResume reloads the
                // list.
                intent.putExtra("flag", false);
                startActivity(intent);
                break;
            default:
                break;
            }
        }
    };

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume");
        // Reloads without the dialog, so coming back from AddCarActivity or the query screen
        // refreshes the list.
        initData(false);
        super.onResume();
    }

}
