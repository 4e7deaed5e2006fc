/*
 * Draws the entries of b as an evenly spaced column and maps each touch's y position to one of
 * them. choose holds the highlighted index. A touch updates it, notifies the listener and shows
 * the optional TextView only when the index changes; up or cancel clears the highlight and hides
 * the TextView. Every touch is consumed and followed by a redraw.
 */
package com.dradevik.dddc.ddviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧A-Z字母索引条，触摸到的字母通过监听回调，并在设置的TextView中放大显示。
 */
public class SideBar extends View {
	public static String[] b = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z", "#" };
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private int choose = -1;
	private Paint paint = new Paint();
	private TextView mTextDialog;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	/** 显示当前触摸字母的TextView */
	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Integer division leaves the remainder blank at the bottom; e.g. height 550 over 27
		// entries gives rows of 20 pixels and 10 unused.
		int singleHeight = height / b.length;
		paint.setAntiAlias(true);
		paint.setTextSize(getResources().getDisplayMetrics().density * 12);
		for (int i = 0; i < b.length; i++) {
			paint.setColor(i == choose ? Color.RED : Color.GRAY);
			float xPos = width / 2 - paint.measureText(b[i]) / 2;
			// drawText positions text by its baseline, so entry i sits on the bottom edge of row
			// i.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(b[i], xPos, yPos, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// E.g. height 540 and y 100 give 100 / 540 * 27 = 5, the letter F. Truncation toward zero
		// makes a y slightly above the top still give 0. Farther above, or at the bottom edge and
		// beyond, the index leaves 0 to 26 and the range check ignores it. A zero height maps to
		// 0.
		int c = getHeight() == 0 ? 0 : (int) (event.getY() / getHeight() * b.length);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
		} else if (c != choose && c >= 0 && c < b.length) {
			choose = c;
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(b[c]);
			}
			if (mTextDialog != null) {
				mTextDialog.setText(b[c]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
		}
		invalidate();
		return true;
	}
}
