package kr.co.selreren.net;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import kr.co.selreren.util.ImageViewHelper;

/**
 * Sets the bitmap once it exists, then sizes the view to the given width in pixels.
 */
class BitmapLoadListener implements ImageLoader.ImageListener {
  private final ImageView view;
  private final int width;

  BitmapLoadListener(ImageView view, int width)
  {
    this.view = view;
    this.width = width;
  }

  public void onErrorResponse(VolleyError error)
  {
  }

  public void onResponse(ImageLoader.ImageContainer response, boolean immediate) {
    // Volley may first call back with a null bitmap while loading, so those calls are ignored.
    if (response.getBitmap() != null)
    {
      this.view.setImageBitmap(response.getBitmap());
      ImageViewHelper.apply(this.view, this.width);
    }
  }
}
