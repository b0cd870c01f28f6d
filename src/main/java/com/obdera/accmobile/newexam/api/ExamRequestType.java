/*
 * Names each question-bank request, with a label equal to the constant's name, and carries that
 * request's parameters in a lazily created map. Callers fill the map through addParam or getParams
 * and hand the constant on to be built into a request. CommentSubmitter, for one, clears the map
 * first, because values left by an earlier request of the same type would otherwise be sent again.
 * getParams and addParam work on one and the same Params, which lives as long as the constant.
 */
package com.obdera.accmobile.newexam.api;

import com.obdera.framework.net.request.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * The question-bank requests of the new exam engine. ExamRequest builds each one's URL and digest
 * from the parameters added to it. Constants are singletons, so each one's params map is shared by
 * every caller that uses that type.
 */
public enum ExamRequestType implements RequestParams {
    /**
     * Each constant's label is the same text as its name; CommentSubmitter looks up the URL in the
     * configuration by name().
     */
    ADD_BLACK_LIST("ADD_BLACK_LIST"),

    CANCEL_BLACK_LIST("CANCEL_BLACK_LIST"),

    CANCEL_COLLECT_QUESTION("CANCEL_COLLECT_QUESTION"),

    CMD_MASTER_DEGREE("CMD_MASTER_DEGREE"),

    COLLECT_QUESTION("COLLECT_QUESTION"),

    COURSE_MYSUBJECT_INTERFACE("COURSE_MYSUBJECT_INTERFACE"),

    DEL_WRONG_QUESTION("DEL_WRONG_QUESTION"),

    GET_ASK_QUESTION("GET_ASK_QUESTION"),

    GET_BIG_DATA("GET_BIG_DATA"),

    GET_BOARDID("GET_BOARDID"),

    GET_CAPATER_DO_EXAM("GET_CAPATER_DO_EXAM"),

    GET_CAPATER_EXAM("GET_CAPATER_EXAM"),

    GET_CENTERPAPER_QUES_COUNT("GET_CENTERPAPER_QUES_COUNT"),

    GET_CHAPTER_LIST("GET_CHAPTER_LIST"),

    GET_CHAPTER_POINTS("GET_CHAPTER_POINTS"),

    GET_COLLECT_OF_POINT("GET_COLLECT_OF_POINT"),

    GET_COLLECT_TOPIC("GET_COLLECT_TOPIC"),

    GET_COLLECT_TOPIC_CREATE("GET_COLLECT_TOPIC_CREATE"),

    GET_COLLECT_TOPIC_CREATE_POINT("GET_COLLECT_TOPIC_CREATE_POINT"),

    GET_COMMENT2QUESTION("GET_COMMENT2QUESTION"),

    GET_COMMENT_CURTNESS_LIST("GET_COMMENT_CURTNESS_LIST"),

    GET_COMMENT_THEMD("GET_COMMENT_THEMD"),

    GET_DO_TOPIC_RECORD("GET_DO_TOPIC_RECORD"),

    GET_EACH_FUNCTION("GET_EACH_FUNCTION"),

    GET_EACH_FUNCTION_CREATE("GET_EACH_FUNCTION_CREATE"),

    GET_EACH_FUNCTION_CREATE_POINT("GET_EACH_FUNCTION_CREATE_POINT"),

    GET_EDUSUBJECT_INFO("GET_EDUSUBJECT_INFO"),

    GET_EDUSUBJECT_TOP_INFO("GET_EDUSUBJECT_TOP_INFO"),

    GET_ERROES_OF_POINT("GET_ERROES_OF_POINT"),

    GET_ERRORS_FAV_DETAIL("GET_ERRORS_FAV_DETAIL"),

    GET_EXAM_CENTER("GET_EXAM_CENTER"),

    GET_FALLIBILITY("GET_FALLIBILITY"),

    GET_FALLIBILITY_DETAILS("GET_FALLIBILITY_DETAILS"),

    GET_FALLIBILITY_FOME_PAPER("GET_FALLIBILITY_FOME_PAPER"),

    GET_FUNCTION_LIST("GET_FUNCTION_LIST"),

    GET_GRASP_ADVANCE("GET_GRASP_ADVANCE"),

    GET_HIGHCHAPTERPOINTS("GET_HIGHCHAPTERPOINTS"),

    GET_HIGHFREQUENCY_CHAPTER("GET_HIGHFREQUENCY_CHAPTER"),

    GET_INTELLIGENT_PUSH("GET_INTELLIGENT_PUSH"),

    GET_INTELLIGENT_PUSH_FEEDBACK("GET_INTELLIGENT_PUSH_FEEDBACK"),

    GET_INVOLVEDTESTSITES("GET_INVOLVEDTESTSITES"),

    GET_MASTER_REPORT("GET_MASTER_REPORT"),

    GET_MENTORING_ESSENCE("GET_MENTORING_ESSENCE"),

    GET_MENTORING_PLATE("GET_MENTORING_PLATE"),

    GET_MORE_COMMENT_LIST("GET_MORE_COMMENT_LIST"),

    GET_PAPERS("GET_PAPERS"),

    GET_POINT_DATA("GET_POINT_DATA"),

    GET_QBANK_CLASSIFY("GET_QBANK_CLASSIFY"),

    GET_QUESTION_BANK("GET_QUESTION_BANK"),

    GET_RECORDSPAPERQUES("GET_RECORDSPAPERQUES"),

    GET_REPORTADDITIONAL_INFO("GET_REPORTADDITIONAL_INFO"),

    GET_STUDY_REPORT("GET_STUDY_REPORT"),

    GET_USER_BUY_INFO("GET_USER_BUY_INFO"),

    GET_USER_JURISDICTION("GET_USER_JURISDICTION"),

    GET_WEAK_POINTS("GET_WEAK_POINTS"),

    KNOWLEDGER_POINTS("KNOWLEDGER_POINTS"),

    NEW_EXAM_CENTER_INTERFACE("NEW_EXAM_CENTER_INTERFACE"),

    OBTAIN_STATE("OBTAIN_STATE"),

    ONE_TO_ONE_TOPIC("ONE_TO_ONE_TOPIC"),

    OVER_YEAR_LIST("OVER_YEAR_LIST"),

    PAPER_LESS("PAPER_LESS"),

    POSITIVESYNC("POSITIVESYNC"),

    PRACTICAL("PRACTICAL"),

    PUBLISH_COMMENT("PUBLISH_COMMENT"),

    PUBLISH_REPLY("PUBLISH_REPLY"),

    QBANK_COMMENT_DETAILS("QBANK_COMMENT_DETAILS"),

    SELF_PRACTICE("SELF_PRACTICE"),

    SUBMIT("SUBMIT");

    /** The parameters of a request type; callers add them as a map or with addParam. */
    public static class Params extends HashMap<String, String> {
        public void addParam(String key, String value) {
            put(key, value);
        }

        /**
         * Returns the map itself rather than a copy, so writes through it change the request's
         * parameters.
         */
        public Map<String, String> getParamMap() {
            return this;
        }

        public Map<String, String> getMap() {
            return this;
        }

        public void add(String key, String value) {
            put(key, value);
        }
    }

    /**
     * Set once by the constructor from the constant list.
     */
    private String label = "";
    /**
     * Nothing in this enum assigns it after its initializer, so getRemark returns that initial
     * value.
     */
    private String remark = "";
    /**
     * Created on first use by getParams, so a type that is never used holds no map.
     */
    private Params params;

    ExamRequestType(String label) {
        this.label = label;
    }

    /**
     * The parameters added so far; the same map that addParam writes to.
     */
    @Override
    public Params getParams() {
        // The first call creates the map, and every later call returns that same instance, so
        // clearing it through any reference clears it for every caller of this type.
        if (params == null) {
            params = new Params();
        }
        return params;
    }

    @Override
    public void addParam(String key, String value) {
        // Routed through getParams so that adding a parameter before any read still creates the
        // map.
        getParams().put(key, value);
    }

    @Override
    public String getRemark() {
        return this.remark;
    }

    @Override
    public String getLabel() {
        // Returns the label given in the constant list, which is the same as the constant's name.
        return this.label;
    }
}
