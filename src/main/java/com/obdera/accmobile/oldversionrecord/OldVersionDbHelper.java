/*
 * Opens and keeps the old app's SQLite file in the app's private files directory. Before opening,
 * getDatabase moves a backup copy found on external storage into that private location. init then
 * makes sure the file exists, copying it from the bundled assets if needed, and opens it
 * read-write. setContext must be called before getDatabase, because both the restore step and init
 * use the context.
 */
package com.obdera.accmobile.oldversionrecord;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ConfigManager;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.SdCardUtil;
import com.obdera.framework.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 数据库操作辅助类
 */

public class OldVersionDbHelper {
	/**
	 * 日志tag标识
	 */
	private static String TAG = "DBHelper";
	/**
	 * 数据库实例
	 */
	protected SQLiteDatabase database = null;
	/**
	 * 数据库目录
	 */
	protected String dbDirectory;
	/**
	 * 数据库子目录
	 */
	protected String dbSubDirectory;
	/**
	 * 数据库文件名
	 */
	protected String dbFileName = "chinaacc.db";
	/**
	 * 数据库单例
	 */
	private static OldVersionDbHelper instance = null;
	/**
	 * 应用上下文
	 */
	protected Context context;

	/**
	 * 构造方法
	 */
	private OldVersionDbHelper() {
		// When ConfigManager has a remark key, a different subdirectory and file name are used.
		setDBParams();
	}

	/**
	 * 获取辅助类单例
	 *
	 * @return 数据库辅助类
	 */
	public static OldVersionDbHelper getInstance() {
		if (null == instance) {
			instance = new OldVersionDbHelper();
		}
		return instance;
	}

	/**
	 * 为数据库参数赋值
	 */
	private void setDBParams() {
		ConfigManager configManager = ConfigManager.getInstance();
		String remarkKey = configManager.getRemarkKey();
		if (remarkKey != null) {
			dbSubDirectory = "zikao365/db";
			dbFileName = "zikao365.db";
		}
	}

	/**
	 * 设置应用上下文
	 *
	 * @param context 应用上下文
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * 返回数据库实例
	 *
	 * @return 数据库实例
	 */
	public SQLiteDatabase getDatabase() {
		// It reopens when the connection is missing, closed, or read-only. Otherwise the cached
		// connection is returned without touching any file.
		if (null == database || !database.isOpen() || database.isReadOnly()) {
			try {
				// sd卡上的备份文件
				if (SdCardUtil.isMounted()) {
					// 先把sd卡上的数据库文件拷贝到私有目录
					dbDirectory = Environment.getExternalStorageDirectory()
							+ File.separator + dbSubDirectory;
					FileUtil.createDir(dbDirectory);

					String sdDBFile = dbDirectory + File.separator
							+ dbFileName;
					File databaseFile = new File(sdDBFile);
					if (databaseFile.exists()) {
						String privateDBFile = context.getFilesDir()
								.getAbsolutePath()
								+ File.separator
								+ dbFileName;
						// 把备份文件拷贝到私有目录
						String tmpDBFile = privateDBFile + ".tmp";
						// Copying to a .tmp file and then renaming means the private file is only
						// replaced by a complete copy. The backup on external storage is deleted
						// only after the rename has worked.
						boolean success = copyFile(sdDBFile, tmpDBFile)
								&& new File(tmpDBFile).renameTo(new File(privateDBFile));
						if (success) {
							// 拷贝成功，删除掉备份文件
							Logger.error(TAG,"拷贝db从存储卡到私有目录成功");
                            FileUtil.deleteFile(sdDBFile);
						}else{
                            FileUtil.deleteFile(tmpDBFile);
                            Logger.error(TAG,"拷贝db从存储卡到私有目录失败");
                        }
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// Runs even if the restore step failed, so an existing private file is still
				// opened.
				closeDatabase();
				init();
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (null == database || !database.isOpen()) {
				Logger.error(TAG, "数据库实例为空或未打开");
			}
		}
		return database;
	}

	/**
	 * 初始化数据库,在确认数据库文件存在后,以读写形式打开数据库
	 */
	public void init() {
		// Sets dbDirectory to the private files directory, whatever the restore step put there.
		// From here on every path is the private one.
		dbDirectory = context.getFilesDir().getAbsolutePath();
		closeDatabase();
		if (checkDatabaseFile()) {
			openReadWrite();
		}
		if (null != database && database.isOpen()) {
			Logger.info(TAG, "已打开data数据库实例");
		}
	}

	/**
	 * 关闭数据库
	 */
	private void closeDatabase() {
		try {
			if (null != database && database.isOpen()) {
				Logger.error(TAG, "close db");
				database.close();
				database = null;
				Logger.info(TAG, "已关闭数据库!");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(TAG, e.toString());
		}
	}

	/**
	 * 检查数据库文件是否存在,不存在就从assets目录拷贝
	 *
	 * @return 数据库文件是否存在
	 */
	private boolean checkDatabaseFile() {
		if (StringUtil.isNotEmpty(dbDirectory)) {
			String fileName = dbDirectory + File.separator + dbFileName;
			File databaseFile = new File(fileName);
			if (databaseFile.exists()) {
				return true;
			}
			// Only reached when the private file is missing, so this is a first install or a
			// restore that failed.
			return copyFromAssets();
		}
		return false;
	}

	/**
	 * 以读写形式打开数据库
	 *
	 * @return 是否已打开数据库
	 */
	private boolean openReadWrite() {
		if (!StringUtil.isEmpty(dbDirectory)) {
			String dir = dbDirectory + File.separator + dbFileName;
			if (null != database && database.isOpen() && !database.isReadOnly()) {
				return true;
			}
			if (null != database) {
				closeDatabase();
			}
			Logger.error(TAG, "open db");
			// An open failure throws out of this method and is caught in getDatabase, which leaves
			// database null and logs it.
			database = SQLiteDatabase.openDatabase(dir, null,
					SQLiteDatabase.OPEN_READWRITE);
			Logger.info(TAG, "从私有目录以读写模式打开数据库实例" + dir);
			return true;
		}
		return false;
	}

	/**
	 * 从私有目录或assets拷贝数据库文件
	 */
	private boolean copyFromAssets() {
		// 开始复制
		Logger.warn(TAG, "开始从assets拷贝数据库!");
		InputStream in = null;
		FileOutputStream out = null;
		boolean result = false;
		try {
			if (StringUtil.isNotEmpty(dbDirectory)) {
				String fileName = dbDirectory + File.separator + dbFileName;
				String asset = context.getFilesDir()
						.getAbsolutePath()
						+ File.separator + dbFileName;
				// Called from init, both paths are the same, so the bundled asset named dbFileName
				// is the source. A separate private copy is used only when dbDirectory points
				// somewhere else.
				if (asset.equals(fileName) || !new File(asset).exists()) {
					in = context.getResources().getAssets().open(dbFileName);
				} else {
					in = new FileInputStream(asset);
				}
				out = new FileOutputStream(fileName);
				// 把源数据库拷贝到目标目录
				byte[] buffer = new byte[1024 * 7];
				int length;
				while ((length = in.read(buffer)) > 0) {
					out.write(buffer, 0, length);
				}

				out.close();
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.warn(TAG, "从assets拷贝数据库失败!");
		} finally {

			if (in != null) {

				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (out != null) {

				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// A partly written target is deleted, so a later check does not treat a broken
				// file as present.
				if (!result) {
					FileUtil.deleteFile(dbDirectory + File.separator + dbFileName);
				}
			}

		}
		return result;
	}

	/**
	 * 复制文件
	 *
	 * @param oldFile 源文件
	 * @param newFile 新文件
	 * @return 复制成功与否
	 */
	private boolean copyFile(String oldFile, String newFile) {
		InputStream in = null;
		FileOutputStream out = null;
		boolean resutl = false;
		try {
			// 检查源数据库是否存在
			if (StringUtil.isNotEmpty(oldFile) && !newFile.equals(oldFile)) {
				File old = new File(oldFile);
				if (old.exists()) {
					// 如果源文件存在
					in = new FileInputStream(oldFile);
					out = new FileOutputStream(newFile);
					// 把源数据库拷贝到目标目录
					byte[] buffer = new byte[1024 * 7];
					int length;
					while ((length = in.read(buffer)) > 0) {
						out.write(buffer, 0, length);
					}
					// The streams are closed here on success and again in finally. The second
					// close throws nothing that is not caught.
					out.close();
					in.close();
					resutl = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.warn(TAG, "备份数据库失败!");
		} finally {

			if (in != null) {

				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (out != null) {

				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return resutl;
	}

}
