package com.obdera.accmobile.taxrule.entity.gsonbean;

import java.util.List;

/** The answer of the law search: code (1 success) and the laws found. */
public class SearchResultEntity {

    private int code;
    private List<LawEntity> list;

    public int getCode() { return code; }
    public List<LawEntity> getList() { return list; }
}
