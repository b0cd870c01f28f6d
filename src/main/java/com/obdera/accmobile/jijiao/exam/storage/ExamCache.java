/*
 * Persists one serialized ExamSheet per user and exam in the app's external cache area, so an
 * unfinished attempt can be restored. save, load and delete each rebuild the file path from userId
 * and examId in the same way, so all three reach the same file as long as those fields are
 * unchanged. AnswerCardActivity calls save when submitting fails.
 */
package com.obdera.accmobile.jijiao.exam.storage;

import android.content.Context;

import com.obdera.accmobile.jijiao.exam.bean.ExamSheet;
import com.obdera.framework.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 用于离线保存什么信息？由上层控制，cache本身不关心，cache只负责存取
 */
public class ExamCache {
	public String examId;
	public String userId;
	public Context context;

	public ExamCache(String userId, String examId, Context context) {
		super();
		this.userId = userId;
		this.examId = examId;
		this.context = context;
	}

	public void save(ExamSheet answerCache) {
		try {
			// The suffix is appended to the cache directory's path with no separator, so the files
			// sit in a sibling directory: userId u1 and examId e9 give
			// <cacheDir>_exam_app_temp/_u1/_e9.
			String path = context.getExternalCacheDir()
					.getAbsolutePath() + "_exam_app_temp";
			File file = new File(path + "/_" + userId + "/_" + examId);
			// The earlier copy is removed and the parent directory is created before writing, so
			// each save replaces the whole sheet.
			if (file.exists()) {
				file.delete();
			}
			FileUtil.createDir(file.getParent());
			file.createNewFile();

			ObjectOutputStream oos = new ObjectOutputStream(
					new FileOutputStream(file));
			oos.writeObject(answerCache);
			oos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the file is missing, is a directory, or cannot be read or cast. Every
	 * exception is printed and swallowed.
	 */
	public ExamSheet load() {
		ExamSheet answerCache = null;
		try {
			String path = context.getExternalCacheDir()
					.getAbsolutePath() + "_exam_app_temp";
			File file = new File(path + "/_" + userId + "/_" + examId);
			if (file.exists()) {
				if (file.isFile()) {
					ObjectInputStream ois = new ObjectInputStream(
							new FileInputStream(file));
					try {
						answerCache = (ExamSheet) ois.readObject();
					} finally {
						ois.close();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return answerCache;
	}

	public void delete() {
		String path = context.getExternalCacheDir()
				.getAbsolutePath() + "_exam_app_temp";
		File file = new File(path + "/_" + userId + "/_" + examId);
		if (file.exists()) {
			file.delete();
		}
	}
}
