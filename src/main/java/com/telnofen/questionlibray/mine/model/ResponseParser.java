/*
 * Turns a JSON response string into a one-element List of the matching Gson bean. Every method
 * follows the same steps: a new Gson instance parses the whole string into one entity class, the
 * result is cast unchecked to S and added to a fresh ArrayList, and any exception is printed,
 * logged under tag and swallowed so an empty list comes back instead. The type parameter S is
 * fixed by whoever creates the parser and is never checked against the entity class.
 */
package com.telnofen.questionlibray.mine.model;

import com.obdera.framework.log.Logger;
import com.telnofen.questionlibray.expert.model.entity.gsonbean.TempEntity;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.AdoptQuestion;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.AttentionFun;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.BrowseQuestion;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.MyAnswerQuestion;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.MyAskedQuestion;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.OtherAnswerQuestion;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.OtherAskedQuestion;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.PersonalDetailEntity;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.PersonalMessage;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.PersonalPageCourseEntity;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.PersonalPageDynamic;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.ResponseEntity;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.SynUserDiction;
import com.telnofen.questionlibray.mine.model.entity.gsonbean.TopicEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state besides the static tag, so one instance can serve any number of parses.
 */
public class ResponseParser<S> {
    /**
     * The class's simple name, used as the log tag for every parse failure.
     */
    private static final String tag = ResponseParser.class.getSimpleName();

    /**
     * Returns either one TempEntity from the expert package's beans or, if parsing throws, an
     * empty list; callers must check size before get(0), as MineApi.syncUserDiction does with its
     * result.
     */
    public List<S> parseTempEntity(String jsonData) {
        List<S> list = new ArrayList<S>();
        try {
            // A fresh Gson per call, so no parser configuration is shared between methods.
            TempEntity t = new Gson().fromJson(jsonData, TempEntity.class);
            // Because of type erasure this cast never fails here; a mismatch between S and
            // TempEntity throws ClassCastException only where the caller reads the element as S.
            // If Gson yields null, the list holds one null element rather than being empty.
            list.add((S) t);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error(tag, "解析异常:" + ex.getMessage());
        }
        return list;
    }

    public List<S> parseResponseEntity(String jsonData) {
        List<S> list = new ArrayList<S>();
        try {
            // Same contract as parseTempEntity, with ResponseEntity as the element.
            ResponseEntity t = new Gson().fromJson(jsonData, ResponseEntity.class);
            list.add((S) t);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error(tag, "解析异常:" + ex.getMessage());
        }
        return list;
    }

    public List<S> parsePersonalMessage(String jsonData) {
        List<S> list = new ArrayList<S>();
        try {
            PersonalMessage t = new Gson().fromJson(jsonData, PersonalMessage.class);
            list.add((S) t);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error(tag, "解析异常:" + ex.getMessage());
        }
        return list;
    }

    public List<S> parsePersonalDetail(String jsonData) {
        List<S> list = new ArrayList<S>();
        try {
            // One PersonalDetailEntity or nothing; a null from Gson is still added.
            PersonalDetailEntity t = new Gson().fromJson(jsonData, PersonalDetailEntity.class);
            list.add((S) t);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error(tag, "解析异常:" + ex.getMessage());
        }
        return list;
    }

    public List<S> parsePersonalPageDynamic(String jsonData) {
        List<S> list = new ArrayList<S>();
        try {
            PersonalPageDynamic t = new Gson().fromJson(jsonData, PersonalPageDynamic.class);
            list.add((S) t);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error(tag, "解析异常:" + ex.getMessage());
        }
        return list;
    }

    public List<S> parsePersonalPageCourse(String jsonData) {
        List<S> list = new ArrayList<S>();
        try {
            // Parses into PersonalPageCourseEntity; an unchecked cast as in every method here.
            PersonalPageCourseEntity t = new Gson().fromJson(jsonData, PersonalPageCourseEntity.class);
            list.add((S) t);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error(tag, "解析异常:" + ex.getMessage());
        }
        return list;
    }

    public List<S> parseTopic(String jsonData) {
        List<S> list = new ArrayList<S>();
        try {
            TopicEntity t = new Gson().fromJson(jsonData, TopicEntity.class);
            list.add((S) t);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error(tag, "解析异常:" + ex.getMessage());
        }
        return list;
    }

    public List<S> parseAttentionFun(String jsonData) {
        List<S> list = new ArrayList<S>();
        try {
            // One AttentionFun or an empty list on failure.
            AttentionFun t = new Gson().fromJson(jsonData, AttentionFun.class);
            list.add((S) t);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error(tag, "解析异常:" + ex.getMessage());
        }
        return list;
    }

    public List<S> parseSynUserDiction(String jsonData) {
        List<S> list = new ArrayList<S>();
        try {
            // Produces the bean type that MineApi.syncUserDiction casts its first result element
            // to and reads code and flags from.
            SynUserDiction t = new Gson().fromJson(jsonData, SynUserDiction.class);
            list.add((S) t);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error(tag, "解析异常:" + ex.getMessage());
        }
        return list;
    }

    public List<S> parseMyAskedQuestion(String jsonData) {
        List<S> list = new ArrayList<S>();
        try {
            MyAskedQuestion t = new Gson().fromJson(jsonData, MyAskedQuestion.class);
            list.add((S) t);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error(tag, "解析异常:" + ex.getMessage());
        }
        return list;
    }

    public List<S> parseOtherAskedQuestion(String jsonData) {
        List<S> list = new ArrayList<S>();
        try {
            // OtherAskedQuestion result, wrapped the same way.
            OtherAskedQuestion t = new Gson().fromJson(jsonData, OtherAskedQuestion.class);
            list.add((S) t);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error(tag, "解析异常:" + ex.getMessage());
        }
        return list;
    }

    public List<S> parseOtherAnswerQuestion(String jsonData) {
        List<S> list = new ArrayList<S>();
        try {
            OtherAnswerQuestion t = new Gson().fromJson(jsonData, OtherAnswerQuestion.class);
            list.add((S) t);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error(tag, "解析异常:" + ex.getMessage());
        }
        return list;
    }

    public List<S> parseMyAnswerQuestion(String jsonData) {
        List<S> list = new ArrayList<S>();
        try {
            // MyAnswerQuestion result; errors are logged under tag and yield an empty list.
            MyAnswerQuestion t = new Gson().fromJson(jsonData, MyAnswerQuestion.class);
            list.add((S) t);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error(tag, "解析异常:" + ex.getMessage());
        }
        return list;
    }

    public List<S> parseBrowseQuestion(String jsonData) {
        List<S> list = new ArrayList<S>();
        try {
            BrowseQuestion t = new Gson().fromJson(jsonData, BrowseQuestion.class);
            list.add((S) t);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error(tag, "解析异常:" + ex.getMessage());
        }
        return list;
    }

    public List<S> parseAdoptQuestion(String jsonData) {
        List<S> list = new ArrayList<S>();
        try {
            // AdoptQuestion result with the same single-element-or-empty rule as the rest.
            AdoptQuestion t = new Gson().fromJson(jsonData, AdoptQuestion.class);
            list.add((S) t);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.error(tag, "解析异常:" + ex.getMessage());
        }
        return list;
    }
}
