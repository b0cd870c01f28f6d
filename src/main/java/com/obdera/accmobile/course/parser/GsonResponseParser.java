/*
 * Wraps Gson deserialization of a whole response into one of six fixed entity types and returns it
 * as a one-element list typed as S. Every method has the same shape: a new Gson per call, fromJson
 * into the entity class, an unchecked cast to S, and an empty list if anything throws. Because S
 * is erased, the cast checks nothing here; a caller expecting another type fails only when it
 * reads the element. CourseRequestParser treats an empty list as failure, which happens exactly
 * when parsing threw.
 */
package com.obdera.accmobile.course.parser;

import com.obdera.accmobile.app.base.entity.gsonbean.SubmitResponseEntity;
import com.obdera.accmobile.app.base.entity.gsonbean.TempEntity;
import com.obdera.accmobile.course.entity.gsonbean.AppointmentEntity;
import com.obdera.accmobile.course.entity.gsonbean.ClassMessageEntity;
import com.obdera.accmobile.course.entity.gsonbean.EdusubjectPrompt;
import com.obdera.accmobile.course.entity.gsonbean.ErrataListEntity;
import com.obdera.framework.log.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: gson的解析类 </p>
 */

public class GsonResponseParser<S> {

    private static final String TAG = GsonResponseParser.class.getSimpleName();

    /**
     * gson解析模板请求
     */
    public List<S> parseTempEntity(String response) {
        // The list itself is never null; after a parse error it is empty and the error is logged
        // as a warning.
        List<S> tList = new ArrayList<S>();
        try {
            Gson gson = new Gson();
            // JSON that is malformed or does not fit the entity's fields makes fromJson throw,
            // which lands in the catch below.
            TempEntity entity = gson.fromJson(response, TempEntity.class);
            // Unchecked cast to S; no conversion takes place.
            tList.add((S) entity);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.warn(TAG, "解析异常:" + e.getMessage());
        }
        return tList;
    }

    /**
     * gson解析提交数据的请求
     */
    public List<S> parseSubmitResponse(String response) {
        List<S> tList = new ArrayList<S>();
        try {
            Gson gson = new Gson();
            // Every request routed here gets the same entity type, so callers tell the responses
            // apart by request type, not by result class.
            SubmitResponseEntity entity = gson.fromJson(response, SubmitResponseEntity.class);
            tList.add((S) entity);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.warn(TAG, "解析异常:" + e.getMessage());
        }
        return tList;
    }

    /**
     * gson解析获取专业提示信息
     */
    public List<S> parseEduSubjectPrompt(String response) {
        List<S> tList = new ArrayList<S>();
        try {
            Gson gson = new Gson();
            EdusubjectPrompt entity = gson.fromJson(response, EdusubjectPrompt.class);
            tList.add((S) entity);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.warn(TAG, "解析异常:" + e.getMessage());
        }
        return tList;
    }

    /**
     * gson解析获取预约
     */
    public List<S> parseAppointment(String response) {
        List<S> tList = new ArrayList<S>();
        try {
            Gson gson = new Gson();
            AppointmentEntity entity = gson.fromJson(response, AppointmentEntity.class);
            tList.add((S) entity);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.warn(TAG, "解析异常:" + e.getMessage());
        }
        return tList;
    }


    /**
     * gson解析获取班级预约的信息
     */
    public List<S> parseClassMessage(String response) {
        List<S> tList = new ArrayList<S>();
        try {
            Gson gson = new Gson();
            ClassMessageEntity entity = gson.fromJson(response, ClassMessageEntity.class);
            tList.add((S) entity);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.warn(TAG, "解析异常:" + e.getMessage());
        }
        return tList;
    }

    /**
     * gson解析获取勘误信息
     */
    public List<S> parseErrataList(String response) {
        List<S> tList = new ArrayList<S>();
        try {
            Gson gson = new Gson();
            ErrataListEntity entity = gson.fromJson(response, ErrataListEntity.class);
            // An errata list response still yields one ErrataListEntity element, not one element
            // per errata entry.
            tList.add((S) entity);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.warn(TAG, "解析异常:" + e.getMessage());
        }
        return tList;
    }

}
