package kr.co.selreren.widget;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows an image of the unpacked resource pack (files/res/) when it has one.
 */
public class ImageLoader2 {
	public static void setImage(ImageView view, String folder, String fileName) {
		File file = new File(view.getContext().getFilesDir(), "res/" + folder + fileName);
		if (file.exists())
			view.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
	}
}
