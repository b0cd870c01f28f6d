package com.obdera.accmobile.ebook.common;

import com.obdera.framework.config.AppConfig;
import com.obdera.framework.crypto.CryptoUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取电子书的本地文件. A bought book's html pages are kept encrypted with the app's local key
 * (AppUtil.unzipEncrypted writes them so); a free book's, and any page that is plain html, are read
 * as they are.
 */
public class FilePathUtil {

	/** The file's text (UTF-8), decrypted for a bought book; null when it can't be read. */
	public static String readFile(String path, boolean isBuy) {
		String text;
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			text = out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
		if (isBuy && !text.trim().startsWith("<")) {
			try {
				String plain = CryptoUtil.decrypt(AppConfig.ENCRYPT_KEY, text.trim());
				if (plain != null) {
					return plain;
				}
			} catch (Exception ignored) {
			}
		}
		return text;
	}
}
