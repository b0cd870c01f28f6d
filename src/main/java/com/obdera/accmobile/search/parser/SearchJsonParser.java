/*
 * Turns the search service's JSON replies into model lists, with one method per reply kind, each
 * given the raw response string. Most methods parse the top-level object, copy fields out with
 * optString so missing keys become empty strings, and wrap the result in a list. parseSearchInfo
 * also parses the nested "result" object one section at a time, builds a type header for each
 * non-empty section, totals the entries and dedupes the headers through removeDuplicateTypes.
 * Every parse method except parsePictureList returns a non-null list, empty when parsing fails
 * before its entries are added. The class holds no fields, so nothing carries over between calls.
 */
package com.obdera.accmobile.search.parser;

import android.text.TextUtils;

import com.obdera.accmobile.app.misc.LogUtil;
import com.obdera.accmobile.course.entity.CourseBanner;
import com.obdera.accmobile.search.model.SearchArticle;
import com.obdera.accmobile.search.model.SearchBook;
import com.obdera.accmobile.search.model.SearchCourse;
import com.obdera.accmobile.search.model.SearchDetail;
import com.obdera.accmobile.search.model.SearchDetail2;
import com.obdera.accmobile.search.model.SearchGroup;
import com.obdera.accmobile.search.model.SearchItem;
import com.obdera.accmobile.search.model.SearchNote;
import com.obdera.accmobile.search.model.SearchOption;
import com.obdera.accmobile.search.model.SearchPaper;
import com.obdera.accmobile.search.model.SearchRecord;
import com.obdera.accmobile.search.model.SearchResult2;
import com.obdera.accmobile.search.model.SearchSuggest;
import com.obdera.accmobile.search.model.SearchTag;
import com.obdera.accmobile.search.model.SearchTopic;
import com.obdera.accmobile.search.model.SearchVideo;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields; each method works only on its argument and the objects it creates.
 */
public class SearchJsonParser<S> {

    /**
     * 解析搜索后的推荐数据
     */
    public List<SearchPaper> parseRecommendInfo(String response) {
        // Created before parsing, so a bad response yields an empty list rather than null; entries
        // added before a JSONException stay in the list.
        List<SearchPaper> dataList = new ArrayList<SearchPaper>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The payload is read back as text and parsed a second time; when "result" is missing,
            // optString gives an empty string and the JSONObject constructor throws, so the method
            // returns an empty list.
            String result = jsonObject.optString("result");
            JSONObject resultObject = new JSONObject(result);
            JSONArray jsonArray = resultObject.optJSONArray("pointList");
            // A missing or empty pointList leaves the list empty.
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonSuggestWord = (JSONObject) jsonArray.get(i);
                    SearchPaper suggestWord = new SearchPaper();
                    // The same key-to-setter mapping is used for pointList in parseSearchInfo, so
                    // a change to one should be matched in the other.
                    suggestWord.setId(jsonSuggestWord.optString("chapterId"));
                    suggestWord.setName(jsonSuggestWord.optString("chapterName"));
                    suggestWord.setCode(jsonSuggestWord.optString("courseEduID"));
                    suggestWord.setTitle(jsonSuggestWord.optString("courseEduName"));
                    suggestWord.setSubtitle(jsonSuggestWord.optString("courseId"));
                    suggestWord.setType(jsonSuggestWord.optString("courseName"));
                    suggestWord.setSubject(jsonSuggestWord.optString("cwareId"));
                    suggestWord.setYear(jsonSuggestWord.optString("cwareImg"));
                    suggestWord.setGrade(jsonSuggestWord.optString("cwId"));
                    suggestWord.setLevel(jsonSuggestWord.optString("eduSubjectID"));
                    suggestWord.setRegion(jsonSuggestWord.optString("eduSubjectName"));
                    suggestWord.setScore(jsonSuggestWord.optString("pointId"));
                    suggestWord.setDuration(jsonSuggestWord.optString("pointName"));
                    suggestWord.setStatus(jsonSuggestWord.optString("videoId"));
                    suggestWord.setRemark(jsonSuggestWord.optString("videoName"));
                    dataList.add(suggestWord);
                }
            }
        } catch (JSONException e) {
            // Only JSONException is caught; the stack trace is printed and whatever was collected
            // is returned.
            e.printStackTrace();
        }
        return dataList;
    }

    /**
     * 解析课程是否已购买的数据
     */
    public List<SearchTag> parseBuyCourse(String response) {
        List<SearchTag> dataList = new ArrayList<SearchTag>();
        // A single SearchTag carries the whole reply: msg into keyword, code into count and
        // isBuyFlag into category.
        SearchTag suggestWord = new SearchTag();
        try {
            JSONObject jsonObject = new JSONObject(response);
            String code = jsonObject.optString("code");
            String msg = jsonObject.optString("msg");
            String result = jsonObject.optString("isBuyFlag");
            suggestWord.setKeyword(msg);
            suggestWord.setCount(code);
            suggestWord.setCategory(result);
            // Added only after the response parses, so invalid JSON yields an empty list; a parsed
            // reply always yields exactly one entry, whatever its code says.
            dataList.add(suggestWord);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataList;
    }

    /**
     * 解析搜索跳转页面的数据
     */
    public List<SearchResult2> parseSearchInfo(String response) {
        LogUtil.logError(">>>>getSearchInfoData = " + response);
        // At most one SearchResult2 is returned, and it is added only at the very end, so a
        // JSONException in any section returns an empty list and drops the sections already
        // parsed.
        List<SearchResult2> dataList = new ArrayList<SearchResult2>();
        SearchResult2 dataResult = new SearchResult2();
        // Headers for the sections that had data, kept in the order the sections are parsed below;
        // each header gets a title, a type code in name and a sortOrder.
        List<SearchItem> typeList = new ArrayList<SearchItem>();
        List<SearchArticle> articleData = new ArrayList<SearchArticle>();
        List<SearchDetail2> rankingList = new ArrayList<SearchDetail2>();
        List<SearchRecord> courseData = new ArrayList<SearchRecord>();
        List<SearchNote> qaData = new ArrayList<SearchNote>();
        List<SearchDetail> bookData = new ArrayList<SearchDetail>();
        List<SearchVideo> liveData = new ArrayList<SearchVideo>();
        List<SearchTopic> faguiData = new ArrayList<SearchTopic>();
        List<SearchBook> qaTeacherData = new ArrayList<SearchBook>();
        List<SearchPaper> chapterPointData = new ArrayList<SearchPaper>();
        List<SearchCourse> bbsData = new ArrayList<SearchCourse>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            String code = jsonObject.optString("code");
            String msg = jsonObject.optString("msg");
            String result = jsonObject.optString("result");
            // The envelope's code and msg go into the title and subtitle of the result.
            dataResult.setTitle(code);
            dataResult.setSubtitle(msg);
            // As in parseRecommendInfo, a missing result string makes this constructor throw,
            // which ends in an empty list.
            JSONObject resultObject = new JSONObject(result);


            // Running total of entries across all ten sections, stored as a string in keyWord at
            // the end.
            int resultCount = 0;

            JSONArray jsonArray = resultObject.optJSONArray("pointList");
            // A header is added only for a non-empty array, while the section's list is stored on
            // the result even when empty, so every setter below receives a non-null list.
            if (jsonArray != null && jsonArray.length() > 0) {
                SearchItem searchItem = new SearchItem();
                searchItem.setTitle("知识点");
                searchItem.setName("8");
                searchItem.setSortOrder(3);
                typeList.add(searchItem);// 添加类型列表
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonPoint = (JSONObject) jsonArray.get(i);
                    SearchPaper chapterPoint = new SearchPaper();
                    chapterPoint.setId(jsonPoint.optString("chapterId"));
                    chapterPoint.setName(jsonPoint.optString("chapterName"));
                    chapterPoint.setCode(jsonPoint.optString("courseEduID"));
                    chapterPoint.setTitle(jsonPoint.optString("courseEduName"));
                    chapterPoint.setSubtitle(jsonPoint.optString("courseId"));
                    chapterPoint.setType(jsonPoint.optString("courseName"));
                    chapterPoint.setSubject(jsonPoint.optString("cwareId"));
                    chapterPoint.setYear(jsonPoint.optString("cwareImg"));
                    chapterPoint.setGrade(jsonPoint.optString("cwId"));
                    chapterPoint.setLevel(jsonPoint.optString("eduSubjectID"));
                    chapterPoint.setRegion(jsonPoint.optString("eduSubjectName"));
                    chapterPoint.setScore(jsonPoint.optString("pointId"));
                    chapterPoint.setDuration(jsonPoint.optString("pointName"));
                    // Only this field passes through StringUtil.normalize; parseRecommendInfo
                    // stores videoId unchanged.
                    chapterPoint.setStatus(StringUtil.normalize(jsonPoint.optString("videoId")));
                    chapterPoint.setRemark(jsonPoint.optString("videoName"));
                    chapterPointData.add(chapterPoint);// 添加知识点列表
                }
            }
            // Each section adds its list size after its loop, which is 0 when the array was
            // absent.
            resultCount += chapterPointData.size();
            dataResult.setNotes(chapterPointData);// 知识点列表


            // The jsonArray variable is reused for every section; each optJSONArray call replaces
            // it and gives null when the key is missing or not an array.
            jsonArray = resultObject.optJSONArray("newsList");
            if (jsonArray != null && jsonArray.length() > 0) {
                SearchItem searchItem = new SearchItem();
                searchItem.setTitle("资讯");
                searchItem.setName("1");
                searchItem.setSortOrder(6);
                typeList.add(searchItem);// 添加类型列表
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonArticle = (JSONObject) jsonArray.get(i);
                    SearchArticle article = new SearchArticle();
                    //接口中的数据字段解析
                    article.setId(jsonArticle.optString("description"));
                    article.setTitle(jsonArticle.optString("descriptionInfo"));
                    article.setAuthor(jsonArticle.optString("id"));
                    article.setPublishTime(jsonArticle.optString("orgDescription"));
                    article.setSummary(jsonArticle.optString("ranking"));
                    article.setContent(jsonArticle.optString("source"));
                    article.setCover(jsonArticle.optString("stype"));
                    article.setSource(jsonArticle.optString("tag"));
                    article.setUrl(jsonArticle.optString("time"));
                    article.setCategory(jsonArticle.optString("title"));
                    article.setTags(jsonArticle.optString("url"));
                    articleData.add(article);
                }
            }
            resultCount += articleData.size();
            dataResult.setCourses(articleData);// 资讯列表


            // Same pattern: header "名师" with sortOrder 4, entries copied into SearchDetail2 and
            // stored through setDetails.
            jsonArray = resultObject.optJSONArray("teacherList");
            if (jsonArray != null && jsonArray.length() > 0) {
                SearchItem searchItem = new SearchItem();
                searchItem.setTitle("名师");
                searchItem.setName("4");
                searchItem.setSortOrder(4);
                typeList.add(searchItem);// 添加类型列表
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonRanking = (JSONObject) jsonArray.get(i);
                    SearchDetail2 ranking = new SearchDetail2();
                    ranking.setLevel(jsonRanking.optString("url"));
                    ranking.setSummary(jsonRanking.optString("title"));
                    ranking.setLink(jsonRanking.optString("courseID"));
                    ranking.setIcon(jsonRanking.optString("image"));
                    ranking.setDate(jsonRanking.optString("pageview"));
                    ranking.setCover(jsonRanking.optString("subtitle"));
                    ranking.setSource(jsonRanking.optString("teacherID"));
                    ranking.setType(jsonRanking.optString("teacherName"));
                    ranking.setAuthor(jsonRanking.optString("videoID"));
                    ranking.setExtra(jsonRanking.optString("brief"));
                    ranking.setLabel(jsonRanking.optString("abstracts"));
                    rankingList.add(ranking);
                }
            }
            resultCount += rankingList.size();
            dataResult.setDetails(rankingList);// 名师列表


            // Header sortOrder 1 is the lowest value used here, but typeList keeps parse order and
            // is never sorted in this class.
            jsonArray = resultObject.optJSONArray("appcourseList");
            if (jsonArray != null && jsonArray.length() > 0) {
                SearchItem searchItem = new SearchItem();
                searchItem.setTitle("课程");
                searchItem.setName("6");
                searchItem.setSortOrder(1);
                typeList.add(searchItem);// 添加类型列表
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonCourse = (JSONObject) jsonArray.get(i);
                    SearchRecord course = new SearchRecord();
                    course.setUserId(jsonCourse.optString("anchor"));
                    course.setWord(jsonCourse.optString("title"));
                    course.setTime(jsonCourse.optString("teacher"));
                    course.setName(jsonCourse.optString("url"));
                    courseData.add(course);
                }
            }
            resultCount += courseData.size();
            dataResult.setQuestions(courseData);// 课程列表

            // Both qaquestionList and qateacherList add a header with name "7" and sortOrder 5;
            // when both arrays are non-empty, removeDuplicateTypes keeps only this earlier one, so
            // one header stands for both lists.
            jsonArray = resultObject.optJSONArray("qaquestionList");
            if (jsonArray != null && jsonArray.length() > 0) {
                SearchItem searchItem = new SearchItem();
                searchItem.setTitle("问答");
                searchItem.setName("7");
                searchItem.setSortOrder(5);
                typeList.add(searchItem);// 添加类型列表
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonNote = (JSONObject) jsonArray.get(i);
                    SearchNote note = new SearchNote();
                    note.setComments(jsonNote.optString("ansAcceptFlag"));
                    note.setTitle(jsonNote.optString("ansAcceptTime"));
                    note.setPublishDate(jsonNote.optString("answerCount"));
                    note.setRank(jsonNote.optString("askUserID"));
                    note.setTags(jsonNote.optString("browseCount"));
                    note.setAuthor(jsonNote.optString("createTime"));
                    note.setScore(jsonNote.optString("questionContent"));
                    note.setContent(jsonNote.optString("questionID"));
                    note.setCover(jsonNote.optString("questionTitle"));
                    note.setHits(jsonNote.optString("questionType"));
                    note.setSource(jsonNote.optString("rewardMoney"));
                    note.setId(jsonNote.optString("payMoney"));
                    qaData.add(note);
                }
            }
            resultCount += qaData.size();
            dataResult.setTeachers(qaData);// 问答列表

            // Book entries get header "图书" with sortOrder 2 and are stored through setLessons.
            jsonArray = resultObject.optJSONArray("bookList");
            if (jsonArray != null && jsonArray.length() > 0) {
                SearchItem searchItem = new SearchItem();
                searchItem.setTitle("图书");
                searchItem.setName("3");
                searchItem.setSortOrder(2);
                typeList.add(searchItem);// 添加类型列表
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonBook = (JSONObject) jsonArray.get(i);
                    SearchDetail book = new SearchDetail();
                    book.setQuestionId(jsonBook.optString("author"));
                    book.setContent(jsonBook.optString("id"));
                    book.setAnswer(jsonBook.optString("initPrice"));
                    book.setSubject(jsonBook.optString("picture2"));
                    book.setScore(jsonBook.optString("picture"));
                    book.setChapter(jsonBook.optString("price"));
                    book.setYear(jsonBook.optString("productID"));
                    book.setSource(jsonBook.optString("ranking"));
                    book.setOptions(jsonBook.optString("time"));
                    book.setTip(jsonBook.optString("title"));
                    book.setAnalysis(jsonBook.optString("isEbook"));
                    book.setDifficulty(jsonBook.optString("orgTitle"));
                    book.setQuestionType(jsonBook.optString("destine"));
                    bookData.add(book);
                }
            }
            resultCount += bookData.size();
            dataResult.setLessons(bookData);// 图书列表

            // Live entries get header "live" with sortOrder 8 and are stored through setPapers.
            jsonArray = resultObject.optJSONArray("liveList");
            if (jsonArray != null && jsonArray.length() > 0) {
                SearchItem searchItem = new SearchItem();
                searchItem.setTitle("live");
                searchItem.setName("2");
                searchItem.setSortOrder(8);
                typeList.add(searchItem);// 添加类型列表
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonVideo = (JSONObject) jsonArray.get(i);
                    SearchVideo video = new SearchVideo();
                    video.setLessonId(jsonVideo.optString("headImgUrl"));
                    video.setTitle(jsonVideo.optString("beginTime"));
                    video.setAuthor(jsonVideo.optString("endTime"));
                    video.setCover(jsonVideo.optString("title"));
                    video.setPublishTime(jsonVideo.optString("isOver"));
                    video.setDuration(jsonVideo.optString("liveDescription"));
                    video.setUrl(jsonVideo.optString("liveType"));
                    video.setSize(jsonVideo.optString("mainSpeaker"));
                    video.setFormat(jsonVideo.optString("mainSpeakerDescription"));
                    video.setDefinition(jsonVideo.optString("roomId"));
                    video.setTeacher(jsonVideo.optString("topicId"));
                    video.setRemark(jsonVideo.optString("userId"));
                    liveData.add(video);
                }
            }
            resultCount += liveData.size();
            dataResult.setPapers(liveData);// 直播列表

            // Forum entries use sortOrder 9, the highest value in this method, and are stored
            // through setTips.
            jsonArray = resultObject.optJSONArray("bbsList");
            if (jsonArray != null && jsonArray.length() > 0) {
                SearchItem searchItem = new SearchItem();
                searchItem.setTitle("论坛");
                searchItem.setName("9");
                searchItem.setSortOrder(9);
                typeList.add(searchItem);// 添加类型列表
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonBbs = (JSONObject) jsonArray.get(i);
                    SearchCourse bbs = new SearchCourse();
                    bbs.setCourseId(jsonBbs.optString("author"));
                    bbs.setSummary(jsonBbs.optString("title"));
                    bbs.setCourseName(jsonBbs.optString("authorUrl"));
                    bbs.setTeacher(jsonBbs.optString("description"));
                    bbs.setPrice(jsonBbs.optString("postId"));
                    bbs.setCover(jsonBbs.optString("time"));
                    bbs.setLevel(jsonBbs.optString("url"));
                    bbs.setSort(jsonBbs.optString("forumId"));
                    bbsData.add(bbs);
                }
            }
            resultCount += bbsData.size();
            dataResult.setTips(bbsData);// 论坛列表

            // Regulation entries get header "法规" with sortOrder 7 and are stored through
            // setExercises.
            jsonArray = resultObject.optJSONArray("faguiList");
            if (jsonArray != null && jsonArray.length() > 0) {
                SearchItem searchItem = new SearchItem();
                searchItem.setTitle("法规");
                searchItem.setName("5");
                searchItem.setSortOrder(7);
                typeList.add(searchItem);// 添加类型列表
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonTopic = (JSONObject) jsonArray.get(i);
                    SearchTopic topic = new SearchTopic();
                    topic.setId(jsonTopic.optString("area"));
                    topic.setName(jsonTopic.optString("bbdate"));
                    topic.setIcon(jsonTopic.optString("contenct"));
                    topic.setUrl(jsonTopic.optString("filepath"));
                    topic.setType(jsonTopic.optString("id"));
                    topic.setState(jsonTopic.optString("newuser"));
                    topic.setCreateTime(jsonTopic.optString("piwen"));
                    topic.setUpdateTime(jsonTopic.optString("sx"));
                    topic.setAuthor(jsonTopic.optString("title"));
                    topic.setRemark(jsonTopic.optString("uptime"));
                    topic.setExtra(jsonTopic.optString("wenhao"));
                    faguiData.add(topic);
                }
            }
            resultCount += faguiData.size();
            dataResult.setExercises(faguiData);// 法规列表

            // Counted in resultCount like the other sections, but its list is stored through
            // setVideos only after the headers are deduplicated.
            jsonArray = resultObject.optJSONArray("qateacherList");
            if (jsonArray != null && jsonArray.length() > 0) {
                SearchItem searchItem = new SearchItem();
                searchItem.setTitle("问答");
                searchItem.setName("7");
                searchItem.setSortOrder(5);
                typeList.add(searchItem);// 添加类型列表
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonNote = (JSONObject) jsonArray.get(i);
                    SearchBook qaTeacherNote = new SearchBook();
                    qaTeacherNote.setSchool(jsonNote.optString("attentionCount"));
                    qaTeacherNote.setType(jsonNote.optString("headUrl"));
                    qaTeacherNote.setSection(jsonNote.optString("introduce"));
                    qaTeacherNote.setRegion(jsonNote.optString("isProfessor"));
                    qaTeacherNote.setName(jsonNote.optString("isVIP"));
                    qaTeacherNote.setYear(jsonNote.optString("isVipFree"));
                    qaTeacherNote.setDifficulty(jsonNote.optString("myAttentionCount"));
                    qaTeacherNote.setStatus(jsonNote.optString("nickName"));
                    qaTeacherNote.setSubject(jsonNote.optString("payMoney"));
                    qaTeacherNote.setRemark(jsonNote.optString("realName"));
                    qaTeacherNote.setId(jsonNote.optString("recommendFlag"));
                    qaTeacherNote.setLevel(jsonNote.optString("simpleIntroduce"));
                    qaTeacherNote.setCode(jsonNote.optString("topicNameStr"));
                    qaTeacherNote.setChapter(jsonNote.optString("typeFlag"));
                    qaTeacherNote.setGrade(jsonNote.optString("userID"));
                    qaTeacherData.add(qaTeacherNote);
                }
            }
            resultCount += qaTeacherData.size();
            Logger.log("SearchWord", "=全部的结果数=>" + resultCount);

            // Example: 2 points, 3 news items, 1 teacher and empty other sections give resultCount
            // 6, stored as "6".
            dataResult.setKeyWord(String.valueOf(resultCount));
            // 剔除重复type实体
            removeDuplicateTypes(typeList);
            dataResult.setVideos(qaTeacherData);// 问答列表
            // typeList has been deduplicated in place by now; with all ten sections non-empty it
            // holds nine headers, because the two question-answer sections share sortOrder 5.
            dataResult.setItems(typeList);// 类型列表
            dataList.add(dataResult);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataList;
    }

    // 去重重复type实体
    public void removeDuplicateTypes(List<SearchItem> articleData) {
        // Keeps the first header for each sortOrder and removes later ones in place, comparing
        // every pair. The bound size() - 1 is read again on each pass, so removals shrink it, and
        // an empty or one-element list is left as it is.
        for (int i = 0; i < articleData.size() - 1; i++) {
            // The inner index runs from the end down to i + 1, so removing index j never shifts an
            // element this loop has yet to visit. Example: sortOrders [3, 5, 5]; at i = 0 nothing
            // matches, at i = 1 the element at j = 2 matches and is removed, leaving [3, 5], and
            // the outer loop stops.
            for (int j = articleData.size() - 1; j > i; j--) {
                if (articleData.get(j).getSortOrder() == articleData.get(i).getSortOrder()) {
                    articleData.remove(j);
                }
            }
        }

    }

    /**
     * 解析搜索建议词的数据
     */
    public List<SearchSuggest> parseSuggestWords(String response) {
        // Returns one SearchSuggest when the reply parses, otherwise an empty list.
        List<SearchSuggest> dataList = new ArrayList<SearchSuggest>();
        List<String> suggestWords = new ArrayList<String>();
        SearchSuggest suggestWord = new SearchSuggest();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The code field goes into module and msg into keyWord.
            String module = jsonObject.optString("code");
            String keyWord = jsonObject.optString("msg");
            // promptWordList is read as text and parsed again; if it is missing, parsing the empty
            // string throws and the list comes back empty.
            String wordList = jsonObject.optString("promptWordList");
            suggestWord.setKeyWord(keyWord);
            suggestWord.setModule(module);
            JSONArray jsonArray = new JSONArray(wordList);
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // optString(i) turns each element into text, so ["tax", 3] gives the
                    // suggestions "tax" and "3".
                    suggestWords.add(jsonArray.optString(i));
                }
            }

            // A parsed but empty array still adds the entry, with an empty suggestions list.
            suggestWord.setSuggestions(suggestWords);
            dataList.add(suggestWord);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataList;
    }

    /**
     * 解析热门搜索的数据
     */
    public List<SearchGroup> parseHotWords(String response) {
        List<SearchGroup> dataList = new ArrayList<SearchGroup>();
        List<SearchOption> hotWords = new ArrayList<SearchOption>();
        SearchGroup hotWord = new SearchGroup();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // msg goes into the group's title and code into its subtitle.
            String title = jsonObject.optString("code");
            String subtitle = jsonObject.optString("msg");
            // hotWordList is read as text and parsed again, so a missing key throws and yields an
            // empty list.
            String infoList = jsonObject.optString("hotWordList");
            hotWord.setTitle(subtitle);
            hotWord.setSubtitle(title);
            JSONArray jsonArray = new JSONArray(infoList);
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    SearchOption option = new SearchOption();
                    // getJSONObject throws JSONException for an element that is not an object;
                    // that is caught, so one bad element empties the whole result.
                    JSONObject hotWordObject = jsonArray.getJSONObject(i);
                    option.setKey(hotWordObject.optString("name"));
                    // The sort value is kept as a string in value, and the options stay in array
                    // order.
                    option.setValue(hotWordObject.optString("sort"));
                    hotWords.add(option);
                }
            }


            hotWord.setSections(hotWords);
            dataList.add(hotWord);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataList;
    }


    //广告图轮播数据
    public List<CourseBanner> parsePictureList(String response)
    {
        // Unlike the other methods, this returns null, not an empty list, for an empty response, a
        // code other than 1, or a missing or empty pictureList.
        List<CourseBanner> dataList = null;
        try {
            if(TextUtils.isEmpty(response))
                return null;
            JSONObject jsonObject = new JSONObject(response);
            // optInt gives 0 when code is missing or not numeric, which leads to the null return;
            // a numeric string such as "1" is coerced and accepted.
            int code = jsonObject.optInt("code");
            if(code==1)
            {
                JSONArray jsonArray = jsonObject.optJSONArray("pictureList");
              if(jsonArray==null||jsonArray.length()<=0)
                  return null;
              // The list exists before the loop, so if an element fails partway the catch falls
              // through and the banners built so far are still returned.
              dataList=new ArrayList<CourseBanner>();
              for (int i = 0; i < jsonArray.length(); i++) {
                  JSONObject suggestWord = jsonArray.getJSONObject(i);
                  CourseBanner courseBanner = new CourseBanner();
                  courseBanner.setImgUrl(suggestWord.optString("imgurl"));
                  courseBanner.setId(suggestWord.optString("id"));
                  courseBanner.setImgName(suggestWord.optString("imgname"));
                  courseBanner.setImgState(suggestWord.optString("imgstate"));
                  courseBanner.setLinkUrl(suggestWord.optString("linkurl"));
                  // sort is read as an int, 0 when absent; every other field is read as a string.
                  courseBanner.setSort(suggestWord.optInt("sort"));
                  courseBanner.setCourseEduId(suggestWord.optString("courseEduID"));
                  courseBanner.setCourseId(suggestWord.optString("courseID"));
                  courseBanner.setEduSubjectId(suggestWord.optString("eduSubjectID"));
                  courseBanner.setTypeFlag(suggestWord.optString("typeFlag"));
                  courseBanner.setCwareId(suggestWord.optString("cwareID"));
                  courseBanner.setColumnType(suggestWord.optString("columnType"));
                  courseBanner.setMajorName(suggestWord.optString("majorName"));
                  dataList.add(courseBanner);
              }
            }
        } catch (Exception e) {
            // Catches any Exception, not only JSONException as the other methods do.
            e.printStackTrace();
        }
        return dataList;

    }
}
