/*
 * Draws a circular progress indicator in code: a faint full ring, a brighter arc from twelve
 * o'clock whose sweep follows progress from 0 to 100, and a centre icon. The icon is a triangle
 * while paused and a square otherwise. Size defaults to 48 dp and is fitted to the measure spec,
 * and the smaller measured side becomes the ring's diameter. A single paint is shared: each draw
 * step configures it, draws and calls resetPaint. setProgress and setPause store state and
 * invalidate.
 */
package com.gartetor.zhihuiyixueyuan.widget;

import app.util.DensityUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.gartetor.zhihuiyixueyuan.R;

public class ProgressBarExt extends View {
	public int defaultSizeDp = 48;
	public int defaultStrokeWidth = 2;
	
	public int trackColor = Color.GRAY;
	public int trackAlpha = 128;
	public int progressColor = Color.WHITE;
	public int progressAlpha = 255;

	public int diameter;
	public int measuredSize = 0;
	public int strokeWidth;
	/**
	 * Values outside 0..100 are stored as given and clamped only when drawn.
	 */
	public float progress; // (0~100)
	public boolean paused;

	public Paint paint;
	public RectF arcRect;
	
	public OnCompleteListener onCompleteListener;

	public ProgressBarExt(Context context) {
		this(context, null);
	}

	public ProgressBarExt(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProgressBarExt(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// initSize runs before strokeWidth is read, so the first arcRect uses stroke 0 and
		// diameter 0. onMeasure rebuilds it with the real values.
		initSize();
		
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressBarExt, defStyle, 0);
		strokeWidth = typedArray.getDimensionPixelSize(R.styleable.ProgressBarExt_strokeWidth, DensityUtils.dpToPx(context, defaultStrokeWidth));
		typedArray.recycle();
	}

	public final void initSize() {
		float density = getContext().getResources().getDisplayMetrics().density;
		// 48 dp at density 2.0 gives 96 px; adding 0.5 before truncation rounds to the nearest
		// pixel.
		measuredSize = (int) (defaultSizeDp * density + 0.5f);
		initPaint();
	}

	public final void initPaint() {
		// The rectangle is inset by half the stroke so the stroke stays inside the view: diameter
		// 96 and stroke 4 give 2..94.
		arcRect = new RectF(strokeWidth / 2, strokeWidth / 2, diameter
				- strokeWidth / 2, diameter - strokeWidth / 2);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		paint.setColor(Color.TRANSPARENT);
		paint.setDither(true);
		paint.setFilterBitmap(true);
	}

	/**
	 * After the reset, initPaint builds a new Paint and arcRect from the current diameter and
	 * strokeWidth.
	 */
	public final void resetPaint() {
		paint.reset();
		initPaint();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
        drawTrack(canvas);
        drawProgressArc(canvas);
        // A paused bar shows the triangle, and a running bar shows the square.
        if (paused) {
        	drawPlayIcon(canvas);
        } else {
        	drawPauseIcon(canvas);
        }
	}	
	
	public final void drawTrack(Canvas canvas) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(trackColor);
		paint.setAlpha(trackAlpha);
		paint.setStrokeWidth(strokeWidth);
		canvas.drawArc(arcRect, 0, 360, false, paint);
		resetPaint();
	}
	
	public final void drawProgressArc(Canvas canvas) {
		float value = progress;
		if (value < 0) {
			value = 0;
		}
		// The sweep is 3.6 degrees per percent from -90, the top. Progress 25 sweeps 90 degrees to
		// three o'clock; negative values draw nothing, and values above 100 draw a full circle.
		double clamped = value > 100 ? 100 : value;
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(progressColor);
		paint.setAlpha(progressAlpha);
		paint.setStrokeWidth(strokeWidth);
		canvas.drawArc(arcRect, -90, (float)(clamped * 3.6), false, paint);
		resetPaint();
	}
	
	public final void drawPlayIcon(Canvas canvas) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(progressColor);
		paint.setAlpha(progressAlpha);
		paint.setStrokeWidth(strokeWidth);
		// The icon inset is 30% of the span inside the strokes: diameter 96 and stroke 4 give (96
		// - 8) * 0.3 = 26.4. The triangle's left edge sits at 1.3 insets, and its tip sits 0.7
		// insets from the right.
		float distance = (diameter - strokeWidth * 2) * 3 / 10.0f;
		Path path = new Path();
		path.reset();
		path.moveTo(strokeWidth + distance * 1.3f, distance + strokeWidth);
		path.lineTo(diameter - (strokeWidth + distance * 0.7f), diameter / 2);
		path.lineTo(strokeWidth + distance * 1.3f, diameter - (distance + strokeWidth));
		canvas.drawPath(path, paint);
		resetPaint();
	}
	
	public final void drawPauseIcon(Canvas canvas) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(progressColor);
		paint.setAlpha(progressAlpha);
		paint.setStrokeWidth(strokeWidth);
		float distance = (diameter - strokeWidth * 2) * 3 / 10.0f;
		// The square uses the same inset on all four sides, so it is centred in the ring.
		canvas.drawRect(distance + strokeWidth, distance + strokeWidth,
				diameter - (distance + strokeWidth),
				diameter - (distance + strokeWidth),
				paint);
		resetPaint();
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = measuredSize;
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width = size;
		// EXACTLY takes the given size, AT_MOST caps the default, and UNSPECIFIED keeps the
		// default. For example, AT_MOST 60 with a default of 96 gives 60.
		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else if (widthMode == MeasureSpec.AT_MOST) {
			width = Math.min(size, widthSize);
		}

		if (heightMode == MeasureSpec.EXACTLY) {
			size = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			size = Math.min(size, heightSize);
		}

		setMeasuredDimension(width, size);
		// The smaller side is the diameter, so a non-square view draws its ring in the top-left
		// square. The ring's rectangle is rebuilt for it before the first draw.
		diameter = Math.min(width, size);
		initPaint();
	}
	
	/**
	 * The interface has no methods, so the field only holds a reference, and nothing in this class
	 * calls it.
	 */
	public interface OnCompleteListener {
	}

	public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
		this.onCompleteListener = onCompleteListener;
	}

	public OnCompleteListener getOnCompleteListener() {
		return onCompleteListener;
	}
	
	public float getProgress() {
		return progress;
	}

	/**
	 * @param progress (0~100)
	 */
	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	public void setPause(boolean paused) {
		this.paused = paused;
		invalidate();
	}
}
