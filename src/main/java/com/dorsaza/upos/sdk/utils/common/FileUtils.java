package com.dorsaza.upos.sdk.utils.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Plain file reads and deletes for the plugins' parameter files.
 */
public class FileUtils {

	/**
	 * The whole file as UTF-8 text, or null when it is missing, a directory or cannot be read.
	 */
	public static String readFileToString(String path) {
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return new String(out.toByteArray(), "UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// nothing left to do
				}
			}
		}
	}

	/**
	 * Deletes the file; true when it was there and is gone.
	 */
	public static boolean deletefile(String path) {
		File file = new File(path);
		return file.isFile() && file.delete();
	}
}
