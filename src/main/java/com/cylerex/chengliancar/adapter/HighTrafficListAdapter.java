/*
 * Shows LukuangInfo entries as rows with getNo(), a time converted from getAddtime() by
 * Util.StringToTimesas, and getMessage(). Rows are recycled through a Holder stored as the view's
 * tag. Only the row at position 0 shows its share view. Tapping that view builds one text from
 * name, number, message and the raw add time and passes it, with the context, to Util.goEventt.
 */
package com.cylerex.chengliancar.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerex.chengliancar.activity.R;
import com.cylerex.chengliancar.bean.LukuangInfo;
import com.cylerex.chengliancar.utils.Util;

import java.util.List;

/**
 * 高速路况列表适配器
 */
public class HighTrafficListAdapter extends ArrayAdapter<LukuangInfo> {
	private static final String TAG = "BaoyangDaAdapter";
	private ListView listView;
	private LayoutInflater inflater;
	private Context context;

	public HighTrafficListAdapter(Activity context,
			List<LukuangInfo> lukuangList, ListView listView) {
		super(context, 0, lukuangList);
		this.listView = listView;
		this.inflater = context.getLayoutInflater();
		this.context = context;
	}

	/**
	 * 重写方法
	 * 
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		//复用listview的可复用的view,提升性能
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_hightraffic,
					null);
			holder = new Holder();
			holder.id = (TextView) convertView
					.findViewById(R.id.item_hightraffic_tv_id);
			holder.date = (TextView) convertView
					.findViewById(R.id.item_hightraffic_tv_date);
			holder.content = (TextView) convertView
					.findViewById(R.id.item_hightraffic_tv_content);
			holder.imgshare = (TextView) convertView
					.findViewById(R.id.item_hightraffic_img_share);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Log.i(TAG, "position:"+position);
		// Visibility is set in both branches because a recycled row that once held position 0
		// would otherwise keep its share view visible at another position.
		if(position == 0){
			holder.imgshare.setVisibility(View.VISIBLE);
		}else{
			holder.imgshare.setVisibility(View.GONE);
		}
		final LukuangInfo lukuangInfo = getItem(position);
		// Prefixing "" turns getNo() into a String, so setText takes its text overload whatever
		// type getNo() returns.
		holder.id.setText(""+lukuangInfo.getNo());
		//时间戳转时间
		holder.date.setText(Util.StringToTimesas(lukuangInfo.getAddtime()));
		holder.content.setText(lukuangInfo.getMessage());
		// A new listener replaces the old one on each bind, so it uses this position's lukuangInfo
		// rather than the item the recycled row showed before.
		holder.imgshare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//分享
				Util.goEventt(context, lukuangInfo.getName()+lukuangInfo.getNo()+lukuangInfo.getMessage()+" "+lukuangInfo.getAddtime());
			}
		});
		return convertView;
	}

	/**
	 * 列表项视图缓存
	 * 
	 */
	static class Holder {
		TextView id;
		TextView date;
		TextView content;
		TextView imgshare;
	}
}
