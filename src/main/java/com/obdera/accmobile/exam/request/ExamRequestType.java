/*
 * Names each exam endpoint as an enum constant that also carries the request parameters for that
 * endpoint. ExamRequestFactory reads these parameters for the path lookup, the digest input and
 * the query string. Each constant is a single shared instance, so its map is shared by every
 * request of that type and keeps values until they are replaced.
 */
package com.obdera.accmobile.exam.request;

import com.obdera.framework.net.request.RequestParams;

import java.util.HashMap;
import java.util.Map;

public enum ExamRequestType implements RequestParams {
  SAVE_FAV_QUESTIONS("收藏"),

  SAVE_BATCH_FAVQUESTIONS("收藏-批量"),

  SAVE_ERROR_QUESTIONS("保存错题"),

  UPDATE_ERROR_QUESTION("设为已解决"),

  SAVE_POINTTEXT_QZ_RESULT("保存题目-知识点"),

  DELETE_FAV_QUESTIONS("删除收藏"),

  GET_QUESTION_BY_POINTID("获取收藏题-知识点"),

  GET_QUESTION_BY_SITECOURSEID("收藏-我的"),

  GET_MYERRORQUES_BY_SITECOURSE("获取错题-我的"),

  GET_MYERRORQUES_BY_POINT("获取错题-知识点"),

  GET_QUESTION_BY_EDUSUBJECTID("获取错题或者收藏-课程"),

  REMOVE_ERROR_QUESTIONS("移除错题"),

  GET_PAPER_PARTS("题型ID-试卷"),

  GET_USER_PAPER_QUESTION_INFOS("记录详情"),

  GET_USER_PAPER_QUESTION_INFO("记录摘要"),

  GET_USER_PAPER_SCORE("记录列表"),


  CENTER("考试中心"),

  PAPERPART("题型ID-考试中心"),

  PAPER("试卷"),

  PAPERQUESTIONALLINFOS("题目"),

  SYNPAPERSCOREBATCH("同步记录"),

  GET_QUESTION_BY_POINTTESTID("题目-知识点"),
  PAPER_SUBMIT("获取试卷已做次数"),

  EXAM_GET_USER_EDUSUBJECTID("获取我的收藏和我的错题科目列表"),
  EXAM_GET_MY_ERROR_QUES_BY_EDUSUBJECTID("获得当前科目下或全部错题"),
  EXAM_GET_FAV_QUESTION_BY_EDUSUBJECTID("获得当前科目下或全部收藏题"),
  EXAM_GET_MY_FAVORITES_POINTS("获取收藏题目知识点"),
  EXAM_GET_MY_ERROR_POINTS("获得错题知识点"),
  EXAM_GET_QUES_RELATE_POINT_VIDEO("获取单个题目对应的知识点列表和视频列表"),

  EXAM_GET_RELATE_VIDEO_URL("获取视频播放地址");
  /**
   * The Chinese description passed to each constant's constructor.
   */
  private String label = "";
  private String remark = "";
  /**
   * Created lazily by getParams or addParam and never cleared in this type.
   */
  private Map<String, String> params;

  ExamRequestType(String label) {
    this.label = label;
  }
  /**
   * 获取请求参数
   */
  @Override
  public Map<String, String> getParams() {
    // Returns the live map itself, so callers' changes to it go straight into later requests.
    if (params == null) {
      params = new HashMap<String, String>();
    }
    return params;
  }

  @Override
  public void addParam(String key, String value) {
    try {
      if (params == null) {
        params = new HashMap<String, String>();
      }
      // A repeated key replaces the earlier value, so the last value written for a key wins.
      if (params.containsKey(key)) {
        params.remove(key);
      }
      params.put(key, value);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 获取备注
   */
  @Override
  public String getRemark() {
    return this.remark;
  }

  @Override
  public String getLabel() {
    return this.label;
  }
}
