/*
 * Reads a whole file into a String line by line.
 */
package com.quasavel.zodiac.util;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class FileUtils {
	/**
	 * 文件不存在会返回null
	 */
	public static String readFileToString(File file) {
		// A missing file gives null rather than an empty string.
		if (!file.exists()) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		DataInputStream reader = null;
		try {
			reader = new DataInputStream(new FileInputStream(file));
			String line = null;
			while ((line = reader.readLine()) != null) {
				// Every line, including the last, gets a trailing "\n", so the lines "a" and "b"
				// come back as "a\nb\n".
				sb.append(line).append("\n");
			}
		} catch (IOException e) {
			// On a read error the text read so far is returned.
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {}
			}
		}
		return sb.toString();
	}
}
