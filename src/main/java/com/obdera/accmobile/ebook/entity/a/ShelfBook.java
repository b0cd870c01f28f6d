/*
 * Carries the shelf answer as three plain properties: a String code and two ArrayLists of Book,
 * one for what the user ordered and one for recommendations. No list is created by default, so
 * each stays null until its setter runs.
 */
package com.obdera.accmobile.ebook.entity.a;

import com.obdera.accmobile.ebook.entity.Book;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 书架的答复: the answer code, the books the user bought and the recommended books.
 */
public class ShelfBook implements Serializable {
    private String code;
    /**
     * Declared as ArrayList rather than List, so the setters accept only that class.
     */
    private ArrayList<Book> userOrderList;
    private ArrayList<Book> recommendList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ArrayList<Book> getUserOrderList() {
        return userOrderList;
    }

    public void setUserOrderList(ArrayList<Book> userOrderList) {
        this.userOrderList = userOrderList;
    }

    public ArrayList<Book> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(ArrayList<Book> recommendList) {
        this.recommendList = recommendList;
    }
}
