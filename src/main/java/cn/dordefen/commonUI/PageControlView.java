/*
 * Row of page dots drawn from two bitmaps, with the current page drawn using the active bitmap.
 * setPages and setCurPage store the count and index and trigger a redraw. onDraw then places each
 * dot using getDotX and getDotY.
 */
package cn.dordefen.commonUI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.dordefen.R;
import cn.dordefen.common.DensityUtil;

public class PageControlView extends LinearLayout {

	private Bitmap inactiveBitmap;

	private Bitmap activeBitmap;

	private int pageCount = 3;

	private int currentPage = 0;

	private int dotSpacing = DensityUtil.dp2px(8.0f);

	private Paint paint = new Paint();

	public PageControlView(Context context) {
		super(context);
		loadBitmaps();
	}

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadBitmaps();
	}

	public PageControlView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		loadBitmaps();
	}

	private void loadBitmaps() {
		inactiveBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.page_control_inactive);
		activeBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.page_control_active);
	}

	/**
	 * There is no range check, so an index outside 0..pageCount−1 draws every dot inactive.
	 */
	public void setCurPage(int curPage) {
		if (currentPage != curPage) {
			currentPage = curPage;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < pageCount; ++i) {
			if (currentPage == i) {
				canvas.drawBitmap(activeBitmap, getDotX(i), getDotY(i), paint);
			} else {
				canvas.drawBitmap(inactiveBitmap, getDotX(i), getDotY(i), paint);
			}
		}
	}

	/**
	 * The active dot may be wider, so the centred row spans n inactive widths, n−1 gaps and the
	 * extra active width, and dots after the current one shift right by that extra width. Example:
	 * inactive 10, active 16, gap 8, three pages and view width 100 give a total of 52 and a start
	 * of 24. With page 0 current, the dots sit at 24, 48 and 66.
	 */
	private float getDotX(int index) {
		int totalWidth = inactiveBitmap.getWidth() * pageCount + (pageCount - 1)
				* dotSpacing + (activeBitmap.getWidth() - inactiveBitmap.getWidth());
		// Integer division, so an odd leftover width rounds toward zero before it becomes a float.
		float startX = (getWidth() - totalWidth) / 2;
		float dotX;
		if (index <= currentPage) {
			dotX  = startX + (inactiveBitmap.getWidth() + dotSpacing) * index;
        } else {
            dotX = startX + (inactiveBitmap.getWidth() + dotSpacing) * index
                    + (activeBitmap.getWidth() - inactiveBitmap.getWidth());
        }
		return dotX;
	}

	private float getDotY(int index) {
		int totalHeight = getHeight();
		float dotY;
		if (index == currentPage) {
			dotY = (totalHeight - activeBitmap.getHeight()) / 2;
		} else {
			dotY = (totalHeight - inactiveBitmap.getHeight()) / 2;
		}
		return dotY;
	}

	public void setPages(int pages) {
		pageCount = pages;
		invalidate();
	}
}
