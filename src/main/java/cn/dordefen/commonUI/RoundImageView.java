/*
 * Changes the network image view only at draw time: each onDraw clips the canvas to a circle and
 * lets the parent draw inside that circle.
 */
package cn.dordefen.commonUI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import cn.dordefen.ui.YPNetImageView;

/**
 * A network image drawn cropped to the largest circle that fits inside the padding.
 */
public class RoundImageView extends YPNetImageView {

	/**
	 * Reused across frames and reset on each draw, so a change of size or padding takes effect on
	 * the next frame.
	 */
	private Path circle = new Path();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		circle.reset();
		// The centre sits in the padded box. For example, a 120x100 view with padding 10 gives
		// 100x80 content, centre (60, 50) and radius 40.
		circle.addCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f,
				Math.min(width, height) / 2f, Path.Direction.CW);
		// save and restore keep the clip from lasting beyond this view's drawing.
		canvas.save();
		canvas.clipPath(circle);
		super.onDraw(canvas);
		canvas.restore();
	}
}
