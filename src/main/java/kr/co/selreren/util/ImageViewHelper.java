package kr.co.selreren.util;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ImageViewHelper {

	/**
	 * Sizes the view to the given width in pixels, keeping the image's aspect ratio.
	 */
	public static void apply(ImageView view, int width) {
		Drawable image = view.getDrawable();
		if (image == null || image.getIntrinsicWidth() <= 0)
			return;
		int height = width * image.getIntrinsicHeight() / image.getIntrinsicWidth();
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(width, height);
		} else {
			params.width = width;
			params.height = height;
		}
		view.setLayoutParams(params);
	}
}
