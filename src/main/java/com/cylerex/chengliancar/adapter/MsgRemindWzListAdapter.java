/*
 * Binds QueryResult items to rows of the msg_remind_wz_item layout for a ListView, and reuses
 * recycled row views through a Holder kept in each view's tag. getView copies the item's wfsj,
 * wfdz, fkje, jllx and wfxw values into five text views. It then uses num modulo 6 to choose one
 * color for the left strip and for the fkje and wfkf text.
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
public class MsgRemindWzListAdapter extends ArrayAdapter<QueryResult> {

	/**
	 * Taken once from the activity and reused for each row inflated in getView.
	 */
	private LayoutInflater inflater;
	private static final String TAG = "MsgRemindWzListAdapter";
	private ListView listView;
	private Context context;

	public MsgRemindWzListAdapter(Activity activity,
			List<QueryResult> qrList, ListView listView) {
		// The default item layout id is 0 because getView inflates msg_remind_wz_item itself.
		super(activity, 0, qrList);
		// Cache the LayoutInflate to avoid asking for a new one each time.
		this.listView = listView;
		inflater = activity.getLayoutInflater();
		this.context = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Inflation and the five findViewById lookups happen only when no recycled row is offered.
		// The Holder set as the tag carries them to later reuses of the same row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.msg_remind_wz_item, null);

			holder = new Holder();

			holder.llay_left = (LinearLayout) convertView
					.findViewById(R.id.msg_remind_wz_item_llay_left);
			holder.wfsj = (TextView) convertView
					.findViewById(R.id.msg_remind_wz_item_tv_wfsj);
			holder.wfdz = (TextView) convertView
					.findViewById(R.id.msg_remind_wz_item_tv_wfdz);
			holder.fkje = (TextView) convertView
					.findViewById(R.id.msg_remind_wz_item_tv_fkje);

			holder.wfxw = (TextView) convertView
					.findViewById(R.id.msg_remind_wz_item_tv_wfxw);
			holder.wfkf = (TextView) convertView
					.findViewById(R.id.msg_remind_wz_item_tv_wfkf);
			convertView.setTag(holder);
		} else {

			holder = (Holder) convertView.getTag();
		}

		// Every text view is rewritten on each call, because a recycled row still shows the
		// previous item's values.
		QueryResult queryResult = getItem(position);
		holder.wfsj.setText(queryResult.getWfsj());
		holder.wfdz.setText(queryResult.getWfdz());
		holder.fkje.setText(queryResult.getFkje());
		// The wfkf view shows the item's jllx value.
		holder.wfkf.setText(queryResult.getJllx());
		holder.wfxw.setText(queryResult.getWfxw());

		// Colors cycle every six items. For example, num 9 gives 9 % 6 = 3 and adc_chejiahao for
		// the strip and both texts. A negative num leaves a remainder below zero that matches no
		// branch, so the row keeps its earlier colors.
		int i_num = queryResult.getNum();
		if (1 == i_num % 6) {
			holder.llay_left.setBackgroundResource(R.color.adc_chepaileixing);
			holder.fkje.setTextColor(context.getResources().getColor(
					R.color.adc_chepaileixing));
			holder.wfkf.setTextColor(context.getResources().getColor(
					R.color.adc_chepaileixing));
		} else if (2 == i_num % 6) {
			holder.llay_left.setBackgroundResource(R.color.adc_chepai);
			holder.fkje.setTextColor(context.getResources().getColor(
					R.color.adc_chepai));
			holder.wfkf.setTextColor(context.getResources().getColor(
					R.color.adc_chepai));
		} else if (3 == i_num % 6) {
			holder.llay_left.setBackgroundResource(R.color.adc_chejiahao);
			holder.fkje.setTextColor(context.getResources().getColor(
					R.color.adc_chejiahao));
			holder.wfkf.setTextColor(context.getResources().getColor(
					R.color.adc_chejiahao));
		} else if (4 == i_num % 6) {
			holder.llay_left.setBackgroundResource(R.color.adc_chexing);
			holder.fkje.setTextColor(context.getResources().getColor(
					R.color.adc_chexing));
			holder.wfkf.setTextColor(context.getResources().getColor(
					R.color.adc_chexing));
		} else if (5 == i_num % 6) {
			holder.llay_left.setBackgroundResource(R.color.titlebg);
			holder.fkje.setTextColor(context.getResources().getColor(
					R.color.titlebg));
			holder.wfkf.setTextColor(context.getResources().getColor(
					R.color.titlebg));
		} else if (i_num % 6 == 0) {
			holder.llay_left
					.setBackgroundResource(R.color.adc_weizhangtixing);
			holder.fkje.setTextColor(context.getResources().getColor(
					R.color.adc_weizhangtixing));
			holder.wfkf.setTextColor(context.getResources().getColor(
					R.color.adc_weizhangtixing));
		}

		return convertView;
	}

	static class Holder {
		LinearLayout llay_left;
		TextView wfsj, wfdz, fkje, wfxw, wfkf;
	}
}
