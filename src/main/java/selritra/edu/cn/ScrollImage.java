/*
 * An auto-advancing banner: it inflates scroll_image and holds the pager, the page indicator and a
 * title view. setBitmapList rebuilds one image page per address, wires the indicator as the
 * pager's scroll callback and returns to page 0. start() makes nextPage repost itself every ms
 * milliseconds until stop() removes it.
 */
package selritra.edu.cn;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerex.chengliancar.activity.R;
import com.cylerex.chengliancar.utils.AsyncImageLoader;

import java.util.List;

/**
 * 自动轮播的广告图：每隔一段时间翻到下一张，底部显示标题和页码点
 */
public class ScrollImage extends FrameLayout {

	private ImageScrollView imageScrollView;
	private PageControlView pageControlView;
	private TextView tv_title;
	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
	/**
	 * Bound to the looper of the thread that constructs the view.
	 */
	private Handler handler = new Handler();
	private int ms;

	private Runnable nextPage = new Runnable() {
		public void run() {
			int count = imageScrollView.getChildCount();
			// The modulo wraps the last page back to the first: with 3 pages, index 2 goes to 0.
			imageScrollView.scrollToScreen((imageScrollView.getCurrentScreenIndex() + 1) % count);
			handler.postDelayed(this, ms);
		}
	};

	public ScrollImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.scroll_image, this);
		imageScrollView = (ImageScrollView) findViewById(R.id.myImageScrollView);
		pageControlView = (PageControlView) findViewById(R.id.myPageControlView);
		tv_title = (TextView) findViewById(R.id.tv_title);
	}

	/**
	 * pictures 为图片地址（空串不加载），titles 为对应标题
	 */
	public void setBitmapList(List<String> pictures, List<String> titles) {
		imageScrollView.removeAllViews();
		for (String url : pictures) {
			final ImageView iv = new ImageView(getContext());
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			if (!"".equals(url)) {
				// A cache hit is set at once below; otherwise the page stays blank until the
				// callback, which skips null from a failed download.
				Drawable cached = asyncImageLoader.loadDrawable(getContext(), url,
						new AsyncImageLoader.ImageCallback() {
							@Override
							public void imageLoaded(Drawable imageDrawable, String imageUrl) {
								if (imageDrawable != null) {
									iv.setImageDrawable(imageDrawable);
								}
							}
						});
				if (cached != null) {
					iv.setImageDrawable(cached);
				}
			}
			imageScrollView.addView(iv);
		}
		// The count includes pages whose address was empty, and titles are handed over unchecked.
		pageControlView.setCount(pictures.size());
		pageControlView.setPicTitle(tv_title, titles);
		imageScrollView.setScrollToScreenCallback(pageControlView);
		// Scrolling to 0 also reports index 0 to the indicator, so it starts on the first page.
		imageScrollView.scrollToScreen(0);
	}

	public void start(int ms) {
		this.ms = ms;
		handler.postDelayed(nextPage, ms);
	}

	public void stop() {
		handler.removeCallbacks(nextPage);
	}

	public int getPosition() {
		return imageScrollView.getCurrentScreenIndex();
	}

	public void setClickListener(OnClickListener listener) {
		// The listener covers the whole banner; getPosition tells which page was showing.
		setOnClickListener(listener);
	}
}
