/*
 * Turns a list of Brand into rows that show the brand name, with a letter header above the first
 * row of each letter group. As a SectionIndexer it uses character codes as sections: 'A' to 'Z',
 * or '#'. SideBar passes a letter's code to getPositionForSection to jump the list. Each letter
 * gets one header only when the list is ordered so that each letter forms one run.
 */
package com.cylerex.chengliancar.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cylerex.chengliancar.activity.R;
import com.cylerex.chengliancar.bean.Brand;

import java.util.List;

/**
 * 汽车品牌列表的adapter：首字母变化处显示字母标题，按字母分组供SideBar定位
 */
public class BrandpinpaiListAdapter extends ArrayAdapter<Brand> implements SectionIndexer {

	private LayoutInflater inflater;

	public BrandpinpaiListAdapter(Context context, List<Brand> list, Activity activity) {
		super(context, 0, list);
		inflater = activity.getLayoutInflater();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			// A row is inflated only when no recycled view is offered. The holder in its tag
			// avoids repeated findViewById calls.
			convertView = inflater.inflate(R.layout.brand_pinpai_list_item, null);
			holder = new Holder();
			holder.catalog = (TextView) convertView.findViewById(R.id.brand_pinpai_list_item_catalog);
			holder.title = (TextView) convertView.findViewById(R.id.brand_pinpai_list_item_title);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		int section = getSectionForPosition(position);
		// 与上一行首字母不同时显示字母标题
		if (position == 0 || section != getSectionForPosition(position - 1)) {
			holder.catalog.setVisibility(View.VISIBLE);
			// The section is a character code, so casting it back gives the header letter, e.g. 66
			// becomes "B".
			holder.catalog.setText(String.valueOf((char) section));
		} else {
			holder.catalog.setVisibility(View.GONE);
		}
		holder.title.setText(getItem(position).getName());
		return convertView;
	}

	/**
	 * 某行的分组：品牌字母的大写首字母，非A-Z的为'#'
	 */
	@Override
	public int getSectionForPosition(int position) {
		// Examples: sortLetters "b" gives 'B' (66), "" gives '#', and "3" gives '#' because it is
		// outside A to Z.
		String letter = getItem(position).getSortLetters();
		char c = letter.length() > 0 ? Character.toUpperCase(letter.charAt(0)) : '#';
		return c >= 'A' && c <= 'Z' ? c : '#';
	}

	/**
	 * 该字母分组的第一行，没有则为-1
	 */
	@Override
	public int getPositionForSection(int section) {
		// A linear scan from the top returns the first matching row, so each call costs time in
		// proportion to the list size.
		for (int i = 0; i < getCount(); i++) {
			if (getSectionForPosition(i) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		// Returns no section objects; lookups go through character codes in getPositionForSection
		// instead.
		return null;
	}

	static class Holder {
		TextView catalog, title;
	}
}
