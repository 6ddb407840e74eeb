/*
 * An image view that, once a HeightResult listener is registered, works out for each non-null
 * bitmap the height that keeps the bitmap's aspect ratio at the view's current width. It reports
 * that height to the listener and then shows the bitmap. Without a listener it only shows the
 * bitmap.
 */
package com.cn.prirarel;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

public class DetailImageView extends ImageView {
	private HeightResult heightResult;

	public DetailImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DetailImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DetailImageView(Context context) {
		super(context);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {

		if (bm != null) {
			// 调整imageView的大小
			if (heightResult == null) {
				super.setImageBitmap(bm);
				// Returning here avoids setting the bitmap a second time at the end of the method.
				return;
			}

			int width = getWidth();
			// Example: a width of 400 and an 800x600 bitmap give 400*600/800 = 300. The float cast
			// stops integer division from truncating the result before it is cast back.
			int image_height = (int) ((float) width * bm.getHeight() / bm.getWidth());
			ViewGroup.LayoutParams layoutParams = getLayoutParams();
			layoutParams.height = getLayoutParams().WRAP_CONTENT;
			
			Log.i("aaa", "image_height-->"+image_height);
			heightResult.imageHeight(image_height);
			
			postInvalidate();
		}

		super.setImageBitmap(bm);
	}

	public void setOnHeightResutl(HeightResult result) {
		this.heightResult = result;
	}

	public interface HeightResult {
		void imageHeight(int height);
	}
}
