/*
 * A circular image view. It reads a border thickness and two border colours from XML, clips the
 * normal ImageView drawing to a circle that shrinks by one thickness for each non-zero colour, and
 * then strokes the outer ring and the inner ring inside it. A zero colour skips that ring, and its
 * space goes to the image.
 */
package com.android.widget.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.example.android_custom_widget_master.R;

/**
 * 描述：圆形图片（如头像）。图片按ImageView原来的方式绘制，再裁成圆形；
 * 可选的边框由属性border_thickness、border_outside_color、border_inside_color给出：外圈一层外框色，里面一层内框色。
 */
public class RoundImageView extends ImageView {
	/**
	 * All three values stay 0 when the view is built with the one-argument constructor, which
	 * gives a circular image with no border.
	 */
	private int mBorderThickness = 0;
	private int mBorderOutsideColor = 0;
	private int mBorderInsideColor = 0;
	private final Path mPath = new Path();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
		mBorderThickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		mBorderOutsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, 0);
		mBorderInsideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, 0);
		a.recycle();
		// Stroke style makes drawCircle draw rings, and each stroke is centred on its radius.
		mPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Using the shorter side keeps the circle inside a non-square view.
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		// 两层边框各占mBorderThickness，图片画在里面的圆里
		int borders = (mBorderOutsideColor != 0 ? 1 : 0) + (mBorderInsideColor != 0 ? 1 : 0);
		// In a 100x100 view with thickness 4 and both colours set, the radius is 50 and the image
		// radius is 42; the outer ring covers 46 to 50 and the inner ring covers 42 to 46.
		float imageRadius = radius - borders * mBorderThickness;
		// When the borders use up the whole radius, nothing is drawn at all, borders included.
		if (imageRadius <= 0) {
			return;
		}
		mPath.reset();
		mPath.addCircle(cx, cy, imageRadius, Path.Direction.CW);
		// save and restore limit the circular clip to the image, so the rings drawn afterwards are
		// not clipped.
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
		if (mBorderThickness > 0) {
			mPaint.setStrokeWidth(mBorderThickness);
			// Because the stroke is centred on its path, the first ring's centre line sits half a
			// thickness inside the edge.
			float ring = radius - mBorderThickness / 2f;
			if (mBorderOutsideColor != 0) {
				mPaint.setColor(mBorderOutsideColor);
				canvas.drawCircle(cx, cy, ring, mPaint);
				ring -= mBorderThickness;
			}
			if (mBorderInsideColor != 0) {
				mPaint.setColor(mBorderInsideColor);
				canvas.drawCircle(cx, cy, ring, mPaint);
			}
		}
	}
}
