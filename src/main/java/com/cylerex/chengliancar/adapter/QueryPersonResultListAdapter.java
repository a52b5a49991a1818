/*
 * Fills the shared query_results_item layout from QueryResult items with time, place, fine, type,
 * points and payment state. Rows are recycled through a holder. Each row's left strip and its fine
 * and point texts take a color that cycles through six resources by position, and the whole row
 * alternates between two backgrounds.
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
 * 驾照违章查询结果listview的adapter，行布局与车辆查询结果相同
 */
public class QueryPersonResultListAdapter extends ArrayAdapter<QueryResult> {

	/**
	 * The order matters because position % 6 picks the entry, so position 7 uses
	 * adc_chepaileixing.
	 */
	private static final int[] COLORS = { R.color.adc_weizhangtixing,
			R.color.adc_chepaileixing, R.color.adc_chepai, R.color.adc_chejiahao,
			R.color.adc_chexing, R.color.titlebg };
	private LayoutInflater inflater;
	private ListView listView;
	private Context context;

	public QueryPersonResultListAdapter(Activity activity,
			List<QueryResult> qrList, ListView listView) {
		super(activity, 0, qrList);
		this.listView = listView;
		inflater = activity.getLayoutInflater();
		this.context = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.query_results_item, null);
			holder = new Holder();
			holder.llay_left = (LinearLayout) convertView.findViewById(R.id.qu_re_it_llay_left);
			holder.llay_all = (LinearLayout) convertView.findViewById(R.id.qu_re_it_llay_all);
			holder.wfsj = (TextView) convertView.findViewById(R.id.qu_re_it_wfsj);
			holder.wfdz = (TextView) convertView.findViewById(R.id.qu_re_it_wfdz);
			holder.fkje = (TextView) convertView.findViewById(R.id.qu_re_it_fkje);
			holder.wfxw = (TextView) convertView.findViewById(R.id.qu_re_it_wfxw);
			holder.jkbj = (TextView) convertView.findViewById(R.id.qu_re_it_jkbj);
			holder.wfkf = (TextView) convertView.findViewById(R.id.qu_re_it_wfkf);
			// 驾照违章没有裁决标记
			convertView.findViewById(R.id.qu_re_it_clbj).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		QueryResult queryResult = getItem(position);
		// jkbj 0为未缴款，1为已缴款，其他无需缴款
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
		// The wfxw view shows the item's jllx value.
		holder.wfxw.setText(queryResult.getJllx());
		// Concatenating "" turns the int into a String; setText(int) would treat it as a string
		// resource id.
		holder.wfkf.setText(queryResult.getWfjfs() + "");

		// 按行号取色，奇偶行交替背景色
		int color = COLORS[position % 6];
		holder.llay_left.setBackgroundResource(color);
		// getColor turns the resource into an actual color value because setTextColor takes a
		// color, while setBackgroundResource takes the resource id itself.
		holder.fkje.setTextColor(context.getResources().getColor(color));
		holder.wfkf.setTextColor(context.getResources().getColor(color));
		// Odd positions get adc_bg_qian and even ones adc_bg_shen, so position 0 is adc_bg_shen.
		holder.llay_all.setBackgroundResource(position % 2 == 1 ? R.color.adc_bg_qian
				: R.color.adc_bg_shen);
		return convertView;
	}

	static class Holder {
		LinearLayout llay_left, llay_all;
		TextView wfsj, wfdz, fkje, wfxw, jkbj, wfkf;
	}
}
