/*
 * Turns IdAndText items into rows that show a name view and an id view. Recycled rows are reused
 * through a holder kept in the view tag.
 */
package com.cylerex.chengliancar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerex.chengliancar.activity.R;
import com.cylerex.chengliancar.bean.IdAndText;

import java.util.List;

/**
 * 车系、车型选择列表的adapter，每行显示名称，id隐藏在行内
 */
public class CarPinpaiListAdapter extends ArrayAdapter<IdAndText> {

	private LayoutInflater inflater;
	private ListView listView;

	public CarPinpaiListAdapter(Context context, List<IdAndText> list,
			ListView listView) {
		super(context, 0, list);
		inflater = LayoutInflater.from(context);
		this.listView = listView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			// A new row is inflated only when the list offers no recycled view. The holder stored
			// as its tag saves the view lookups on later reuse.
			convertView = inflater.inflate(R.layout.car_pinpai_item, null);
			holder = new Holder();
			holder.name = (TextView) convertView.findViewById(R.id.car_pinpai_item_name);
			holder.id = (TextView) convertView.findViewById(R.id.car_pinpai_item_id);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		IdAndText idAndText = getItem(position);
		holder.name.setText(idAndText.getText());
		// The id is a String, which matters here: setText(int) would treat a number as a string
		// resource id.
		holder.id.setText(idAndText.getId());
		return convertView;
	}

	static class Holder {
		TextView name, id;
	}
}
