package cn.dordefen.commonUI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import cn.dordefen.ui.YPNetImageView;

/**
 * A network image drawn cropped to the largest circle that fits inside the padding.
 */
public class RoundImageView extends YPNetImageView {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Bitmap buffer;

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
		if (getDrawable() == null || width <= 0 || height <= 0) {
			return;
		}
		// The drawable is first drawn as a plain ImageView would (scale type, padding), then that
		// picture is painted through a circle.
		if (buffer == null || buffer.getWidth() != getWidth() || buffer.getHeight() != getHeight()) {
			buffer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		}
		buffer.eraseColor(Color.TRANSPARENT);
		Canvas bufferCanvas = new Canvas(buffer);
		super.onDraw(bufferCanvas);
		paint.setShader(new BitmapShader(buffer, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		canvas.drawCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f,
				Math.min(width, height) / 2f, paint);
	}
}
