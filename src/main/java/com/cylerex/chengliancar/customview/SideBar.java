/*
 * Draws 27 index labels, A to Z and then #, evenly down its height. setTextView must be called
 * before any touch. The list's adapter must implement SectionIndexer keyed by character code, as
 * BrandpinpaiListAdapter does.
 */
package com.cylerex.chengliancar.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * 右侧字母索引条：触摸字母时在浮层显示该字母，并把列表移到该字母的分组
 */
public class SideBar extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z", "#" };
	private TextView mDialogText;
	private ListView list;
	private Paint paint = new Paint();

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GRAY);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTextView(TextView mDialogText) {
		this.mDialogText = mDialogText;
	}

	public void setListView(ListView list) {
		this.list = list;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: in a bar 540 px tall, y = 100 gives 100 * 27 / 540 = 5, which is "F". The clamp
		// maps drags above or below the bar to "A" or "#".
		int i = (int) (event.getY() * LETTERS.length / getHeight());
		i = Math.max(0, Math.min(LETTERS.length - 1, i));
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			mDialogText.setText(LETTERS[i]);
			mDialogText.setVisibility(View.VISIBLE);
			if (list != null) {
				SectionIndexer indexer = (SectionIndexer) list.getAdapter();
				// The letter's character code is the section, e.g. 'F' is 70. A result of -1,
				// meaning no rows for that letter, leaves the list where it is.
				int position = indexer.getPositionForSection(LETTERS[i].charAt(0));
				if (position != -1) {
					list.setSelection(position);
				}
			}
		} else {
			// Up, cancel and every other action hide the overlay; INVISIBLE keeps the space it
			// takes in the layout.
			mDialogText.setVisibility(View.INVISIBLE);
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight() / (float) LETTERS.length;
		// The text is 70% of the smaller of row height and width, so letters fit both ways. Each
		// baseline sits at 0.8 of its row.
		paint.setTextSize(Math.min(h, getWidth()) * 0.7f);
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(LETTERS[i], getWidth() / 2f, h * (i + 0.8f), paint);
		}
	}
}
