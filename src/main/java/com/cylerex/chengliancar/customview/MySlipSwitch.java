/*
 * Draws a two-state switch: the on or off bitmap stretched over the view, plus the slider bitmap
 * scaled to full height at the right or left edge. Releasing a touch counts as a click, which
 * flips the state, redraws and tells the listener; setSwitchState changes the state silently.
 * setImageResource must be called before the first measure and draw, because both read the
 * bitmaps.
 */
package com.cylerex.chengliancar.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 开关控件：开、关两张背景图和一个滑块，点击切换状态
 */
public class MySlipSwitch extends View {

	private Bitmap switch_on_bg, switch_off_bg, slip_btn;
	private boolean isSwitchOn = false;
	private OnSwitchListener onSwitchListener;

	public MySlipSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void setImageResource(int switchOnBg, int switchOffBg, int slipBtn) {
		switch_on_bg = BitmapFactory.decodeResource(getResources(), switchOnBg);
		switch_off_bg = BitmapFactory.decodeResource(getResources(), switchOffBg);
		slip_btn = BitmapFactory.decodeResource(getResources(), slipBtn);
		// requestLayout is needed because the measured size depends on the on-bitmap's size;
		// invalidate redraws with the new images.
		requestLayout();
		invalidate();
	}

	// 设置开关状态，不通知监听
	public void setSwitchState(boolean switchState) {
		isSwitchOn = switchState;
		invalidate();
	}

	public void setOnSwitchListener(OnSwitchListener listener) {
		onSwitchListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 默认为背景图大小，布局给定的尺寸优先
		setMeasuredDimension(resolveSize(switch_on_bg.getWidth(), widthMeasureSpec),
				resolveSize(switch_on_bg.getHeight(), heightMeasureSpec));
	}

	// 背景铺满控件，滑块开时在右、关时在左
	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		canvas.drawBitmap(isSwitchOn ? switch_on_bg : switch_off_bg, null, new Rect(0, 0, w, h), null);
		// Keeps the slider's aspect ratio at the view's height: a 40×30 slider in a view 60 px
		// tall is drawn 80 px wide.
		int btnWidth = slip_btn.getWidth() * h / slip_btn.getHeight();
		int left = isSwitchOn ? w - btnWidth : 0;
		canvas.drawBitmap(slip_btn, null, new Rect(left, 0, left + btnWidth, h), null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			performClick();
		}
		// Returning true for every action is what lets the view receive the ACTION_UP. A release
		// even outside the view still toggles it.
		return true;
	}

	// 点击切换开关并通知监听
	@Override
	public boolean performClick() {
		isSwitchOn = !isSwitchOn;
		invalidate();
		if (onSwitchListener != null) {
			onSwitchListener.onSwitched(isSwitchOn);
		}
		// super.performClick also runs any OnClickListener and sends the accessibility click
		// event.
		return super.performClick();
	}

	public interface OnSwitchListener {
		void onSwitched(boolean isSwitchOn);
	}
}
