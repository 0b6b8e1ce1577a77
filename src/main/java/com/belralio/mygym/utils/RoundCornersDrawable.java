/*
 * Paints a bitmap through a BitmapShader onto a rounded rectangle. onBoundsChange computes the
 * inset rectangle and a matrix that stretches the whole bitmap onto it, and draw only fills that
 * rectangle. Bounds must be set before drawing, because until then rect is empty and nothing
 * appears.
 */
package com.belralio.mygym.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap with rounded corners of the given radius, inset by margin pixels on every side.
 */
public class RoundCornersDrawable extends Drawable {

	private final Bitmap bitmap;
	private final float radius;
	private final int margin;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final BitmapShader shader;
	private final RectF rect = new RectF();

	public RoundCornersDrawable(Bitmap bitmap, float radius, int margin) {
		this.bitmap = bitmap;
		this.radius = radius;
		this.margin = margin;
		shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		paint.setShader(shader);
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		// Example: bounds 0,0,200,100 with margin 10 give rect 10,10,190,90.
		rect.set(bounds.left + margin, bounds.top + margin, bounds.right - margin, bounds.bottom - margin);
		// The bitmap fills the rounded rectangle whatever the bounds' size
		Matrix matrix = new Matrix();
		// FILL scales each axis separately, so proportions are not kept; a 400x400 bitmap in a
		// 180x80 rect is scaled 0.45 by 0.2.
		matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect, Matrix.ScaleToFit.FILL);
		shader.setLocalMatrix(matrix);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawRoundRect(rect, radius, radius, paint);
	}

	@Override
	public int getIntrinsicWidth() {
		// The intrinsic size is the bitmap's own, without the margin.
		return bitmap.getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return bitmap.getHeight();
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		// Translucent because the rounded corners and the margin leave pixels uncovered.
		return PixelFormat.TRANSLUCENT;
	}
}
