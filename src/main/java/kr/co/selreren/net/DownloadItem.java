/*
 * Describes one file for DownloadTask to fetch: the source URL, target directory, file name,
 * joined path, expected size, write type and storage location. The type defaults to "ADD", which
 * DownloadTask resumes. The location defaults to "SDCARD", while "APP" sends the file to
 * app-internal storage.
 */
package kr.co.selreren.net;

import kr.co.selreren.util.FileUtils;

public class DownloadItem {
    private String type = "ADD";
    private String url;
    private String dir;
    private String path;
    private String fileName;
    private long size;
    private String location = "SDCARD";

    public DownloadItem(String url, String dir) {
        this.url = url;
        this.dir = dir;
        // FileUtils derives the name from the URL, and the path becomes dir + "/" + that name.
        this.fileName = FileUtils.getFileName(url);
        this.path = dir + "/" + this.fileName;
    }

    public DownloadItem(String url, String dir, String fileName) {
        this.url = url;
        this.dir = dir;
        this.fileName = fileName;
        this.path = dir + "/" + fileName;
    }

    /**
     * Leaves url, dir, path and file name null, so only type and location keep their defaults.
     */
    public DownloadItem() {
    }

    public String getType() {
        return this.type;
    }

    /**
     * DownloadTask sets this from the server's content length before downloading, so it can be 0
     * or -1.
     */
    public void setSize(long size) {
        this.size = size;
    }

    public void setType(String type) {
    	this.type = type;
    }

    public String getUrl() {
        return this.url;
    }

    public void setLocation(String loc) {
        this.location = loc;
    }

    public long getSize() {
        return this.size;
    }

    public String getDir() {
        return this.dir;
    }

    public String getPath() {
        return this.path;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getLocation() {
        return this.location;
    }
}
