/*
 * Reads the colours, dot size and margins from XML attributes, then draws count dots centred in a
 * row. One slide-coloured dot is drawn on top of them at a fractional place. move turns the
 * pager's scroll into that place, so the dot glides between pages, and wraps the scroll every
 * count pages to suit a looping pager. setIndicatorsCount changes the dot count and puts the
 * sliding dot back on the first dot.
 */
package com.ralvotix.menu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ralvotix.menu.R;

/**
 * A row of dots, one per banner page, with a dot of the slide colour that follows the pager.
 */
public class IndicatorView extends View {
	private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint slidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int circleWidth, circleMargin, topMargin, bottomMargin;
	private int count;
	/** The sliding dot's place, in pages from the first dot. */
	private float offset;

	public IndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndicatorView);
		normalPaint.setColor(a.getColor(R.styleable.IndicatorView_normalCircleColor, Color.WHITE));
		slidePaint.setColor(a.getColor(R.styleable.IndicatorView_slideCircleColor, Color.RED));
		circleWidth = a.getDimensionPixelSize(R.styleable.IndicatorView_circleWidth, 12);
		circleMargin = a.getDimensionPixelSize(R.styleable.IndicatorView_circleMargin, 12);
		topMargin = a.getDimensionPixelSize(R.styleable.IndicatorView_topMargin, 0);
		bottomMargin = a.getDimensionPixelSize(R.styleable.IndicatorView_bottomMargin, 0);
		a.recycle();
	}

	public void setIndicatorsCount(int count) {
		this.count = count;
		offset = 0;
		requestLayout();
		invalidate();
	}

	/** Places the sliding dot for a pager scrolled to scrollX, each page pageWidth wide. */
	public void move(int scrollX, int pageWidth) {
		// A zero count or page width would make the modulo or the division below fail, so the dot
		// stays where it is.
		if (count == 0 || pageWidth == 0) {
			return;
		}
		// Example: pageWidth 1080 and count 4 give a cycle of 4320, so scrollX 5940 leaves 1620,
		// an offset of 1.5, halfway between the second and third dots. The long product keeps
		// pageWidth times count from overflowing an int.
		offset = (scrollX % ((long) pageWidth * count)) / (float) pageWidth;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = count * circleWidth + Math.max(count - 1, 0) * circleMargin;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(topMargin + circleWidth + bottomMargin, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = circleWidth / 2f;
		float step = circleWidth + circleMargin;
		// Example: a width of 200 with three 12-pixel dots and 12-pixel gaps gives a 60-pixel row,
		// so left is 70.
		float left = (getWidth() - (count * circleWidth + Math.max(count - 1, 0) * circleMargin)) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step + r, topMargin + r, r, normalPaint);
		}
		if (count > 0) {
			canvas.drawCircle(left + offset * step + r, topMargin + r, r, slidePaint);
		}
	}
}
