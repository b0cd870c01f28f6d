/*
 * Lists a directory's files sorted by name or by modification time, and puts file names into rough
 * type groups by the extensions they contain.
 */
package com.obdera.accmobile.personal.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 文件的一些处理工具，如文件的排序，文件的获取
 */
public class FileUtil {
	/**
	 * 以指定排序方式获取目录下的文件列表
	 * 
	 * @param file
	 *            　文件目录
	 * @param sortType
	 *            　排序方式
	 * @param ascending
	 *            　升序或者降序
	 * @return List<File>
	 */
	public static List<File> listSortedFiles(File file, final int sortType, final boolean ascending) {
		File[] files = file.listFiles();
		List<File> fileList;
		// listFiles gives null when the path is not a directory or cannot be read; that case and
		// an empty directory both return an empty list.
		if (files == null || files.length < 1) {
			fileList = new ArrayList<File>(0);
		} else {
			// Arrays.asList is fixed-size and backed by the array, so callers cannot add or remove
			// entries.
			fileList = Arrays.asList(files);
			Collections.sort(fileList, new Comparator() {
				@Override
				public int compare(Object obj1, Object obj2) {
					return compareFiles((File) obj1, (File) obj2);
				}

				public int compareFiles(File file1, File file2) {
					int i;
					// Only 2 sorts by last-modified time; any other value sorts by name ignoring
					// case.
					if (2 == sortType) {
						i = Long.compare(file1.lastModified(), file2.lastModified());
					} else {
						i = file1.getName().compareToIgnoreCase(file2.getName());
					}
					if (ascending) {
						return i;
					} else {
						return -i;
					}
				}
			});

		}
		return fileList;
	}

	public static int getFileType(String filename) {
		int i = 0;
		// Matches anywhere in the name, and earlier groups win: "a.txt.zip" gives 1, and a name
		// with none of these gives 0.
		if (filename.contains(".db") || filename.contains(".zip")) {
			i = 1;
		} else if (filename.contains(".xml") || filename.contains(".txt")) {
			i = 2;
		} else if (filename.contains(".amr") || filename.contains(".mp4")) {
			i = 3;
		}
		return i;
	}
}
