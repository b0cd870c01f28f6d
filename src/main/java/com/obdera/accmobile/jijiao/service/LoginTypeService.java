/*
 * Keeps an agency's login types and the fields each type asks for, and keeps the current user's
 * personal info items, all in local tables reached through DatabaseManager. Types and info items
 * are replaced whole by deleting the old row and inserting a new one. A field merges instead: an
 * existing field only gets its value updated, so values the user typed survive a refresh from the
 * server. getLoginTypes builds each type together with its fields by running a second query for
 * every type row.
 */
package com.obdera.accmobile.jijiao.service;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.jijiao.entity.Field;
import com.obdera.accmobile.jijiao.entity.LoginType;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.PersonalInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 机构的登录方式（BASE_USER_LOGIN）及其字段（BASE_USER_FIELD，带用户填过的值），
 * 以及用户的个人信息项（BASE_USER_DATE）
 */
public final class LoginTypeService {

    private LoginTypeService() {
    }

    private static DatabaseManager db() {
        return DatabaseManager.getInstance();
    }

    /** 保存机构的一种登录方式：同一机构、同一编号的旧记录被替换 */
    public static void saveLoginType(LoginType type) {
        // Deleting before inserting leaves one row per agentId and loginTypeID, provided that all
        // rows are written through this method.
        db().delete("BASE_USER_LOGIN", "agentId=? and loginTypeID=?",
                new String[]{type.getAgentID(), type.getId()});
        ContentValues cv = new ContentValues();
        cv.put("agentId", type.getAgentID());
        cv.put("loginTypeID", type.getId());
        cv.put("name", type.getTypeName());
        cv.put("loginUrl", type.getLoginUrl());
        cv.put("memo", type.getLoginmemo());
        cv.put("LockScreenSecond", type.getLockScreenSecond());
        cv.put("StudyMemo", type.getStudyMemo());
        cv.put("shortname", type.getShortName());
        db().insert("BASE_USER_LOGIN", null, cv);
    }

    /**
     * 保存登录方式的一个字段；已有同名字段时只更新其值（服务器下发的字段不带值，不覆盖用户填过的值）
     */
    public static void saveField(Field field, String agentId) {
        // The same three values identify the field both in the lookup and in the update.
        String[] key = {field.getName(), field.getLoginType(), agentId};
        Cursor c = db().rawQuery("select _id from BASE_USER_FIELD where name=? and loginTypeID=? and agentID=?", key);
        boolean stored;
        try {
            stored = c.moveToNext();
        } finally {
            c.close();
        }
        ContentValues cv = new ContentValues();
        if (field.getValue() != null) {
            cv.put("value", field.getValue());
        }
        if (stored) {
            // An existing field with a null incoming value writes nothing. For example, a server
            // field "idcard" with no value leaves the user's stored "idcard" value as it was.
            if (cv.size() > 0) {
                db().update("BASE_USER_FIELD", cv, "name=? and loginTypeID=? and agentID=?", key);
            }
            return;
        }
        // A new field is inserted with its value only when one was given; otherwise its value
        // column starts empty.
        cv.put("name", field.getName());
        cv.put("type", field.getType());
        cv.put("order1", field.getOrder());
        cv.put("loginTypeID", field.getLoginType());
        cv.put("agentID", agentId);
        cv.put("uid", field.getUid());
        db().insert("BASE_USER_FIELD", null, cv);
    }

    /** 机构的登录方式，各带其字段（按字段顺序） */
    public static List<LoginType> getLoginTypes(String agentId) {
        List<LoginType> list = new ArrayList<LoginType>();
        Cursor c = db().rawQuery("select loginTypeID, name, loginUrl, memo, LockScreenSecond, StudyMemo, shortname"
                + " from BASE_USER_LOGIN where agentId=? order by _id", new String[]{agentId});
        try {
            while (c.moveToNext()) {
                LoginType type = new LoginType();
                type.setAgentID(agentId);
                type.setId(c.getString(0));
                type.setTypeName(c.getString(1));
                type.setLoginUrl(c.getString(2));
                type.setLoginmemo(c.getString(3));
                type.setLockScreenSecond(c.getString(4));
                type.setStudyMemo(c.getString(5));
                // A NULL shortname becomes "", but the other columns may still be null.
                type.setShortName(c.getString(6) == null ? "" : c.getString(6));
                // Opens a second cursor for the fields while this one is still being read.
                type.setFileds(getFields(agentId, type.getId()));
                list.add(type);
            }
        } finally {
            c.close();
        }
        return list;
    }

    private static List<Field> getFields(String agentId, String loginTypeId) {
        List<Field> fields = new ArrayList<Field>();
        Cursor c = db().rawQuery("select name, type, order1, value, uid from BASE_USER_FIELD"
                + " where agentID=? and loginTypeID=? order by order1+0", new String[]{agentId, loginTypeId});
        try {
            while (c.moveToNext()) {
                Field field = new Field();
                field.setName(c.getString(0));
                field.setType(c.getString(1));
                field.setOrder(c.getString(2));
                field.setValue(c.getString(3));
                field.setUid(c.getString(4));
                field.setLoginType(loginTypeId);
                fields.add(field);
            }
        } finally {
            c.close();
        }
        return fields;
    }

    /** 保存当前用户的一项个人信息，同类旧值被替换 */
    public static void saveInfo(PersonalInfo info) {
        // Each info item belongs to the uid held in PageExtra at the time of the call; getInfoList
        // reads with the same uid.
        String uid = PageExtra.getUid();
        // Keeps one value per uid and type, so saving "phone" twice leaves only the newer value.
        db().delete("BASE_USER_DATE", "uid=? and userDateType=?", new String[]{uid, info.getInfoType()});
        ContentValues cv = new ContentValues();
        cv.put("uid", uid);
        cv.put("userDateType", info.getInfoType());
        cv.put("userDate", info.getInfoDate());
        db().insert("BASE_USER_DATE", null, cv);
    }

    /** 当前用户保存过的个人信息 */
    public static List<PersonalInfo> getInfoList() {
        List<PersonalInfo> list = new ArrayList<PersonalInfo>();
        Cursor c = db().rawQuery("select userDateType, userDate from BASE_USER_DATE where uid=? order by _id",
                new String[]{PageExtra.getUid()});
        try {
            while (c.moveToNext()) {
                PersonalInfo info = new PersonalInfo();
                info.setInfoType(c.getString(0));
                info.setInfoDate(c.getString(1));
                list.add(info);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
