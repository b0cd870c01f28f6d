package com.obdera.classroom.cwarepackage.download;

import com.obdera.download.core.DownloadCallback;
import com.obdera.download.task.DownloadIndex;
import com.obdera.download.model.DownloadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 由静态变量保存下载状态，常用。
 * 
 */
public class DownloadState {
	private static ArrayList<DownloadTask> taskQueue;
	/** 学校模式下变为true */
	private static boolean schoolMode = false;
	private static String schoolId = "";
	private static String siteId = "";

	private static DownloadController controller;
	/** service的class */
	private static Class<?> serviceClass;
	/** 下载最大任务数 */
	private static int maxConcurrent;
	/** 下载状态变化的接口，各种下载状态的变化请在实现中定义 */
	private static DownloadCallback callback;
	/** 当前正在下载的任务 */
	private static DownloadTask currentTask;

	/**
	 * @Title: getController
	 * @Description: 获取DownloadController对象
	 * @return DownloadController DownloadController对象
	 */
	public static DownloadController getController() {
		return controller;
	}

	/**
	 * @Title: setController
	 * @Description: 存储DownloadController当前对象
	 * @param controller
	 * @return void
	 */
	public static void setController(DownloadController controller) {
		DownloadState.controller = controller;
	}

	/**
	 * @Title: getServiceClass
	 * @Description: 获取serviceClass
	 * @return Class<?> serviceClass
	 */
	public static Class<?> getServiceClass() {
		return serviceClass;
	}

	/**
	 * @Title: setServiceClass
	 * @Description: 存储DownloadService的Class
	 * @param serviceClass
	 * @return void
	 */
	public static void setServiceClass(Class<?> serviceClass) {
		DownloadState.serviceClass = serviceClass;
	}

	/**
	 * @Title: getMaxConcurrent
	 * @Description: 获取最大任务数
	 * @return int 最大任务数
	 */
	public static int getMaxConcurrent() {
		if (maxConcurrent < 1 || maxConcurrent > 8) {
			maxConcurrent = 4;
		}
		return maxConcurrent;
	}

	/**
	 * @Title: setMaxConcurrent
	 * @Description: 设置最大任务数
	 * @param concurrent
	 * @return void
	 */
	public static void setMaxConcurrent(int concurrent) {
		maxConcurrent = concurrent;
	}

	/**
	 * @Title: getCallback
	 * @Description: 获取DownloadCallback接口对象
	 * @return DownloadCallback
	 */
	public static DownloadCallback getCallback() {
		return callback;
	}

	/**
	 * @Title: setCallback
	 * @Description: 存储DownloadCallback接口对象
	 * @param callback
	 * @return void
	 */
	public static void setCallback(DownloadCallback callback) {
		DownloadState.callback = callback;
	}

	/**
	 * @Title: getCurrentTask
	 * @Description: 获取当前正在下载的任务
	 * @return DownloadTask 当前正在下载的任务
	 */
	public static DownloadTask getCurrentTask() {
		return currentTask;
	}

	/**
	 * @Title: setCurrentTask
	 * @Description: 设置当前下载任务
	 * @param task
	 * @return void
	 */
	public static void setCurrentTask(DownloadTask task) {
		currentTask = task;
	}

	/**
	 * @Title: SchoolMode
	 * @Description: 获取SchoolMode
	 * @return boolean 是否是学校模式
	 */
	public static boolean isSchoolMode() {
		return schoolMode;
	}

	/**
	 * @Title: getSchoolId
	 * @Description: 获取学校ID
	 * @return String 学校ID
	 */
	public static String getSchoolId() {
		return schoolId;
	}

	/**
	 * @Title: getSiteId
	 * @Description: 获取分站点ID
	 * @return String 分站点ID
	 */
	public static String getSiteId() {
		return siteId;
	}

	/**
	 * @Title: getTaskQueue
	 * @Description: 获取任务队列
	 * @return List<DownloadTask> 任务队列集合
	 */
	public static ArrayList<DownloadTask> getTaskQueue() {
		if (taskQueue == null) {
			taskQueue = new ArrayList<DownloadTask>();
		}
		return taskQueue;
	}

	/**
	 * @Title: addTask
	 * @Description: 添加任务到任务队列
	 * @param task
	 * @return void
	 */
	public static void addTask(DownloadTask task) {
		getTaskQueue();
		if (taskQueue != null) {
			taskQueue.add(task);
		}
	}

	/**
	 * @Title: removeTask
	 * @Description: 从任务队列中删除一个任务
	 * @param task
	 * @return void
	 */
	public static void removeTask(DownloadTask task) {
		if (taskQueue != null) {
			taskQueue.remove(task);
		}
	}

	/**
	 * @Title: fillDownloadIndexes
	 * @Description: 将任务队列中的downloadIndxe放到传进来的集合中
	 * @param indexes
	 * @return void
	 */
	public static void fillDownloadIndexes(List<DownloadIndex> indexes) {
		if (getTaskQueue() != null) {
			for (DownloadTask task : getTaskQueue()) {
				indexes.add(task.getDownloadIndex());
			}
		}
	}

	/**
	 * @Title: removeTaskByIndex
	 * @Description: 从任务队列中删除一个相对应的任务
	 * @return void
	 */
	public static void removeTaskByIndex(DownloadIndex downloadIndex) {
		for (DownloadTask task : getTaskQueue()) {
			if (task.getDownloadIndex().equals(downloadIndex)) {
				getTaskQueue().remove(task);
				break;
			}
		}
	}

	/**
	 * @Title: clearTasks
	 * @Description: 清除任务队列中的所有任务
	 * @return void
	 */
	public static void clearTasks() {
		getTaskQueue().clear();
	}

	/** 下载路径或地址为空的标识 */
	public static final int PATH_FAIL = 14;
	/** 内存空间不足的标识 */
	public static final int MEMORY_FAIL = 15;
	public static final int ERR_OTHER = 11;
	/** 各种异常暂停 */
	public static final int TASK_FAIL = 13;
	/** 链接不成功暂停 */
	public static final int ERR_CANCEL = 12;

}
