package kr.co.selreren.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileArchiver {

	/**
	 * Unpacks the archive into destDir keeping its folders; deleteZip removes it afterwards.
	 */
	public static void unzip(String zip, String destDir, boolean deleteZip) {
		try {
			ZipInputStream input = new ZipInputStream(new FileInputStream(zip));
			byte[] data = new byte[8192];
			ZipEntry entry;
			while ((entry = input.getNextEntry()) != null) {
				File file = new File(destDir, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				FileOutputStream output = new FileOutputStream(file);
				int count;
				while ((count = input.read(data)) != -1)
					output.write(data, 0, count);
				output.close();
			}
			input.close();
			if (deleteZip)
				new File(zip).delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
