/*
 * Binds CarPerson records to rows of the query_carperson_results_item layout for a ListView, and
 * reuses row views through a Holder stored in each view's tag. getView fills text from the
 * record's wfsj, wfdz, fkje, wfjfs and wznr values. It uses num modulo 6 to pick one of six colors
 * for the left strip and for the fkje and wfkf text. It uses num modulo 2 to pick one of two
 * backgrounds for the whole row.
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
import com.cylerex.chengliancar.bean.CarPerson;

import java.util.List;

/**
 * 车人资料显示界面listview的adapter
 */
public class QueryCarpersonResultListAdapter extends ArrayAdapter<CarPerson> {

	/**
	 * Fetched once from the activity and reused for every row inflated below.
	 */
	private LayoutInflater inflater;
	private static final String TAG = "QueryCarpersonResultListAdapter";
	private ListView listView;
	private Context context;

	public QueryCarpersonResultListAdapter(Activity activity,
			List<CarPerson> qrList, ListView listView) {
		// Layout id 0 is passed because getView inflates the row layout itself.
		super(activity, 0, qrList);
		// Cache the LayoutInflate to avoid asking for a new one each time.
		this.listView = listView;
		inflater = activity.getLayoutInflater();
		this.context = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// The six text views and two layouts are looked up only once per inflated row. Afterwards,
		// the Holder from the tag is reused.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.query_carperson_results_item, null);

			holder = new Holder();
			holder.llay_left = (LinearLayout) convertView
					.findViewById(R.id.qu_cp_re_it_llay_left);
			holder.llay_all = (LinearLayout) convertView
					.findViewById(R.id.qu_cp_re_it_llay_all);

			holder.wfsj = (TextView) convertView
					.findViewById(R.id.qu_cp_re_it_wfsj);
			holder.wfdz = (TextView) convertView
					.findViewById(R.id.qu_cp_re_it_wfdz);
			holder.fkje = (TextView) convertView
					.findViewById(R.id.qu_cp_re_it_fkje);
			holder.wfxw = (TextView) convertView
					.findViewById(R.id.qu_cp_re_it_wfxw);
			holder.jkbj = (TextView) convertView
					.findViewById(R.id.qu_cp_re_it_jkbj);
			holder.wfkf = (TextView) convertView
					.findViewById(R.id.qu_cp_re_it_wfkf);
			convertView.setTag(holder);
		} else {

			holder = (Holder) convertView.getTag();
		}

		// Each text view is set again on every call, so a recycled row never shows the prior
		// record's values.
		CarPerson carPerson = getItem(position);

		holder.wfsj.setText(carPerson.getWfsj());
		holder.wfdz.setText(carPerson.getWfdz());
		// Concatenating with "" turns the fkje and wfjfs values into text. If either getter
		// returns an int, passing it straight to setText would pick the overload that treats it as
		// a string resource id.
		holder.fkje.setText(carPerson.getFkje()+"");
		// The wfkf view is filled from wfjfs.
		holder.wfkf.setText(carPerson.getWfjfs()+"");
		holder.wfxw.setText(carPerson.getWznr());
		

		// For example, num 8 gives 8 % 6 = 2 and adc_chepai for the strip and both texts. A
		// negative num matches no branch and leaves the recycled row's colors in place.
		int i_num = carPerson.getNum();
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
			// An odd num takes adc_bg_qian. An even num, such as 8 with 8 % 2 = 0, takes
			// adc_bg_shen.
			holder.llay_all.setBackgroundResource(R.color.adc_bg_qian);
		} else if (i_num % 2 == 0) {
			holder.llay_all.setBackgroundResource(R.color.adc_bg_shen);
		}

		return convertView;
	}

	static class Holder {
		LinearLayout llay_left, llay_all;
		TextView wfsj, wfdz, fkje, wfxw, jkbj, wfkf;
	}
}
