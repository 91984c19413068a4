package kr.co.selreren.vo;

/**
 * A dialog the server asks for; field names are the server's JSON keys.
 */
public class AlertVo {
	private String title = "";
	private String message = "";
	private String type = "";
	private String url = "";
	private String ok = "";
	private String close = "";
	private String cancel = "";
	private String fmd5 = "";

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return this.message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return this.url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getOk() {
		return this.ok;
	}

	public void setOk(String ok) {
		this.ok = ok;
	}

	public String getClose() {
		return this.close;
	}

	public void setClose(String close) {
		this.close = close;
	}

	public String getCancel() {
		return this.cancel;
	}

	public void setCancel(String cancel) {
		this.cancel = cancel;
	}

	public String getFmd5() {
		return this.fmd5;
	}
}
