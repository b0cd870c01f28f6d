package com.obdera.framework.net.request;

import java.util.Map;

/**
 * One kind of request of the app (each module's enum of request types implements it): its
 * name, the parameters gathered for the next call, and texts that describe it. A type keeps its parameters in {@link #getParams()}; addParam, putParam,
 * setParam and put all set one there, get reads one.
 */
public interface RequestParams {

    String name();

    Map<String, String> getParams();

    default void addParam(String key, String value) {
        getParams().put(key, value);
    }

    default void putParam(String key, String value) {
        addParam(key, value);
    }

    default void setParam(String key, String value) {
        addParam(key, value);
    }

    default void put(String key, String value) {
        putParam(key, value);
    }

    default String getDescription() {
        return name();
    }

    default String getDesc() {
        return getDescription();
    }

    default String getLabel() {
        return getDescription();
    }

    default String getTitle() {
        return getDescription();
    }

    default String getText() {
        return getDescription();
    }

    default String getDisplayName() {
        return getDescription();
    }

    default String getSummary() {
        return getDescription();
    }

    default String getInfo() {
        return getDescription();
    }

    default String getRemark() {
        return "";
    }

    default String getExtra() {
        return "";
    }

    default String getTag() {
        return name();
    }

    default String getUrl() {
        return "";
    }

    default String getPath() {
        return "";
    }

    default String getSuffix() {
        return "";
    }

    default String get(String key) {
        return getParams().get(key);
    }
}
