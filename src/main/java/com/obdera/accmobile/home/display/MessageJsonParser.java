/*
 * Converts home-screen JSON responses into entity lists, with one method per response shape. Most
 * methods read a root "code", accept only 1, and map each element of a named array to a new entity
 * using optString or optInt, so missing fields take the library defaults. They differ when
 * something fails: some return null, some return an empty list created before the code check, and
 * several return the items collected so far when one element fails. News parsing flags items as
 * read from AppPreferences2, and bottom-menu parsing replaces stored images and menu rows. Methods
 * that declare their own <S> ignore the class type parameter.
 */
package com.obdera.accmobile.home.display;

import android.text.TextUtils;

import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.course.dao.HomeBottomMenuDao;
import com.obdera.accmobile.home.entity.AdEntity;
import com.obdera.accmobile.home.entity.BottomControlItem;
import com.obdera.accmobile.home.entity.ExamStageItem;
import com.obdera.accmobile.home.entity.FunctionItem;
import com.obdera.accmobile.home.entity.HomeDetail;
import com.obdera.accmobile.home.entity.HomeItem;
import com.obdera.accmobile.home.entity.HomeSection;
import com.obdera.accmobile.home.entity.NewsItem;
import com.obdera.accmobile.home.entity.TeacherInfo;
import com.obdera.accmobile.home.entity.gson.FourLevelUpdateBean;
import com.obdera.accmobile.home.entity.gson.IsCollection;
import com.obdera.accmobile.home.utils.GlideUtil;
import com.obdera.accmobile.message.entity.gson.GsonCommonRes;
import com.obdera.framework.log.Logger;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageJsonParser<S> {
    /**
     * Passing true reads "newsContentList" and false reads "disMessageList". Returns null on empty
     * input, unparseable JSON, a code other than 1, or an absent array; an empty array gives an
     * empty list.
     */
    public List<S> parseNewsList(String str, boolean readNewsContent) {
        ArrayList arrayList;
        NewsItem newsItem;
        JSONObject jSONObject;
        try {
            if (TextUtils.isEmpty(str)) {
                return null;
            }
            JSONObject root = new JSONObject(str);
            String listKey = "newsContentList";
            if (!readNewsContent) {
                listKey = "disMessageList";
            }
            // The code is read with optInt, so a numeric string "1" passes as well as the number.
            if (root.optInt("code") != 1) {
                return null;
            }
            JSONArray optJSONArray = root.optJSONArray(listKey);
            int length2 = optJSONArray.length();
            if (length2 <= 0) {
                return new ArrayList();
            }
            arrayList = new ArrayList();
            int i = 0;
            while (i < length2) {
                // A failure while reading one element ends the loop and returns the items already
                // collected instead of null.
                try {
                    newsItem = new NewsItem();
                    jSONObject = optJSONArray.getJSONObject(i);
                    newsItem.setNewsId(jSONObject.optString("newsID"));
                    newsItem.setNewsTitle(jSONObject.optString("newsTitle"));
                    newsItem.setNewsUser(jSONObject.optString("newsUser"));
                    newsItem.setNewsUptime(jSONObject.optString("newsUptime"));
                    newsItem.setImgType(jSONObject.optString("imgType"));
                    newsItem.setImgUrl(jSONObject.optString("imgUrl"));
                    newsItem.setNewsFilepath(jSONObject.optString("newsFilepath"));
                    newsItem.setNewsClassname(jSONObject.optString("newsClassname"));
                    newsItem.setMessageFlag(jSONObject.optString("messageFlag"));
                } catch (Exception e) {
                    e.printStackTrace();
                    return arrayList;
                }
                try {
                    // The read flag is looked up by getTitle(), after setNewsTitle above, in the
                    // shared AppPreferences2 instance.
                    if (AppPreferences2.getInstance().isNewsRead(newsItem.getTitle())) {
                        newsItem.setRead(true);
                    }
                    arrayList.add(newsItem);
                    i++;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return arrayList;
                }
            }
            return arrayList;
        } catch (Exception e3) {
            e3.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for empty input, unparseable JSON, a code other than 1, or a missing or empty
     * "specMessageList". Unlike parseNewsList, an empty array gives null rather than an empty
     * list.
     */
    public <S> List<S> parseSpecMessages(String str) {
        JSONObject jSONObject;
        NewsItem newsItem;
        ArrayList arrayList;
        JSONArray optJSONArray;
        try {
            if (TextUtils.isEmpty(str)) {
                return null;
            }
            jSONObject = new JSONObject(str);
            if (jSONObject.optInt("code") != 1) {
                return null;
            }
            optJSONArray = jSONObject.optJSONArray("specMessageList");
            if (optJSONArray == null || optJSONArray.length() <= 0) {
                return null;
            }
            arrayList = new ArrayList();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // A failure on one element stops the loop and returns the items read before it.
        try {
            for (int i = 0; i < optJSONArray.length(); i++) {
                newsItem = new NewsItem();
                jSONObject = optJSONArray.getJSONObject(i);
                newsItem.setImgType(jSONObject.optString("imgType"));
                newsItem.setImg(jSONObject.optString("img"));
                newsItem.setImgUrl(jSONObject.optString("imgUrl"));
                newsItem.setNewsTitle(jSONObject.optString("name"));
                newsItem.setNewsUptime(jSONObject.optString("newsUptime"));
                newsItem.setNewsUser(jSONObject.optString("newsUser"));
                // This shape reuses NewsItem fields: "name" fills the title and "url" fills the
                // file path.
                newsItem.setNewsFilepath(jSONObject.optString("url"));
                newsItem.setMessageFlag(jSONObject.optString("messageFlag"));
                newsItem.setNewsId(jSONObject.optString("newsID"));
                newsItem.setDisplayId(jSONObject.optString("displayID"));
                newsItem.setPicType(jSONObject.optString("picType"));
                newsItem.setIntroUrl(jSONObject.optString("introUrl"));
                newsItem.setColumnType(jSONObject.optString("columnType", ""));
                // Same read-flag lookup by getTitle() as in parseNewsList.
                if (AppPreferences2.getInstance().isNewsRead(newsItem.getTitle())) {
                    newsItem.setRead(true);
                }
                arrayList.add(newsItem);
            }
            return arrayList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Same null rules and field mapping as parseSpecMessages, but for "randomMessageList". It also
     * reads rowNum, skips messageFlag, introUrl and columnType, and never sets the read flag.
     */
    public <S> List<S> parseRandomMessages(String str) {
        JSONObject jSONObject;
        NewsItem newsItem;
        ArrayList arrayList;
        JSONArray optJSONArray;
        try {
            if (TextUtils.isEmpty(str)) {
                return null;
            }
            jSONObject = new JSONObject(str);
            if (jSONObject.optInt("code") != 1) {
                return null;
            }
            optJSONArray = jSONObject.optJSONArray("randomMessageList");
            if (optJSONArray == null || optJSONArray.length() <= 0) {
                return null;
            }
            arrayList = new ArrayList();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        try {
            for (int i = 0; i < optJSONArray.length(); i++) {
                newsItem = new NewsItem();
                jSONObject = optJSONArray.getJSONObject(i);
                newsItem.setImgType(jSONObject.optString("imgType"));
                newsItem.setImg(jSONObject.optString("img"));
                newsItem.setImgUrl(jSONObject.optString("imgUrl"));
                newsItem.setNewsTitle(jSONObject.optString("name"));
                newsItem.setNewsUptime(jSONObject.optString("newsUptime"));
                newsItem.setNewsUser(jSONObject.optString("newsUser"));
                newsItem.setNewsFilepath(jSONObject.optString("url"));
                newsItem.setNewsId(jSONObject.optString("newsID"));
                newsItem.setPicType(jSONObject.optString("picType"));
                newsItem.setRowNum(jSONObject.optString("rowNum"));
                newsItem.setDisplayId(jSONObject.optString("displayID"));
                arrayList.add(newsItem);
            }
            return arrayList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Returns null for empty input, unparseable JSON, a code other than 1, or an absent or empty
     * "esselItemList". A failure on one element returns the items read before it.
     */
    public <S> List<S> parseEsselItems(String str) {
        int length;
        ArrayList arrayList;
        HomeItem homeItem;
        JSONObject jSONObject;
        try {
            if (TextUtils.isEmpty(str)) {
                return null;
            }
            JSONObject root = new JSONObject(str);
            // The whole response is logged before the code is checked, so rejected responses are
            // logged too.
            Logger.log("httpJson", str.toString());
            if (root.optInt("code") != 1) {
                return null;
            }
            JSONArray optJSONArray = root.optJSONArray("esselItemList");
            // optJSONArray returns null when the key is absent; calling length on it then throws,
            // and the outer catch returns null.
            length = optJSONArray.length();
            if (length <= 0) {
                return null;
            }
            arrayList = new ArrayList();
            int i = 0;
            while (i < length) {
                try {
                    homeItem = new HomeItem();
                    jSONObject = optJSONArray.getJSONObject(i);
                    homeItem.setDisId(jSONObject.optString("disID"));
                    homeItem.setDisItemName(jSONObject.optString("disItemName"));
                    homeItem.setDisImg(jSONObject.optString("disImg"));
                    homeItem.setDisUrl(jSONObject.optString("disUrl"));
                    homeItem.setDisplay(jSONObject.optString("display"));
                    homeItem.setPicType(jSONObject.optString("picType"));
                    homeItem.setDescription(jSONObject.optString("description"));
                    homeItem.setSort(jSONObject.optInt("sort"));
                    homeItem.setSticky(jSONObject.optString("sticky"));
                    homeItem.setColumnType(jSONObject.optString("columnType"));
                    homeItem.setNewFlag(jSONObject.optString("newFlag"));
                    homeItem.setNewsUser(jSONObject.optString("newsUser"));
                    homeItem.setCreateTime(jSONObject.optString("createTime"));
                    homeItem.setCategoryId(jSONObject.optString("categoryID"));
                    homeItem.setThumbnail(jSONObject.optString("thumbnail"));
                } catch (Exception e) {
                    e.printStackTrace();
                    return arrayList;
                }
                try {
                    arrayList.add(homeItem);
                    i++;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return arrayList;
                }
            }
            return arrayList;
        } catch (Exception e3) {
            e3.printStackTrace();
            return null;
        }
    }

    /**
     * Wraps the whole response as one FourLevelUpdateBean without checking any code. A Gson
     * failure is printed and an empty list is returned; a null result from Gson is added as a null
     * element.
     */
    public List<S> parseFourLevelUpdate(String str) {
        List<S> arrayList = new ArrayList<>();
        try {
            FourLevelUpdateBean fourLevelUpdateBean = new Gson().fromJson(str, FourLevelUpdateBean.class);
            arrayList.add((S) fourLevelUpdateBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Same single-element wrapping for IsCollection. On failure it logs a fixed message without
     * the exception and returns an empty list.
     */
    public List<S> parseIsCollection(String str) {
        List<S> arrayList = new ArrayList<>();
        try {
            IsCollection isCollection = new Gson().fromJson(str, IsCollection.class);
            arrayList.add((S) isCollection);
        } catch (Exception e) {
            Logger.log("MessageParseUtils", "解析异常");
        }
        return arrayList;
    }

    /**
     * Same pattern as parseIsCollection, for GsonCommonRes.
     */
    public List<S> parseCommonRes(String str) {
        List<S> arrayList = new ArrayList<>();
        try {
            GsonCommonRes gsonCommonRes = new Gson().fromJson(str, GsonCommonRes.class);
            arrayList.add((S) gsonCommonRes);
        } catch (Exception e) {
            Logger.log("MessageParseUtils", "解析异常");
        }
        return arrayList;
    }

    /**
     * Replaces the stored bottom menu with the server's. On code "1", the bottomImg folder under
     * the app files directory and the menu table are both cleared before the array is checked, so
     * a successful response with no items leaves nothing stored and returns null. Other codes and
     * unparseable JSON return null and delete nothing.
     */
    public <S> List<S> parseBottomMenu(String str) {
        List arrayList = null;
        try {
            JSONObject jSONObject = new JSONObject(str);
            String optString = jSONObject.optString("code");
            String optString2 = jSONObject.optString("msg");
            if ("1".equals(optString)) {
                JSONArray optJSONArray = jSONObject.optJSONArray("botControlList");
                // 删除图片
                String path = ModelApplication.getAppContext().getFilesDir().getAbsoluteFile() + "/bottomImg/";
                File file = new File(path);
                GlideUtil.deleteRecursively(file);
                // 删除数据表数据
                HomeBottomMenuDao.clearMenu();
                if (optJSONArray == null || optJSONArray.length() <= 0) {
                    Logger.log("获取底部菜单失败", optString2);
                    return null;
                }
                arrayList = new ArrayList();
                // Each item is saved to HomeBottomMenuDao as it is read. If a later element
                // throws, the items saved so far stay stored and the partial list is returned.
                for (int i = 0; i < optJSONArray.length(); i++) {
                    JSONObject optJSONObject = optJSONArray.getJSONObject(i);
                    BottomControlItem bottomControlItem = new BottomControlItem();
                    bottomControlItem.setBottomName(optJSONObject.optString("bottomName"));
                    bottomControlItem.setBotType(optJSONObject.optString("botType"));
                    bottomControlItem.setImg(optJSONObject.optString("img"));
                    bottomControlItem.setSort(optJSONObject.optInt("sort"));
                    bottomControlItem.setUrl(optJSONObject.optString("url"));
                    // The "selimg" key fills the selected-state image.
                    bottomControlItem.setSelImg(optJSONObject.optString("selimg"));
                    HomeBottomMenuDao.saveMenuItem(bottomControlItem);
                    arrayList.add(bottomControlItem);
                }
            } else {
                Logger.log("获取底部菜单失败", optString2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Returns null for unparseable JSON or a code other than "1". With code "1" the list is
     * created first, so a missing or empty "ZbList" gives an empty list.
     */
    public <S> List<S> parseLiveRooms(String str) {
        List arrayList = null;
        try {
            JSONObject jSONObject = new JSONObject(str);
            String optString = jSONObject.optString("code");
            jSONObject.optString("msg");
            if ("1".equals(optString)) {
                JSONArray optJSONArray = jSONObject.optJSONArray("ZbList");
                arrayList = new ArrayList();
                if (optJSONArray != null && optJSONArray.length() > 0) {
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                        HomeDetail homeDetail = new HomeDetail();
                        // Every HomeDetail field, including flags such as isOnline and counts such
                        // as maxNumber, is copied as a string.
                        homeDetail.setBeginTime(optJSONObject.optString("beginTime"));
                        homeDetail.setEndTime(optJSONObject.optString("endTime"));
                        homeDetail.setHeadImgUrl(optJSONObject.optString("headImgUrl"));
                        homeDetail.setIsHandOver(optJSONObject.optString("isHandOver"));
                        homeDetail.setIsOnline(optJSONObject.optString("isOnline"));
                        homeDetail.setIsOver(optJSONObject.optString("isOver"));
                        homeDetail.setIsStopSpeak(optJSONObject.optString("isStopSpeak"));
                        homeDetail.setLiveDescription(optJSONObject.optString("liveDescription"));
                        homeDetail.setLiveType(optJSONObject.optString("liveType"));
                        homeDetail.setMainSpeaker(optJSONObject.optString("mainSpeaker"));
                        homeDetail.setMainSpeakerDescription(optJSONObject.optString("mainSpeakerDescription"));
                        homeDetail.setMaxNumber(optJSONObject.optString("maxNumber"));
                        homeDetail.setRoomId(optJSONObject.optString("roomId"));
                        homeDetail.setTitle(optJSONObject.optString("title"));
                        homeDetail.setTopicId(optJSONObject.optString("topicId"));
                        homeDetail.setUserId(optJSONObject.optString("userId"));
                        arrayList.add(homeDetail);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Yields at most one AdEntity, built from top-level fields. The list is created before the
     * code check, so any code other than "1" gives an empty list, while unparseable JSON gives
     * null.
     */
    public <S> List<S> parsePopup(String str) {
        List arrayList = null;
        try {
            JSONObject jSONObject = new JSONObject(str);
            String optString = jSONObject.optString("code");
            jSONObject.optString("msg");
            AdEntity adEntity = new AdEntity();
            arrayList = new ArrayList();
            if ("1".equals(optString)) {
                // code and msg are read again here and stored on the entity along with the popup
                // fields.
                adEntity.setCode(jSONObject.optString("code"));
                adEntity.setMsg(jSONObject.optString("msg"));
                adEntity.setPopup(jSONObject.optString("popup"));
                adEntity.setPopupClick(jSONObject.optString("popupClick"));
                adEntity.setPopupImg(jSONObject.optString("popupImg"));
                adEntity.setPopupLimit(jSONObject.optString("popupLimit"));
                adEntity.setPopupTime(jSONObject.optString("popupTime"));
                adEntity.setPopupType(jSONObject.optString("popupType"));
                adEntity.setPopupUrl(jSONObject.optString("popupUrl"));
                arrayList.add(adEntity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Gives an empty list for a code other than "1" or a missing or empty
     * "backgroundFunctionList", and null only when the JSON cannot be parsed.
     */
    public <S> List<S> parseFunctions(String str) {
        List arrayList = null;
        try {
            JSONObject jSONObject = new JSONObject(str);
            String optString = jSONObject.optString("code");
            jSONObject.optString("msg");

            arrayList = new ArrayList();
            if ("1".equals(optString)) {
                JSONArray optJSONArray = jSONObject.optJSONArray("backgroundFunctionList");
                if (optJSONArray != null && optJSONArray.length() > 0) {
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                        FunctionItem functionItem = new FunctionItem();
                        functionItem.setFunctionName(optJSONObject.optString("functionName"));
                        functionItem.setImage(optJSONObject.optString("image"));
                        functionItem.setSort(optJSONObject.optInt("sort"));
                        functionItem.setTypeName(optJSONObject.optString("typeName"));
                        functionItem.setDisplay(optJSONObject.optString("display"));
                        functionItem.setLinkUrl(optJSONObject.optString("linkurl"));
                        functionItem.setIntroduction(optJSONObject.optString("introduction"));
                        arrayList.add(functionItem);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Same null and empty rules as parseFunctions, for "teacherList"; the row number is read with
     * optInt, so a missing value becomes 0.
     */
    public <S> List<S> parseTeachers(String str) {
        List arrayList = null;
        try {
            JSONObject jSONObject = new JSONObject(str);
            String optString = jSONObject.optString("code");
            jSONObject.optString("msg");
            arrayList = new ArrayList();
            if ("1".equals(optString)) {
                JSONArray optJSONArray = jSONObject.optJSONArray("teacherList");
                if (optJSONArray != null && optJSONArray.length() > 0) {
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                        TeacherInfo teacherInfo = new TeacherInfo();
                        teacherInfo.setImage(optJSONObject.optString("image"));
                        teacherInfo.setName(optJSONObject.optString("name"));
                        teacherInfo.setRowNum(optJSONObject.optInt("rowRum"));
                        teacherInfo.setTeacherId(optJSONObject.optString("teacherId"));
                        teacherInfo.setUrl(optJSONObject.optString("url"));
                        arrayList.add(teacherInfo);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Builds a selector list whose first entry is always a synthetic "全部" section holding one "全部"
     * subject with empty ids, followed by one section per server major. For example, majorList
     * [{tutorshipId "7", subjectList [a, b]}] gives [synthetic section, section 7 with subjects
     * ["全部" of 7, a, b]]. A code other than "1" leaves only the synthetic section, and unparseable
     * JSON gives null.
     */
    public <S> List<S> parseMajors(String str) {
        List arrayList = null;

        try {
            JSONObject jSONObject = new JSONObject(str);
            String optString = jSONObject.optString("code");
            jSONObject.optString("msg");
            arrayList = new ArrayList();
            // 添加首选
            HomeSection allMajor = new HomeSection();
            allMajor.setTutorshipId("");
            allMajor.setTutorshipName("全部");

            // HomeSectionItem is an inner class, so each item is created through the section
            // instance it belongs to.
            HomeSection.HomeSectionItem all = allMajor.new HomeSectionItem();

            all.setTutorshipName("");
            all.setTutorshipId("");
            all.setSubjectName("全部");
            all.setSubjectId("");

            List<HomeSection.HomeSectionItem> allSubject = new ArrayList<>();
            allSubject.add(all);

            allMajor.setSubjectList(allSubject);

            arrayList.add(allMajor);


            if ("1".equals(optString)) {
                JSONArray optJSONArray = jSONObject.optJSONArray("majorList");
                if (optJSONArray != null && optJSONArray.length() > 0) {
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        JSONObject optJSONObject = optJSONArray.optJSONObject(i);

                        HomeSection section = new HomeSection();
                        section.setTutorshipId(optJSONObject.optString("tutorshipId"));
                        section.setTutorshipName(optJSONObject.optString("tutorshipName"));

                        JSONArray jSONSubList = optJSONObject.optJSONArray("subjectList");
                        // Only majors with a non-empty subjectList get a subject list; the others
                        // are added with none set.
                        if (jSONSubList != null && jSONSubList.length() > 0) {
                            List<HomeSection.HomeSectionItem> list = new ArrayList<>();
                            // 增加全部
                            HomeSection.HomeSectionItem first = section.new HomeSectionItem();
                            first.setSubjectId("");
                            first.setSubjectName("全部");
                            first.setTutorshipId(section.getTutorshipId());
                            first.setTutorshipName(section.getTutorshipName());

                            list.add(first);


                            for (int j = 0; j < jSONSubList.length(); j++) {
                                JSONObject jSONSub = jSONSubList.optJSONObject(j);
                                HomeSection.HomeSectionItem sub = section.new HomeSectionItem();
                                sub.setSubjectId(jSONSub.optString("subjectId"));
                                sub.setSubjectName(jSONSub.optString("subjectName"));

                                // Every subject is stamped with its parent's tutorship id and
                                // name, copied from the section rather than read from the subject
                                // JSON.
                                sub.setTutorshipId(section.getTutorshipId());
                                sub.setTutorshipName(section.getTutorshipName());

                                list.add(sub);
                            }
                            section.setSubjectList(list);
                        }
                        arrayList.add(section);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Same null and empty rules as parseFunctions, reading "primaryList"; stageDay is kept as a
     * string.
     */
    public <S> List<S> parseExamStages(String str) {
        List arrayList = null;
        try {
            JSONObject jSONObject = new JSONObject(str);
            String optString = jSONObject.optString("code");
            jSONObject.optString("msg");

            arrayList = new ArrayList();
            if ("1".equals(optString)) {
                JSONArray optJSONArray = jSONObject.optJSONArray("primaryList");

                if (optJSONArray != null && optJSONArray.length() > 0) {
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        JSONObject optJSONObject = optJSONArray.optJSONObject(i);

                        ExamStageItem item = new ExamStageItem();
                        item.setExamStage(optJSONObject.optString("examStage"));
                        item.setExamStageId(optJSONObject.optString("examStageId"));
                        item.setStageDay(optJSONObject.optString("stageDay"));

                        arrayList.add(item);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }
}
