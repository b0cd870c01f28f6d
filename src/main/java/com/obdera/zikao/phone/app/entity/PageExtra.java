/*
 * Holds the page-wide session values (user, session, subject, ids, login and purchase flags) as
 * static fields mirrored into AppPreference. Each setter updates both the field and its "extra-*"
 * preference key, and each getter reads the preference, falling back to the field when the key is
 * absent. Parcelling writes and reads the static fields themselves, so unparcelling an instance
 * overwrites the process-wide values. The course, topic and tutor getters read preferences alone,
 * with an empty-string default.
 */
package com.obdera.zikao.phone.app.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.text.TextUtils;

import com.obdera.framework.config.AppPreference;

/**
 * Vars to associate with page.
 * 
 * 
 */
public class PageExtra implements Parcelable {
	public static String userId = "";// user uid.
	public static String sessionId = "";// session id.
	public static String subjectId = "";// current subject.
	public static String subjectName = "";
	public static String bid = "";
	public static String tid = "";
	public static String mid = "";

	public static boolean login = false;// login status.
	public static boolean buy = false;// buy status.

	/**
	 * Reads seven strings, then two booleans, in the same order writeToParcel writes them; a
	 * change to either array layout must be matched in the other or the values land in the wrong
	 * fields. Results go into the static fields, not into per-instance state.
	 */
	public PageExtra(Parcel in) {
		String[] ss = new String[7];
		in.readStringArray(ss);
		userId = ss[0];
		sessionId = ss[1];
		subjectId = ss[2];
		subjectName = ss[3];
		bid = ss[4];
		tid = ss[5];
		mid = ss[6];

		boolean[] bs = new boolean[2];
		in.readBooleanArray(bs);
		login = bs[0];
		buy = bs[1];
	}

	/**
	 * Returns 0 because no file descriptors or other special objects are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeStringArray(new String[] { userId, sessionId, subjectId,
				subjectName, bid, tid, mid });
		out.writeBooleanArray(new boolean[] { login, buy });
	}

	public static final Parcelable.Creator<PageExtra> CREATOR = ParcelableCompat.newCreator(new PageExtraCreatorCallbacks());

	/**
	 * The stored preference wins; the static field is only the default used when "extra-uid" was
	 * never stored.
	 */
	public static String getUserId() {
		return AppPreference.getInstance().getString("extra-uid", userId);
	}

	public static void setUserId(String uid) {
		userId = uid;
		AppPreference.getInstance().putString("extra-uid", uid);
	}

	public static String getSessionId() {
		return AppPreference.getInstance().getString("extra-sid",
				sessionId);
	}

	public static void setSessionId(String sid) {
		sessionId = sid;
		AppPreference.getInstance().putString("extra-sid", sid);
	}

	public static String getSubjectId() {
		return AppPreference.getInstance().getString("extra-subject_id",
				subjectId);
	}

	public static void setSubjectId(String sid) {
		subjectId = sid;
		AppPreference.getInstance().putString("extra-subject_id", sid);
	}

	public static String getSubjectName() {
		return AppPreference.getInstance().getString("extra-subject-name",
				subjectName);
	}

	public static void setSubjectName(String name) {
		subjectName = name;
		AppPreference.getInstance().putString("extra-subject-name", name);
	}

	public static void setBid(String id) {
		bid = id;
		AppPreference.getInstance().putString("extra-bid", id);
	}

	public static boolean isLogin() {
		return AppPreference.getInstance().getBoolean("extra-login", login);
	}

	/**
	 * Also keeps AppPreference's logged-out flag as the inverse of b, so setLogin(true) clears it
	 * and setLogin(false) sets it.
	 */
	public static void setLogin(boolean b) {
		login = b;
		AppPreference.getInstance().setLoggedOut(b ? false : true);
		AppPreference.getInstance().putBoolean("extra-login", b);
	}

	public static boolean isBuy() {
		return AppPreference.getInstance().getBoolean("extra-buy", buy);
	}

	public static void setBuy(boolean b) {
		buy = b;
		AppPreference.getInstance().putBoolean("extra-buy", b);
	}

	/**
	 * Removes any preference key, for example "extra-mid", after which the matching getter falls
	 * back to its static field.
	 */
	public static void removeKey(String key) {
		AppPreference.getInstance().remove(key);
	}

	/** Whether the user has chosen a major (getMid() is not "-1"). */
	public static boolean hasMajor() {
		return !"-1".equals(getMid());
	}

	public static String getCourseId() {
		return AppPreference.getInstance().getString("extra-course-id", "");
	}

	public static String getTopicId() {
		return AppPreference.getInstance().getString("extra-topic-id", "");
	}

	public static String getTopicName() {
		return AppPreference.getInstance().getString("extra-topic-name", "");
	}

	public static String getTutorId() {
		return AppPreference.getInstance().getString("extra-tutor-id", "");
	}

	public static String getCurrentAccount() {
		return AppPreference.getInstance().getCurrentAccount();
	}

	public static String getTid() {
		return AppPreference.getInstance().getString("extra-tid", tid);
	}

	public static void setTid(String tid) {
		PageExtra.tid = tid;
		AppPreference.getInstance().putString("extra-tid", tid);
	}

	/**
	 * A null or empty stored value becomes "-1". With nothing stored and mid still "", the result
	 * is "-1", so hasMajor() returns false.
	 */
	public static String getMid() {
		String rid = AppPreference.getInstance().getString("extra-mid", mid);
		if (TextUtils.isEmpty(rid)) {
			rid = "-1";
		}
		return rid;
	}

	public static void setMid(String id) {
		mid = id;
		AppPreference.getInstance().putString("extra-mid", id);
	}

}
