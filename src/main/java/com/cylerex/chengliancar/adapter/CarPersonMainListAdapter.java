/*
 * Shows a list of CarPerson entries, one row per item, with getXm() in the name view and
 * getSfzmhm() in the idnum view. getView inflates carperson_main_item only when the ListView
 * offers no recycled row, caches the two TextViews in a Holder stored as the view's tag, and
 * rebinds both texts for every position.
 */
package com.cylerex.chengliancar.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cylerex.chengliancar.activity.R;
import com.cylerex.chengliancar.bean.CarPerson;

import java.util.List;

/**
 * 车主信息列表适配器
 */
public class CarPersonMainListAdapter extends ArrayAdapter<CarPerson> {
	private static final String TAG = CarPersonMainListAdapter.class.getSimpleName();
	private LayoutInflater inflater;

	public CarPersonMainListAdapter(Activity context, List<CarPerson> carList) {
		super(context, 0, carList);
		inflater = context.getLayoutInflater();

	}

	/**
	 * 重写方法
	 * 
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A recycled row already carries its Holder as its tag, so findViewById runs once per
		// inflated row, not once per bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.carperson_main_item, null);
			holder = new Holder();
			holder.name = (TextView) convertView.findViewById(R.id.carperson_main_item_tv_name);
			holder.idnum = (TextView) convertView.findViewById(R.id.carperson_main_item_tv_idnum);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();

		}
		CarPerson carPerson = getItem(position);
		holder.name.setText(carPerson.getXm());
		holder.idnum.setText(carPerson.getSfzmhm());
		return convertView;
	}

	/**
	 * 列表项视图缓存
	 * 
	 */
	static class Holder {
		TextView name;
		TextView idnum;

	}
}
