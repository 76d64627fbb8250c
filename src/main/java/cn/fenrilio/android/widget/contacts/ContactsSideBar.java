/*
 * A vertical letter index bar. onDraw divides the view height evenly among the strings given to
 * setTexts and draws each one centred in its slot. onTouchEvent maps the finger's y position to
 * the same slot index and reports that string and index to the listener. Both paths read the same
 * texts array, so setTexts changes what is drawn and how touches map in one step.
 */
package cn.fenrilio.android.widget.contacts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 联系人右侧的字母条: 竖排显示 texts, 按到哪个字母就告诉 OnLetterTouchListener
 */
public class ContactsSideBar extends View {

	/**
	 * Starts as an empty array so that onDraw and onTouchEvent have a length to check before
	 * setTexts is called.
	 */
	private String[] texts = new String[0];
	private OnLetterTouchListener onLetterTouchListener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ContactsSideBar(Context context) {
		super(context);
	}

	public ContactsSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTexts(String[] texts) {
		this.texts = texts;
		invalidate();
	}

	public void setOnLetterTouchListener(OnLetterTouchListener onLetterTouchListener) {
		this.onLetterTouchListener = onLetterTouchListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (texts.length == 0)
			return;
		// For a 540px view with 27 strings, each slot is 20px high, text is 14px, and the baseline
		// of item 0 sits at 16px.
		float itemHeight = (float) getHeight() / texts.length;
		paint.setColor(Color.GRAY);
		paint.setTextSize(itemHeight * 0.7f);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < texts.length; i++)
			canvas.drawText(texts[i], getWidth() / 2f, itemHeight * (i + 0.8f), paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no listener or no strings, the event goes to the default View handling, so the bar
		// does not consume the touch.
		if (onLetterTouchListener == null || texts.length == 0)
			return super.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// 手指所在的格子, 超出上下边时取第一个或最后一个
			int position = (int) (event.getY() / getHeight() * texts.length);
			// For a 540px view with 27 strings, y=100 maps to slot 5, and y=600 below the bottom
			// maps to 30, which is clamped to 26.
			position = Math.max(0, Math.min(texts.length - 1, position));
			onLetterTouchListener.onLetterTouch(texts[position], position);
			break;
		// Every action other than down or move ends up here, so onActionUp runs for up, cancel and
		// any other action.
		default:
			onLetterTouchListener.onActionUp();
			break;
		}
		// Returning true keeps move and up events coming to this view after the down event.
		return true;
	}

	public interface OnLetterTouchListener {
		void onLetterTouch(String letter, int position);

		void onActionUp();
	}
}
