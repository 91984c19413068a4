package kr.co.selreren.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;

public class FileUtils {

	public static String getFileName(String url) {
		return url.substring(url.lastIndexOf("/") + 1);
	}

	public static void deleteRecursive(File file) {
		deleteFiles(file.getPath());
		file.delete();
	}

	/**
	 * Empties the folder and keeps it.
	 */
	public static void deleteFiles(String dir) {
		File[] children = new File(dir).listFiles();
		if (children != null) {
			for (File child : children)
				deleteRecursive(child);
		}
	}

	public static void makeDirs(String path) {
		new File(path).mkdirs();
	}

	public static boolean verifyMd5(String md5, File file) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			InputStream input = new FileInputStream(file);
			byte[] data = new byte[8192];
			int count;
			while ((count = input.read(data)) != -1)
				digest.update(data, 0, count);
			input.close();
			String hex = String.format("%032x", new BigInteger(1, digest.digest()));
			return hex.equalsIgnoreCase(md5);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The Content-Length, or -1 when the server gives none or can't be reached.
	 */
	public static long getRemoteSize(String url) {
		try {
			return new URL(url).openConnection().getContentLengthLong();
		} catch (Exception e) {
			return -1;
		}
	}
}
