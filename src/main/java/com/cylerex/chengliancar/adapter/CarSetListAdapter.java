/*
 * Binds each Car to a row that shows getPlate() and a picture from getCxtpurl(), loaded through an
 * AsyncImageLoader owned by the adapter. getView reuses rows through a Holder stored as the view's
 * tag and asks the loader for the picture. It shows a non-null result at once, or the car_default
 * image when the loader returns null. The callback given to the loader looks the image view up in
 * the ListView by url instead of holding the row, because by the time it runs the row may have
 * been recycled for another car.
 */
package com.cylerex.chengliancar.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylerex.chengliancar.activity.R;
import com.cylerex.chengliancar.bean.Car;
import com.cylerex.chengliancar.utils.AsyncImageLoader;

import java.util.List;

/**
 * 我的车辆设置列表适配器
 */
public class CarSetListAdapter extends ArrayAdapter<Car> {
	private static final String TAG = "CarSetListAdapter";
	private LayoutInflater inflater;
	private ListView listView;
	private Context context;
	// 异步加载对象
	private AsyncImageLoader asyncImageLoader;

	public CarSetListAdapter(Activity context, List<Car> carList,
			ListView listView, Boolean bl) {
		super(context, 0, carList);
		inflater = context.getLayoutInflater();
		this.listView = listView;
		this.context = context;
		asyncImageLoader = new AsyncImageLoader();
	}

	/**
	 * 重写方法
	 * 
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.car_set_item, null);
			holder = new Holder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.car_set_img);
			holder.chepaihao = (TextView) convertView
					.findViewById(R.id.car_set_chepaihao);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Car car = getItem(position);
		holder.chepaihao.setText(car.getPlate());
		// 将获取的url进行图片加载绑定
		holder.image.setTag(car.getCxtpurl());
		// 调用AsyncImageLoader类
		Drawable cachedImage = asyncImageLoader.loadDrawable(context,
				car.getCxtpurl(), new AsyncImageLoader.ImageCallback() {

					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						// Each bind sets the image view's tag to its car's url, so this lookup
						// finds only a view still bound to that url. A recycled row that now shows
						// another car no longer matches, and a null result or null drawable is
						// ignored.
						ImageView imageViewByTag = (ImageView) listView
								.findViewWithTag(imageUrl);
						if (imageViewByTag != null && imageDrawable != null) {

							imageViewByTag.setImageDrawable(imageDrawable);
						}

					}
				});
		// 获取图片
		if (cachedImage == null) {// 若果拿不到图片，则设置默认的图片

			holder.image.setImageResource(R.drawable.car_default);

		} else {

			holder.image.setImageDrawable(cachedImage);

		}
		return convertView;
	}

	/**
	 * 列表项视图缓存
	 * 
	 */
	static class Holder {
		ImageView image;
		TextView chepaihao;
	}
}
