/*
 * Snapshot saved when the user leaves a question session: the question they were on, the time
 * used, the leave time, a command code, the question count and the answers keyed by String. It is
 * Serializable, and so are Date, HashMap and UserAnswer, so the whole snapshot, map included, can
 * be written with Java serialization.
 */
package com.obdera.accmobile.newexam.entity.doquesiton;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

/**
 * 答题记录
 */
public class RecordHistoryBean implements Serializable {
	/**
	 * 离开时所在的题号
	 */
	private int leaveIndex;
	/**
	 * 本地离开时的答题耗时时间
	 */
	private int leaveUseTime;
	/**
	 * 本地离开时的系统时间
	 */
	private Date nowDate;
	/**
	 * 离开时所保存的命令
	 */
	private int recordCmd;
	/**
	 * 题目的总数量
	 */
	private int totalQuesCount;
	/**
	 * 存储答题信息的hashmap
	 */
	private HashMap<String, UserAnswer> userAnswerHashMap;
	/**
	 * 本地答题数量
	 */
	private int userAnswerSize;

	public int getLeaveIndex() {
		return leaveIndex;
	}

	public void setLeaveIndex(int leaveIndex) {
		this.leaveIndex = leaveIndex;
	}

	public int getLeaveUseTime() {
		return leaveUseTime;
	}

	public void setLeaveUseTime(int leaveUseTime) {
		this.leaveUseTime = leaveUseTime;
	}

	public Date getNowDate() {
		return nowDate;
	}

	public void setNowDate(Date nowDate) {
		this.nowDate = nowDate;
	}

	public int getRecordCmd() {
		return recordCmd;
	}

	public void setRecordCmd(int recordCmd) {
		this.recordCmd = recordCmd;
	}

	public int getTotalQuesCount() {
		return totalQuesCount;
	}

	public void setTotalQuesCount(int totalQuesCount) {
		this.totalQuesCount = totalQuesCount;
	}

	/**
	 * Returns the stored map itself, so changes made through it change this bean; userAnswerSize
	 * is a separate field and is not updated from the map's size.
	 */
	public HashMap<String, UserAnswer> getUserAnswerHashMap() {
		return userAnswerHashMap;
	}

	public void setUserAnswerHashMap(
			HashMap<String, UserAnswer> userAnswerHashMap) {
		this.userAnswerHashMap = userAnswerHashMap;
	}

	public int getUserAnswerSize() {
		return userAnswerSize;
	}

	public void setUserAnswerSize(int userAnswerSize) {
		this.userAnswerSize = userAnswerSize;
	}
}
