/*
 * Paints a full-view crossfade between two consecutive images. The image at position is drawn
 * opaque, and when degree is above zero the next image is drawn over it with alpha degree.
 * setDrawables keeps mutated copies and redraws, while setPosition and setDegree only store their
 * values.
 */
package com.belvaro.utopsp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 引导页背景：随ViewPager滑动在相邻两张图片之间渐变。
 * position is the page on the left, degree (0..1) how far the pager has moved toward the next
 * page; the caller invalidates after setting them.
 */
public class DrawableChangeView extends View {

	private Drawable[] drawables;
	private int position = 0;
	private float degree = 0f;

	public DrawableChangeView(Context context) {
		super(context);
	}

	public DrawableChangeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawableChangeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDrawables(Drawable[] drawables) {
		// mutate：改透明度时不影响同一资源的其它Drawable
		this.drawables = new Drawable[drawables.length];
		for (int i = 0; i < drawables.length; i++) {
			// Null entries are kept and later skipped by drawLayer, which leaves that layer blank.
			this.drawables[i] = drawables[i] == null ? null : drawables[i].mutate();
		}
		invalidate();
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setDegree(float degree) {
		this.degree = degree;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (drawables == null || position < 0 || position >= drawables.length) {
			return;
		}
		// 当前页的图片铺底，下一页的图片在上面逐渐显现
		drawLayer(canvas, drawables[position], 1f);
		// On the last page there is no next image, so only the base layer is drawn.
		if (degree > 0f && position + 1 < drawables.length) {
			drawLayer(canvas, drawables[position + 1], degree);
		}
	}

	private void drawLayer(Canvas canvas, Drawable drawable, float alpha) {
		if (drawable == null) {
			return;
		}
		// Bounds are reset on each draw so the image follows the current view size.
		drawable.setBounds(0, 0, getWidth(), getHeight());
		// Example: degree 0.4 gives alpha (int)(255 * 0.4) = 102 out of 255.
		drawable.setAlpha((int) (255 * alpha));
		drawable.draw(canvas);
	}
}
