/*
 * Lists the cars kept in the local database and opens each one for editing. onCreate creates the
 * database helpers, binds the views and loads the list; onResume loads it again, so the list
 * follows any database change made while another screen was in front. Tapping a row sends that Car
 * with flag true to AddCarActivity under request code 1; the result is only logged, and the
 * refresh comes from onResume.
 */
package com.cylerex.chengliancar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.cylerex.chengliancar.adapter.CarSetListAdapter;
import com.cylerex.chengliancar.bean.Car;
import com.cylerex.chengliancar.db.CarNewService;
import com.cylerex.chengliancar.db.DBOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class CarSetActivity extends Activity {

    private static final String TAG = "CarSetActivity";
    private View top_panel;
    private Button left_button, right_button;
    private TextView top_title; // 标题
    private ListView listView;
    CarSetListAdapter carSetListAdapter = null;
    DBOpenHelper dbOpenHelper;
    CarNewService carNewService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_car_set);
        // Both are created before initData, which reads through carNewService.
        dbOpenHelper = new DBOpenHelper(this);
        carNewService = new CarNewService(this);
        initView();
        initData();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                Car car = (Car) arg0
                        .getItemAtPosition(arg2);
                Log.i(TAG,"点击:"+car.getUcid()+"  @"+car.getPlate()+"  @"+car.getVin()+"  @"+car.getHpzl()
                        +"  @"+car.getIssend()+"  @"+car.getPpid()+"  @"+car.getPpmc()+"  @"+car.getCxid()+
                        "  @"+car.getCxmc()+"  @"+car.getCxxid()+"  @"+car.getCxxmc()+"  @"+car.getCxtpurl());
                Intent intent = new Intent(CarSetActivity.this, AddCarActivity.class);
                intent.putExtra("Car", car);
                intent.putExtra("flag", true);
                startActivityForResult(intent,1);
            }
        });
    }
    /**
     * Builds a new adapter on every call: all rows when getCount is above zero, otherwise an empty
     * list, so no adapter from an earlier load is kept. The ListView itself is handed to the
     * adapter along with the data.
     */
    public void initData() {
        List<Car> listCar;
        if(carNewService.getCount()>0){
            listCar = new ArrayList<Car>();
            // The new ArrayList made above is replaced by the list getAllData returns.
            listCar = carNewService.getAllData();
            carSetListAdapter = new CarSetListAdapter(this, listCar,listView,false);
            listView.setAdapter(carSetListAdapter);
        }else{
            listCar = new ArrayList<Car>();
            carSetListAdapter = new CarSetListAdapter(this, listCar,listView,false);
            listView.setAdapter(carSetListAdapter);
        }
    }
    // 初始化控件
    protected void initView() {
        // 顶部面板
        top_panel = findViewById(R.id.car_set_panel_top);
        // 左边按钮
        left_button = (Button) top_panel.findViewById(R.id.btn_top_left);
        left_button.setText("");
        left_button.setOnClickListener(clickListener);
        // 右边按钮
        right_button = (Button) top_panel.findViewById(R.id.btn_top_right);
        right_button.setText("");
        // Hidden; the listener below only handles the left button.
        right_button.setVisibility(View.GONE);
        right_button.setOnClickListener(clickListener);
        top_title = (TextView) top_panel.findViewById(R.id.tv_top_center);
        top_title.setText("车辆管理");
        listView = (ListView) findViewById(R.id.car_set_list);
    }



    private View.OnClickListener clickListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_top_left:
                    // Closing from the left button reports RESULT_CANCELED with no data to any
                    // caller waiting for a result.
                    setResult(Activity.RESULT_CANCELED, null);
                    finish();
                    break;
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only logged; the list is reloaded by onResume, which Android runs after this callback
        // when the edit screen closes.
        Log.i(TAG, "onActivityResult:" + requestCode + ":" + resultCode);

        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG,"onResume@@@@@");
        // Reloads after super.onResume so the rows match the current database contents.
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
