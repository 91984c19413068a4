package kr.co.selreren.net;

import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;

/**
 * Loads a URL into an ImageView through the shared Volley ImageLoader.
 */
public class ImageLoaderHelper {
    //이미지를 받아와서 imageview 에 표시
    public static void loadImage(ImageView imageView, String url, int width) {
       ImageLoader imageLoader = NetworkHelper.getImageLoader();

      //이미지 로더 클래스를 통해 get호출 파라미터는 --> URL , 이미지 리스너(콜백이벤트)
      imageLoader.get(url, new BitmapLoadListener(imageView, width));
    }

}
