/*
 * Shows a list of drivers (CarPerson), each with a name, an ID-number field, an edit link and an
 * on/off reminder switch, and sends switch changes to the server. getView binds each recycled row
 * through a Holder, sets the switch from the record's txbj and attaches listeners. Turning a
 * switch on goes through a confirmation dialog first, while turning it off posts at once.
 * vipSetCar posts the driver id and the new flag, and on every outcome except status 405 it
 * finishes the screen and re-enters RemindCarpersonSetActivity with the same launch intent. One
 * dialog field is shared by the confirmation and loading dialogs, and dialogDismiss closes
 * whichever is stored.
 */
package com.cylerex.chengliancar.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerex.chengliancar.activity.AddCarPersonActivity;
import com.cylerex.chengliancar.activity.LoginActivity;
import com.cylerex.chengliancar.activity.R;
import com.cylerex.chengliancar.activity.RemindCarpersonSetActivity;
import com.cylerex.chengliancar.bean.CarPerson;
import com.cylerex.chengliancar.customview.MySlipSwitch;
import com.cylerex.chengliancar.http.AsyncHttpResponseHandler;
import com.cylerex.chengliancar.http.RequestParams;
import com.cylerex.chengliancar.request.chlient;
import com.cylerex.chengliancar.utils.AsyncImageLoader;
import com.cylerex.chengliancar.utils.Util;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Layout resource 0 is passed to super because getView inflates its own row layout.
 */
public class RemindCarpersonSetListAdapter extends ArrayAdapter<CarPerson> {
    private static final String TAG = "RemindCarpersonSetListAdapter";
    private LayoutInflater inflater; 
    private Activity context; 
    private AsyncImageLoader asyncImageLoader;
    private ListView listView;
	/**
	 * Holds whichever dialog was created last, the switch confirmation or the loading dialog from
	 * vipSetCar; each new one overwrites the reference.
	 */
	private Dialog dialog=null;
	private String mobile;//手机号
	private String pwd;//密码
	private String loginScuess="";//登录成功

    public RemindCarpersonSetListAdapter(Activity context, List<CarPerson> users,Context c,ListView listView) {
        super(context, 0, users);
        inflater = context.getLayoutInflater();
        this.context = context;
        this.listView=listView;
        asyncImageLoader = new AsyncImageLoader();
        // Login values are read from SharedPreferences once, when the adapter is built.
        getUserInfo();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Row views are inflated and their children looked up only when no recycled view is
        // offered; otherwise the Holder kept in the tag is reused, so the switch images are set
        // once per row view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.remind_carperson_set_item, null);
            holder = new Holder();
            holder.tv_xm= (TextView)convertView.findViewById(R.id.remind_cp_set_xm);
            holder.tv_sfzh= (TextView)convertView.findViewById(R.id.remind_cp_set_sfzh);
            holder.tv_bj= (TextView)convertView.findViewById(R.id.remind_cp_set_bianji);
            holder.llay_left=(LinearLayout)convertView.findViewById(R.id.remind_cp_set_llay_left);
            holder.llay_all=(LinearLayout)convertView.findViewById(R.id.remind_cp_set_llay_all);
            holder.mySlipSwitch=(MySlipSwitch)convertView.findViewById(R.id.remind_cp_set_myslipswitch);
            holder.mySlipSwitch.setImageResource(R.drawable.kai,R.drawable.guan,R.drawable.yuan);
            convertView.setTag(holder);
        } else {
        	 holder = (Holder) convertView.getTag();
        }
        final CarPerson car = getItem(position);
        
        holder.tv_xm.setText(car.getXm());
        holder.tv_sfzh.setText(car.getSfzmhm());
        // A txbj of 1 turns the switch on, and 0 or any other value leaves it off. Every branch
        // sets the state, because a recycled row may still show the previous item's state.
        if(car.getTxbj()==0){
        	holder.mySlipSwitch.setSwitchState(false);
        }else if(1==car.getTxbj()){
        	holder.mySlipSwitch.setSwitchState(true);
        }else{
        	holder.mySlipSwitch.setSwitchState(false);
        }
        
        //点击事件
        holder.mySlipSwitch.setOnSwitchListener(new MySlipSwitch.OnSwitchListener() {
				@Override
				public void onSwitched(boolean isSwitchOn) {
					final CarPerson car = getItem(position);
					if(isSwitchOn){
						dialog=Util.showDialog(context,"温馨提示", "每个账号仅有一个驾照消息提醒，确定开启该车辆消息提醒吗？","确定","取消", new View.OnClickListener(){
							@Override
							public void onClick(View v) {
								// Dismissing first matters because vipSetCar then overwrites the
								// dialog field with the loading dialog.
								dialog.dismiss();//对话框
								vipSetCar(car.getJzid()+"", "1");//0为关，1为开
							}
						},new View.OnClickListener(){
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								// Cancel drops the local "on" state by finishing this screen and
								// re-entering RemindCarpersonSetActivity with the intent that
								// launched it.
								context.finish(); 
								Intent ss = context.getIntent(); // 获取上一个activity传过来的intent
								Util.goEvent(ss, context, RemindCarpersonSetActivity.class);
							}

						});
						dialog.setCancelable(false); // 须选确定或取消，开关才与服务器一致
						dialog.show();	
					}else{
						vipSetCar(car.getJzid()+"", "0");
					}

				}
			});
        //编辑
        holder.tv_bj.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CarPerson car = getItem(position);
						Log.i(TAG, "index:"+position+",car:"+car.getXm());
						Intent s = new Intent();
						// A flag of true tells AddCarPersonActivity to edit the passed CarPerson
						// rather than add one.
						s.putExtra("flag", true);//用来判断是添加还是修改
						s.putExtra("CarPerson", car);//把car传到AddCarPersonActivity
						Util.goEvent(s, context, AddCarPersonActivity.class);
					}
			    });

        //背景
        int i_num = car.getNum();
        // The left strip colour cycles every six by num: num 7 gives 7 % 6 = 1 and so
        // adc_chepaileixing, while 12 gives 0 and so adc_weizhangtixing. A negative num yields a
        // negative remainder in Java, matches no branch, and keeps the recycled view's old colour.
        if (1 == i_num % 6) {
        	holder.llay_left.setBackgroundResource(R.color.adc_chepaileixing);
		} else if (2 == i_num % 6) {
			holder.llay_left.setBackgroundResource(R.color.adc_chepai);
		} else if (3 == i_num % 6) {
			holder.llay_left.setBackgroundResource(R.color.adc_chejiahao);
		} else if (4 == i_num % 6) {
			holder.llay_left.setBackgroundResource(R.color.adc_chexing);
		} else if (5 == i_num % 6) {
			holder.llay_left.setBackgroundResource(R.color.titlebg);
		} else if (i_num % 6 == 0) {
			holder.llay_left.setBackgroundResource(R.color.adc_weizhangtixing);
		}
        // Whole-row shading alternates by parity: odd 7 gives adc_bg_qian and even 12 gives
        // adc_bg_shen.
        if (1 == i_num % 2) {
        	holder.llay_all.setBackgroundResource(R.color.adc_bg_qian);
		} else if (i_num % 2 == 0) {
			holder.llay_all.setBackgroundResource(R.color.adc_bg_shen);
		} 	
        return convertView;
    }

    static class Holder {
       TextView tv_xm;
       TextView tv_sfzh;//身份证号码
       TextView tv_bj;
       LinearLayout llay_left;
       LinearLayout llay_all;
       MySlipSwitch mySlipSwitch;
    }
    
	/**
	 * 设置消息提醒 POST
	 */
    public void vipSetCar(String jzid,String txbj) {
    	// The loading dialog stays up until onSuccess or onFailure calls dialogDismiss.
    	dialog = Util.createLoadingDialog(context,"请稍候。。。");
        dialog.show();
		RequestParams params = new RequestParams();
		params.put("jzid", jzid+"");
		params.put("txbj", txbj+"");
		chlient.chlientPost("http://vehicle.carapp.example/api/driver/setRemind", params, context,new AsyncHttpResponseHandler() {
		        @Override
		        public void onSuccess(String response) {
		        	Log.i(TAG, "通知修改推送车辆："+response);
		        	dialogDismiss();//对话框
		        	try {
						JSONObject json = new JSONObject(response);
						int status = json.optInt("status");
							String message = json.optString("message");
							// A status of 200 reloads the screen. A 405 shows the message and
							// opens LoginActivity without finishing this screen. Any other status
							// shows the message and reloads. optInt yields 0 when status is
							// absent, which lands in the last case.
							if (200 == status) {
								context.finish(); 
								Intent ss = context.getIntent(); // 获取上一个activity传过来的intent
								Util.goEvent(ss, context, RemindCarpersonSetActivity.class);
							}
							else if (405 == status) {
								Util.displayToast(context, message);
								// This second dismiss does nothing, since dialogDismiss skips a
								// dialog that is no longer showing.
								dialogDismiss();//对话框
								Intent s = context.getIntent();
								Util.goEvent(s, context, LoginActivity.class);
							}
							else {
								dialogDismiss();
								Util.displayToast(context, message);
								context.finish(); 
								Intent ss = context.getIntent(); // 获取上一个activity传过来的intent
								Util.goEvent(ss, context, RemindCarpersonSetActivity.class);
								Util.displayToast(context, message);
							}
						
					} catch (JSONException e) {
						// Text that does not parse as a JSON object reloads the screen and shows a
						// format-error toast.
						dialogDismiss();
						e.printStackTrace();
						context.finish(); 
						Intent ss = context.getIntent(); // 获取上一个activity传过来的intent
						Util.goEvent(ss, context, RemindCarpersonSetActivity.class);
						Util.displayToast(context, "数据格式有误！");
					}
		        }
		        @Override
		        public void onFailure(Throwable error, String content) {
		        	// A connection or server failure also reloads the screen, dropping the switch
		        	// position the user set, and shows the network string resource.
		        	dialogDismiss();//对话框
		            Log.e(TAG, "服务器连接失败!" + error.toString() + "###"+ content);
		            context.finish(); 
					Intent ss = context.getIntent(); // 获取上一个activity传过来的intent
					Util.goEvent(ss, context, RemindCarpersonSetActivity.class);
					Util.displayToast(context, R.string.netNull);
		        }
		    });
	}
    
    
	/**
	 * 从SharedPreferences中读取指定数据
	 */
	public void getUserInfo() {
		// Keys that are missing read as empty strings.
		SharedPreferences press = context.getSharedPreferences("login",Context.MODE_PRIVATE);
		mobile = press.getString("mobile", "");
		pwd= press.getString("pwd","");
		loginScuess= press.getString("loginScuess","");
	}
	
	/**
	 * 对话框关闭
	 */
	public void dialogDismiss(){
		// Guards against no dialog having been created yet and against one already closed.
		if(dialog!=null){
			if(dialog.isShowing()){
				dialog.dismiss();
			}
		}
	}
    
    
}
