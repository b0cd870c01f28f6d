package com.obdera.framework.net.callback;

import com.obdera.framework.net.request.RequestParams;

import java.util.List;

/**
 * What a request yields: whether it succeeded, the parsed item and list, the server's code and
 * message (or the error), the request type it answers, and where it came from (type: 0 from the
 * server, 1 from the local cache or database).
 */
public class DataResult<T> {

    public static final int REMOTE = 0;
    public static final int LOCAL = 1;

    private Integer type;
    private boolean success;
    private boolean successSet;
    private List<T> list;
    private Object result;
    private Integer code = 0;
    private String message;
    private String error;
    private Integer state = 0;
    private RequestParams requestParams;

    public DataResult() {
        this(REMOTE);
    }

    public DataResult(int type) {
        this.type = type;
    }

    public Integer getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** Where the result came from: 0 the server, 1 local. */
    public int getMode() {
        return type;
    }

    public int getSource() {
        return type;
    }

    public Boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
        this.successSet = true;
    }

    /** Whether setSuccess was called (a parser that leaves it lets the request decide). */
    public boolean isSuccessSet() {
        return successSet;
    }

    /** The list read (the same as getList). */
    public List<T> getData() {
        return list;
    }

    public void setData(List<T> data) {
        this.list = data;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public List<T> getResultList() {
        return list;
    }

    /** The list, never null. */
    public int size() {
        return list == null ? 0 : list.size();
    }

    /**
     * What the parser set as the result, else the list it read (the callers read the parsed list
     * here), as the type the caller reads it as.
     */
    @SuppressWarnings("unchecked")
    public <R> R getResult() {
        return (R) (result != null ? result : list);
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Integer getState() {
        return state;
    }

    public Integer getResultState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getErrorMsg() {
        return error != null ? error : message;
    }

    public void setErrorMsg(String error) {
        this.error = error;
    }

    public RequestParams getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(RequestParams requestParams) {
        this.requestParams = requestParams;
    }

    public RequestParams getRequestType() {
        return requestParams;
    }

}
