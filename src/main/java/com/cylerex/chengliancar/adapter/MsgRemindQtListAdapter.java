/*
 * Binds a list of QueryResult items to rows of the msg_remind_qt_item layout for a ListView, and
 * reuses recycled row views through a Holder kept in each view's tag. getView fills in the plate
 * and wfsj text. It uses the item's num to pick one of six colors for the left strip and for the
 * time and syts text. It uses the item's type to choose the label text. The sign of wfjfs decides
 * whether the row reads as time still left or time already passed, and the syts view shows its
 * magnitude.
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
public class MsgRemindQtListAdapter extends ArrayAdapter<QueryResult> {

	/**
	 * Taken once from the activity in the constructor and reused for every row inflated in
	 * getView.
	 */
	private LayoutInflater inflater;
	private static final String TAG = "MsgRemindQtListAdapter";
	private ListView listView;
	private Context context;

	public MsgRemindQtListAdapter(Activity activity,
			List<QueryResult> qrList, ListView listView) {
		// The ArrayAdapter item layout id is 0 because getView below inflates its own row layout
		// instead.
		super(activity, 0, qrList);
		// Cache the LayoutInflate to avoid asking for a new one each time.
		this.listView = listView;
		inflater = activity.getLayoutInflater();
		this.context = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A null convertView means no recycled row is on offer. A row is inflated, its child views
		// are looked up once, and they are kept in a Holder set as the view's tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.msg_remind_qt_item, null);

			holder = new Holder();

			holder.llay_left = (LinearLayout) convertView
					.findViewById(R.id.msg_remind_qt_item_llay_left);
			holder.cph = (TextView) convertView
					.findViewById(R.id.msg_remind_qt_item_tv_chepaihao);
			holder.time = (TextView) convertView
					.findViewById(R.id.msg_remind_qt_item_tv_time);
			holder.syts = (TextView) convertView
					.findViewById(R.id.msg_remind_qt_item_tv_syts);
			holder.title = (TextView) convertView
					.findViewById(R.id.msg_remind_qt_item_tv_title);
			holder.jls = (TextView) convertView
					.findViewById(R.id.msg_remind_qt_item_tv_jls);
			convertView.setTag(holder);
		} else {

			// Each row this adapter builds carries a Holder tag, so a recycled row skips the
			// findViewById lookups.
			holder = (Holder) convertView.getTag();
		}

		QueryResult queryResult = getItem(position);
		holder.cph.setText(queryResult.getPlate());
		holder.time.setText(queryResult.getWfsj());

		// Colors repeat every six items. For example, num 7 gives 7 % 6 = 1 and adc_chepaileixing,
		// and num 12 gives 0 and adc_weizhangtixing. A negative num leaves a remainder from -1 to
		// -5, matches no branch, and keeps whatever colors the recycled row already had.
		int i_num = queryResult.getNum();
		if (1 == i_num % 6) {
			holder.llay_left.setBackgroundResource(R.color.adc_chepaileixing);
			holder.time.setTextColor(context.getResources().getColor(
					R.color.adc_chepaileixing));
			holder.syts.setTextColor(context.getResources().getColor(
					R.color.adc_chepaileixing));
		} else if (2 == i_num % 6) {
			holder.llay_left.setBackgroundResource(R.color.adc_chepai);
			holder.time.setTextColor(context.getResources().getColor(
					R.color.adc_chepai));
			holder.syts.setTextColor(context.getResources().getColor(
					R.color.adc_chepai));
		} else if (3 == i_num % 6) {
			holder.llay_left.setBackgroundResource(R.color.adc_chejiahao);
			holder.time.setTextColor(context.getResources().getColor(
					R.color.adc_chejiahao));
			holder.syts.setTextColor(context.getResources().getColor(
					R.color.adc_chejiahao));
		} else if (4 == i_num % 6) {
			holder.llay_left.setBackgroundResource(R.color.adc_chexing);
			holder.time.setTextColor(context.getResources().getColor(
					R.color.adc_chexing));
			holder.syts.setTextColor(context.getResources().getColor(
					R.color.adc_chexing));
		} else if (5 == i_num % 6) {
			holder.llay_left.setBackgroundResource(R.color.titlebg);
			holder.time.setTextColor(context.getResources().getColor(
					R.color.titlebg));
			holder.syts.setTextColor(context.getResources().getColor(
					R.color.titlebg));
		} else if (i_num % 6 == 0) {
			holder.llay_left
					.setBackgroundResource(R.color.adc_weizhangtixing);
			holder.time.setTextColor(context.getResources().getColor(
					R.color.adc_weizhangtixing));
			holder.syts.setTextColor(context.getResources().getColor(
					R.color.adc_weizhangtixing));
		}

		int i_wfjfs = queryResult.getWfjfs();
		// A wfjfs of zero counts as still within the period. In both branches, a type other than 1
		// or 2 leaves title and jls unset, so they keep a recycled row's old text.
		if (i_wfjfs >= 0) {
			int type = queryResult.getType();

			// 1 审车时间 2 审照时间
			if (type == 1) {
				holder.title.setText("审车时间");
				holder.jls.setText("距离审车时间还有");
			} else if (type == 2) {
				holder.title.setText("审照时间");
				holder.jls.setText("距离审照时间还有");
			}
			holder.syts.setText(queryResult.getWfjfs() + "");

		} else {
			int type = queryResult.getType();

			// 1 审车时间 2 审照时间
			if (type == 1) {
				holder.title.setText("审车时间");
				holder.jls.setText("超过审车时间");
			} else if (type == 2) {
				holder.title.setText("审照时间");
				holder.jls.setText("超过审照时间");
			}

			// Converting to double lets %.0f print the magnitude without a sign. For example,
			// wfjfs -3 becomes -3.0, is negated to 3.0, and is shown as "3".
			double d_wfjfs = i_wfjfs;
			holder.syts.setText(String.format("%.0f", d_wfjfs < 0 ? -d_wfjfs
					: d_wfjfs) + "");

		}

		return convertView;
	}

	static class Holder {
		LinearLayout llay_left;
		TextView cph, time, syts, title, jls;
	}
}
