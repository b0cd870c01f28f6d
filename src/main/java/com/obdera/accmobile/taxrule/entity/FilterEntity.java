package com.obdera.accmobile.taxrule.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A sort order of the law search results: its id (the orderType sent) and name. */
public class FilterEntity implements Serializable {

    private int id;
    private String name;

    public FilterEntity() {
    }

    public FilterEntity(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() { return id; }
    public String getName() { return name; }

    /** The orders the result screen offers: newest first (0), oldest first (1). */
    public List<FilterEntity> getSortOptions() {
        List<FilterEntity> options = new ArrayList<FilterEntity>();
        options.add(new FilterEntity(0, "时间倒序"));
        options.add(new FilterEntity(1, "时间正序"));
        return options;
    }
}
