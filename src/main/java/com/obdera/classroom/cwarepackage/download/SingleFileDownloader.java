/*
 * Downloads one file in a single blocking call. It opens a connection, then stores the response
 * body through CryptoUtil.saveEncrypted as videofile.dat under the given directory. The progress
 * hooks are empty, so no progress is reported.
 */
package com.obdera.classroom.cwarepackage.download;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import com.obdera.download.core.BaseDownloader;
import com.obdera.framework.crypto.CryptoUtil;

/**
 * 单个文件下载
 * 
 */
public class SingleFileDownloader extends BaseDownloader {

	private String fileName;

	public SingleFileDownloader(String downloadUrl, String dirPath,
                                String fileName) {
		this.downloadUrl = downloadUrl;
		// saveName holds the directory here, and download() places videofile.dat inside it.
		this.saveName = dirPath;
		this.fileName = fileName;
	}

	@Override
	public boolean tryConnect(String downloadPath, URL url,
			boolean hasErrorAndHasNext) {
		return false;
	}

	@Override
	public void reportStart() {
	}

	@Override
	public void reportProgress() {
	}

	public boolean download() throws IOException {
		boolean isSuccess = false;
		if (openConnection(downloadUrl)) {
			File dir = new File(saveName, "videofile.dat");
			InputStream inputStream = connection.getInputStream();
			if (inputStream != null) {
				try {
					isSuccess = CryptoUtil.saveEncrypted(inputStream, dir, fileName);
				} finally {
					inputStream.close();
				}
			}
		}
		return isSuccess;
	}
}
