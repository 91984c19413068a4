/*
 * A Volley POST whose body is a multipart form, built once at construction from text fields and
 * files. The Apache entity is exposed through getEntity for MultipartHurlStack to send, and
 * getBodyContentType reports the entity's content type, boundary included. Null maps become empty
 * ones, so the build loops simply add nothing.
 */
package kr.co.selreren.net;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

public class MultipartRequest extends StringRequest {
    /**
     * One builder per request; the constructor runs buildEntity once, since every run adds all
     * parts to the builder again.
     */
    private MultipartEntityBuilder builder = MultipartEntityBuilder.create();
    private HttpEntity entity;
	private Map<String,String> headers;
	private Map<String,String> textParts;
	private Map<String,File> fileParts;

	public MultipartRequest(String url, Response.Listener listener, Response.ErrorListener errorListener, Map<String,String> textParts, Map<String,File> fileParts) {
		super(Method.POST, url, listener, errorListener);
		this.headers = new HashMap<String, String>();

		if (fileParts == null) {
			this.fileParts = new HashMap<String, File>();
		} else {
			this.fileParts = fileParts;
		}

		if (textParts == null) {
			this.textParts = new HashMap<String, String>();
		} else {
			this.textParts = textParts;
		}

		buildEntity();
	}

    private void buildEntity() {
    	builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
    	// UTF-8 is the form's charset in browser-compatible mode.
    	builder.setCharset(Consts.UTF_8);

    	for (Map.Entry<String, String> item : this.textParts.entrySet()) {
    		builder.addTextBody(item.getKey(), item.getValue());
    	}

        for (Map.Entry<String, File> item: this.fileParts.entrySet()) {
        	// Every file is sent as application/octet-stream, with its own file name as the part's
        	// filename.
        	ContentType contentType = ContentType.DEFAULT_BINARY;
        	builder.addBinaryBody(item.getKey(), item.getValue(), contentType, item.getValue().getName());
        }

        entity = builder.build();
    }

    public HttpEntity getEntity() {
        return entity;
    }

    @Override
    public String getBodyContentType() {
        // Relies on the entity the constructor built; the value includes the boundary parameter.
        return entity.getContentType().getValue();
    }

    @Override
    public Map<String, String> getHeaders() {
        // This map is always empty, so MultipartHurlStack adds no request-specific headers.
        return headers;
    }
}
