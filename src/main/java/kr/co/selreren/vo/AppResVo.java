package kr.co.selreren.vo;

/**
 * The resource pack the server offers; field names are the server's JSON keys.
 */
public class AppResVo {
	private int ver = 0;
	private String file = "";
	private String fmd5 = "";

	public int getVer() {
		return this.ver;
	}

	public String getFile() {
		return this.file;
	}

	public String getFmd5() {
		return this.fmd5;
	}
}
