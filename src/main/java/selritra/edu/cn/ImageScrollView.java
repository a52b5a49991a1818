/*
 * A ViewGroup that lays its children side by side, each exactly its own size, and shows one at a
 * time by horizontal scroll offset. scrollToScreen records the index, starts a 500 ms Scroller
 * animation and tells the callback at once, while computeScroll moves the view on each frame until
 * the animation ends.
 */
package selritra.edu.cn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向排列的图片页，滚动到指定的一屏并回调当前页
 */
public class ImageScrollView extends ViewGroup {

	private Scroller scroller;
	private int currentScreenIndex = 0;
	private ScrollToScreenCallback scrollToScreenCallback;

	public ImageScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Each child is measured exactly to the group's size, so every page fills the view.
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(w, h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// With a width of 480, child 2 spans x from 960 to 1440.
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Snapping only when idle keeps a relayout from cutting off a running animation, and
		// recomputes the offset from the index after a size change.
		if (scroller.isFinished()) {
			scrollTo(currentScreenIndex * width, 0);
		}
	}

	public void scrollToScreen(int whichScreen) {
		currentScreenIndex = whichScreen;
		// Relative to the current offset: from screen 2 at width 480 (scrollX 960) to screen 0, dx
		// is -960.
		int dx = whichScreen * getWidth() - getScrollX();
		scroller.startScroll(getScrollX(), 0, dx, 0, 500);
		invalidate();
		if (scrollToScreenCallback != null) {
			// The callback fires when the animation starts, not when it ends.
			scrollToScreenCallback.callback(whichScreen);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	public int getCurrentScreenIndex() {
		return currentScreenIndex;
	}

	public void setScrollToScreenCallback(ScrollToScreenCallback scrollToScreenCallback) {
		this.scrollToScreenCallback = scrollToScreenCallback;
	}

	public interface ScrollToScreenCallback {
		void callback(int currentIndex);
	}
}
