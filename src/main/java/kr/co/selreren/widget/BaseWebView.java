package kr.co.selreren.widget;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView that opens the pages it is led to inside itself.
 */
public class BaseWebView extends WebView {
	public BaseWebView(Context context) {
		super(context);
		setWebViewClient(new WebViewClient());
	}
}
