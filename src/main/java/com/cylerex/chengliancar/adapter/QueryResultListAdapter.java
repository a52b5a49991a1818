/*
 * Binds QueryResult items to rows of the query_results_item layout for a ListView, and reuses row
 * views through a Holder kept in each view's tag. getView turns the numeric clbj and jkbj flags
 * into fixed labels and copies the wfsj, wfdz, fkje, jllx and wfxw values into text views. It then
 * uses num modulo 6 to color the left strip and the fkje and wfkf text, and num modulo 2 to
 * alternate the row background.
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
 * 查询结果界面listview的adapter
 */
public class QueryResultListAdapter extends ArrayAdapter<QueryResult> {

	/**
	 * Obtained once from the activity and reused for each row inflated in getView.
	 */
	private LayoutInflater inflater;
	private static final String TAG = "QueryResultListAdapter";
	private ListView listView;
	private Context context;

	public QueryResultListAdapter(Activity activity,
			List<QueryResult> qrList, ListView listView) {
		// Layout id 0 is passed because getView inflates query_results_item itself.
		super(activity, 0, qrList);
		// Cache the LayoutInflate to avoid asking for a new one each time.
		this.listView = listView;
		inflater = activity.getLayoutInflater();
		this.context = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A fresh row has its seven text views and two layouts looked up once and stored in a
		// Holder tag. Recycled rows take that Holder back from the tag.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.query_results_item, null);

			holder = new Holder();
			holder.llay_left = (LinearLayout) convertView
					.findViewById(R.id.qu_re_it_llay_left);
			holder.llay_all = (LinearLayout) convertView
					.findViewById(R.id.qu_re_it_llay_all);

			holder.wfsj = (TextView) convertView
					.findViewById(R.id.qu_re_it_wfsj);
			holder.wfdz = (TextView) convertView
					.findViewById(R.id.qu_re_it_wfdz);
			holder.fkje = (TextView) convertView
					.findViewById(R.id.qu_re_it_fkje);
			holder.wfxw = (TextView) convertView
					.findViewById(R.id.qu_re_it_wfxw);
			holder.clbj = (TextView) convertView
					.findViewById(R.id.qu_re_it_clbj);
			holder.jkbj = (TextView) convertView
					.findViewById(R.id.qu_re_it_jkbj);
			holder.wfkf = (TextView) convertView
					.findViewById(R.id.qu_re_it_wfkf);
			convertView.setTag(holder);
		} else {

			holder = (Holder) convertView.getTag();
		}

		QueryResult queryResult = getItem(position);
		// Each branch sets text, so a recycled row always gets its clbj label replaced. 0 shows
		// 未裁决, 1 shows 已裁决, and any other value, such as 2 or -1, shows 其他.
		if (queryResult.getClbj() == 0) {
			holder.clbj.setText("未裁决");
		} else if (1 == queryResult.getClbj()) {
			holder.clbj.setText("已裁决");
		} else {
			holder.clbj.setText("其他");
		}

		// The same three-way split applies to jkbj. 0 shows 未缴款, 1 shows 已缴款, and every other
		// value shows 无需缴款.
		if (queryResult.getJkbj() == 0) {
			holder.jkbj.setText("未缴款");
		} else if (1 == queryResult.getJkbj()) {
			holder.jkbj.setText("已缴款");
		} else {
			holder.jkbj.setText("无需缴款");
		}

		holder.wfsj.setText(queryResult.getWfsj());
		holder.wfdz.setText(queryResult.getWfdz());
		holder.fkje.setText(queryResult.getFkje());
		// The wfkf view is filled from the item's jllx value.
		holder.wfkf.setText(queryResult.getJllx());
		holder.wfxw.setText(queryResult.getWfxw());

		// For example, num 10 gives 10 % 6 = 4 and adc_chexing for the strip and both texts. A
		// negative num leaves a remainder that matches no branch, so the earlier colors stay.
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

		// 奇偶行交替背景色
		if (1 == i_num % 2) {
			// An odd num takes adc_bg_qian. An even num, such as 10 with 10 % 2 = 0, takes
			// adc_bg_shen, so neighbouring nums alternate.
			holder.llay_all.setBackgroundResource(R.color.adc_bg_qian);
		} else if (i_num % 2 == 0) {
			holder.llay_all.setBackgroundResource(R.color.adc_bg_shen);
		}

		return convertView;
	}

	static class Holder {
		LinearLayout llay_left, llay_all;
		TextView wfsj, wfdz, fkje, wfxw, clbj, jkbj, wfkf;
	}
}
