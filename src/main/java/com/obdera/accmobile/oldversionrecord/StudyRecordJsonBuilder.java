/*
 * Turns the two local study-action tables into grouped JSON for upload and deletes rows
 * afterwards. Each builder reads at most 100 rows for one user, sorted by cwareID and then by
 * newest studyTime. It starts a new group object whenever the grouping key changes and appends one
 * entry per row to the open group's array. An empty uid, an empty query result or any exception
 * yields the empty string, which the callers treat as nothing to send. Each delete method reuses
 * the same sort and 100-row limit in its subquery.
 */
package com.obdera.accmobile.oldversionrecord;

import android.database.Cursor;

import com.obdera.framework.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 旧版学习统计数据表，向服务器提交时，json字符串构建类
 */
public class StudyRecordJsonBuilder {

    /**
     * 功能：查询本地数据库，并封装成规定格式的json
     *
     * @param uid 用户uid
     * @return json字符串
     */
    public static String buildKcjyRecordJson(String uid, String institutionId) {
        if (StringUtil.isEmpty(uid)) {
            return "";
        }
        JSONObject jsonObjectBase = new JSONObject();
        JSONArray jsonArray = null;
        String lastCwareID = "";
        // The device ID defaults to 1000000000. With an institution ID it is 1, then the ID, then
        // nine zeros, cut to ten characters: "23" gives 1230000000. An ID of nine or more
        // characters leaves no zeros; for example, "1234567890123" gives 1123456789.
        String deviceID = "1" + "000000000";
        if (StringUtil.isNotEmpty(institutionId)) {
            deviceID = ("1" + institutionId + "000000000").substring(0, 10);
        }
        try {
            // Sorting by cwareID first keeps each courseware's rows adjacent, so each cwareID
            // forms one group. Within a group the first row is the newest and supplies the last*
            // fields.
            String sql = "select cwareID,studyTime,videoPlayposition,duration,videoID,jyID,user_id from user_study_action where user_id = ? order by cwareID, studyTime DESC limit 0,100";
            Cursor cursor = OldVersionDatabase.getInstance().query(sql, new String[]{uid});
            if (cursor.getCount() > 0) {
                JSONArray jsonArrayBase = new JSONArray();
                JSONObject jsonObject = null;
                while (cursor.moveToNext()) {
                    String cwareID = cursor.getString(0);
                    if (StringUtil.isNotEmpty(cwareID)) {
                        // A changed cwareID closes the previous group by adding it to
                        // jsonArrayBase before a new one is opened. The final group is added after
                        // the loop.
                        if (!cwareID.equals(lastCwareID)) {
                            if (jsonObject != null) {
                                jsonArrayBase.put(jsonObject);
                            }
                            jsonObject = new JSONObject();
                            jsonArray = new JSONArray();
                            JSONObject item = new JSONObject();
                            jsonObject.put("deviceID", deviceID);
                            jsonObject.put("cwareID", cwareID);
                            jsonObject.put("lastVideoID", cursor.getString(4));
                            jsonObject.put("laststudyTime", cursor.getString(1));
                            jsonObject.put("lastPlayPosition", cursor.getString(2));
                            jsonObject.put("studyKcjyTime", jsonArray);
                            // The item is added to the array before its fields are set. org.json
                            // keeps the reference, so the fields set next still appear in the
                            // output.
                            jsonArray.put(item);
                            item.put("jyID", cursor.getString(5));
                            item.put("videoID", cursor.getString(4));
                            item.put("studyTime", cursor.getString(1));
                            item.put("videoPlayposition", cursor.getString(2));
                            // duration is divided by 60 with integer division and then 1 is added:
                            // 125 gives 3, 59 gives 1 and 0 gives 1. A null or non-numeric value
                            // throws, and the catch makes the whole method return the empty
                            // string.
                            int thisStudyTime = Integer.parseInt(cursor
                                    .getString(3)) / 60 + 1;
                            item.put("thisStudyTime", thisStudyTime + "");
                            lastCwareID = cwareID;
                        } else {
                            // A row with the same cwareID only adds another timing item. The group
                            // header keeps the values from the group's first row.
                            if (jsonArray != null) {
                                JSONObject item = new JSONObject();
                                jsonArray.put(item);
                                item.put("jyID", cursor.getString(5));
                                item.put("videoID", cursor.getString(4));
                                item.put("studyTime", cursor.getString(1));
                                item.put("videoPlayposition", cursor.getString(2));
                                int thisStudyTime = Integer.parseInt(cursor
                                        .getString(3)) / 60 + 1;
                                item.put("thisStudyTime", thisStudyTime + "");
                            }
                        }
                    }
                }
                if (jsonObject != null) {
                    jsonArrayBase.put(jsonObject);
                }

                // If every row had an empty cwareID, no group is built and the result is
                // {"kcjyStr":[]} rather than the empty string.
                jsonObjectBase.put("kcjyStr", jsonArrayBase);
            } else {
                cursor.close();
                return "";
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return jsonObjectBase.toString();
    }

    /**
     * 功能：查询本地数据库，并封装成规定格式的json
     *
     * @param uid 用户uid
     * @return json字符串
     */
    public static String buildVideoRecordJson(String uid, String institutionId) {
        if (StringUtil.isEmpty(uid)) {
            return "";
        }
        JSONObject jsonObjectBase = new JSONObject();
        JSONArray timeBase = null;
        String lastCWareID = "";
        String lastVideoID = "";
        String deviceID = "1" + "000000000";
        if (StringUtil.isNotEmpty(institutionId)) {
            deviceID = ("1" + institutionId + "000000000").substring(0, 10);
        }
        try {
            // Columns are read by name through StudyRecordRow, so select * is enough here. The
            // ordering and limit match buildKcjyRecordJson.
            String sql = "select *  from user_study_action_new where uid = ? order by cwareID, studyTime DESC limit 0,100";
            Cursor cursor = OldVersionDatabase.getInstance().query(sql, new String[]{uid});
            if (cursor.getCount() > 0) {
                JSONArray videoStr = new JSONArray();
                JSONObject videoItem = null;
                while (cursor.moveToNext()) {
                    StudyRecordRow row = new StudyRecordRow(cursor);
                    String cwareID = row.getCwareId();
                    String videoID = row.getVideoId();
                    if (StringUtil.isNotEmpty(cwareID)) {
                        // Groups by the cwareID and videoID pair, but only across adjacent rows.
                        // For example, rows sorted as A/v1, A/v2, A/v1 produce three video
                        // objects, two of them for A/v1.
                        if (!cwareID.equals(lastCWareID) || !videoID.equals(lastVideoID)) {
                            if (videoItem != null) {
                                videoStr.put(videoItem);
                            }
                            videoItem = new JSONObject();
                            timeBase = new JSONArray();
                            JSONObject item = new JSONObject();
                            videoItem.put("videoID", row.getVideoId());
                            videoItem.put("cwareID", row.getCwareId());
                            videoItem.put("deviceID", deviceID);
                            videoItem.put("timebase", timeBase);
                            // rangeStart is always "0". rangeEnd, like videoID, comes from the
                            // group's first (newest) row.
                            videoItem.put("rangeStart", "0");
                            videoItem.put("rangeEnd", row.getRangeEnd());
                            timeBase.put(item);
                            item.put("p1", row.getStartPoint());
                            item.put("p2", row.getEndPoint());
                            item.put("sp", row.getSpeed());
                            item.put("timeStart", row.getTimeStart());
                            item.put("timeEnd", row.getTimeEnd());
                            lastCWareID = cwareID;
                            lastVideoID = videoID;
                        } else {
                            if (timeBase != null) {
                                JSONObject item = new JSONObject();
                                timeBase.put(item);
                                item.put("p1", row.getStartPoint());
                                item.put("p2", row.getEndPoint());
                                item.put("sp", row.getSpeed());
                                item.put("timeStart", row.getTimeStart());
                                item.put("timeEnd", row.getTimeEnd());
                            }
                        }
                    }
                }
                if (videoItem != null) {
                    videoStr.put(videoItem);
                }
                jsonObjectBase.put("videoStr", videoStr);
            } else {
                cursor.close();
                return "";
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return jsonObjectBase.toString();
    }

    /**
     * 删除数据库中已提交过的听课数据
     */
    public static void deleteOldKcjyRecords(String uid) {
        if (StringUtil.isNotEmpty(uid)) {
            String delSql;
            try {
                // The subquery takes the studyTime values of the first 100 rows of the table in
                // the builder's order. Rows of this uid whose studyTime equals any of them are
                // deleted. Failures are only printed.
                delSql = "delete from user_study_action where user_id = ? and studyTime in (select studyTime from user_study_action order by cwareID, studyTime DESC limit 100)";
                OldVersionDatabase.getInstance().execWithArgs(delSql, new Object[]{uid});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除数据库中已提交过的听课数据
     */
    public static void deleteOldVideoRecords(String uid) {
        if (StringUtil.isNotEmpty(uid)) {
            String delSql;
            try {
                // Same rule as deleteOldKcjyRecords, applied to user_study_action_new and its uid
                // column.
                delSql = "delete from user_study_action_new where uid = ? and studyTime in (select studyTime from user_study_action_new order by cwareID, studyTime DESC limit 100)";
                OldVersionDatabase.getInstance().execWithArgs(delSql, new Object[]{uid});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
