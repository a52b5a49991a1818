/*
 * Binds QueryResult push messages to rows of the push_msg_item layout for a ListView, and reuses
 * row views through a Holder in each view's tag. getView sets the plate, time and content text. It
 * picks an icon for the logo area from the item's type, a strip color from num modulo 6, and a
 * light or dark row background from num modulo 2.
 */
package com.cylerex.chengliancar.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerex.chengliancar.activity.R;
import com.cylerex.chengliancar.bean.QueryResult;

import java.util.List;

/**
 * 提醒消息界面listview的adapter
 */
public class PushMsgItemListAdapter extends ArrayAdapter<QueryResult> {

	private LayoutInflater inflater;
	private static final String TAG = "PushMsgItemListAdapter";
	private ListView listView;
	private Context context;

	public PushMsgItemListAdapter(Activity activity,
			List<QueryResult> qrList, ListView listView) {
		// Layout id 0 is passed because getView inflates push_msg_item itself.
		super(activity, 0, qrList);
		// Cache the LayoutInflate to avoid asking for a new one each time.
		this.listView = listView;
		inflater = activity.getLayoutInflater();
		this.context = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Only a fresh inflation looks up the three layouts and three text views. Recycled rows
		// reuse the Holder from their tag.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.push_msg_item, null);

			holder = new Holder();
			holder.llay_left = (LinearLayout) convertView
					.findViewById(R.id.push_msg_item_llay_left);
			holder.llay_logo = (LinearLayout) convertView
					.findViewById(R.id.push_msg_item_llay_logo);
			holder.llay_all = (LinearLayout) convertView
					.findViewById(R.id.push_msg_item_llay_all);

			holder.tv_cph = (TextView) convertView
					.findViewById(R.id.push_msg_item_tv_cph);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.push_msg_item_tv_time);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.push_msg_item_tv_content);
			convertView.setTag(holder);
		} else {

			holder = (Holder) convertView.getTag();
		}

		QueryResult queryResult = getItem(position);


		holder.tv_cph.setText(queryResult.getPlate());
		holder.tv_time.setText(queryResult.getTime());
		holder.tv_content.setText(queryResult.getContet());
		
		// 类型 1 审车 2 审照 3 违章 4 系统
		int type=queryResult.getType();
		
		// Types 1 to 4 each pick a drawable. Any other type leaves the logo background that a
		// recycled row already had.
		if(type==1){
			holder.llay_logo.setBackgroundResource(R.drawable.msg_sc);
		}else if(type==2){
			holder.llay_logo.setBackgroundResource(R.drawable.msg_sz);
		}else if(type==3){
			holder.llay_logo.setBackgroundResource(R.drawable.msg_wz);
		}else if(type==4){
			holder.llay_logo.setBackgroundResource(R.drawable.msg_xt);
		}
		

		// For example, num 5 gives 5 % 6 = 5, so the strip uses titlebg. A negative num matches
		// none of the six branches and keeps the old strip color.
		int i_num = queryResult.getNum();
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
			holder.llay_left
					.setBackgroundResource(R.color.adc_weizhangtixing);
		}

		// 奇偶行交替背景色
		if (1 == i_num % 2) {
			// An odd num, such as 7 with 7 % 2 = 1, takes adc_bg_qian, and an even num takes
			// adc_bg_shen, so consecutive nums alternate. A negative odd num gives -1 and keeps
			// the old background.
			holder.llay_all.setBackgroundResource(R.color.adc_bg_qian);
		} else if (i_num % 2 == 0) {
			holder.llay_all.setBackgroundResource(R.color.adc_bg_shen);
		}

		return convertView;
	}

	static class Holder {
		LinearLayout llay_left, llay_logo, llay_all;
		TextView tv_cph, tv_time, tv_content;
	}
}
