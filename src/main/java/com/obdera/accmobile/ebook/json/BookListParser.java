/*
 * Parses a list of e-book volumes into one BookInfo that holds one PageItem per entry of
 * "bookListInfo". The top-level code and msg are stored on the BookInfo without being checked.
 * Each JSON field is copied into the PageItem setter paired with it below; the pairing is fixed by
 * this code, not by matching names. The result is a one-element list when volumes exist, an empty
 * list when none do, and null when the input is empty or invalid JSON.
 */
package com.obdera.accmobile.ebook.json;

import android.text.TextUtils;

import com.obdera.accmobile.ebook.entity.BookInfo;
import com.obdera.accmobile.ebook.entity.BookInfo.PageItem;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能说明：获取电子书所有分册的Json解析类
 */
public class BookListParser<S> extends BaseParser<S> {

    /**
     * Delegates directly; dataResult is ignored.
     */
    @Override
    public List<S> parse(DataResult<S> dataResult, String json) {
        return parseBookList(json);
    }

    /**
     * 获取图书分册列表
     */
    public List<S> parseBookList(String json) {
        // TextUtils.isEmpty covers both null and "", and both lead to the null return.
        if (!TextUtils.isEmpty(json)) {
            BookInfo bookInfo = new BookInfo();
            ArrayList<S> bookList = new ArrayList<>();
            ArrayList<PageItem> pageList = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(json);
                // The code is not checked: a response with code 0 is parsed the same way as a
                // successful one.
                int code = jsonObject.optInt("code");
                String msg = jsonObject.optString("msg");
                // The numeric code goes into bookId and the message into title; a missing code
                // gives 0 and a missing msg gives "".
                bookInfo.setBookId(code);
                bookInfo.setTitle(msg);
                JSONArray jsonArray = jsonObject.optJSONArray("bookListInfo");
                // When "bookListInfo" is missing or empty, bookInfo is dropped and an empty list,
                // not null, is returned.
                if (jsonArray != null && jsonArray.length() > 0) {
                    PageItem pageItem = null;
                    // Every pass creates a new PageItem, so the shared variable never aliases
                    // entries.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        pageItem = new PageItem();
                        JSONObject objectBook = jsonArray.optJSONObject(i);
                        // The key-to-setter pairing below is positional; when changing a field,
                        // find it by the JSON key read just before each setter.
                        int accountFav = objectBook.optInt("accountFav");
                        pageItem.setPageId(accountFav);
                        int accountRat = objectBook.optInt("accountRat");
                        pageItem.setOffset(accountRat);
                        int accountRev = objectBook.optInt("accountRev");
                        pageItem.setLength(accountRev);
                        int accountSal = objectBook.optInt("accountSal");
                        pageItem.setHeight(accountSal);
                        String author = objectBook.optString("author");
                        pageItem.setTitle(author);
                        int destine = objectBook.optInt("destine");
                        pageItem.setSeqNo(destine);
                        int eBookID = objectBook.optInt("eBookID");
                        pageItem.setLineCount(eBookID);
                        int flag = objectBook.optInt("flag");
                        pageItem.setWordCount(flag);
                        int giveNumber = objectBook.optInt("giveNumber");
                        pageItem.setCharCount(giveNumber);
                        int initPrice = objectBook.optInt("initPrice");
                        pageItem.setProgress(initPrice);
                        int isEbook = objectBook.optInt("isEbook");
                        pageItem.setScore(isEbook);
                        int listNum = objectBook.optInt("listNum");
                        pageItem.setVersion(listNum);
                        // optBoolean gives false for a missing "oos" or "stopSale", so absent
                        // flags read as not finished and not locked.
                        boolean oos = objectBook.optBoolean("oos");
                        pageItem.setFinished(oos);
                        int orderNum = objectBook.optInt("orderNum");
                        pageItem.setPageCount(orderNum);
                        String picPath = objectBook.optString("picPath");
                        pageItem.setUrl(picPath);
                        // The price is kept as a double; a missing price is stored as NaN.
                        double price = objectBook.optDouble("price");
                        pageItem.setRatio(price);
                        int productID = objectBook.optInt("productID");
                        pageItem.setDuration(productID);
                        String productName = objectBook.optString("productName");
                        pageItem.setImagePath(productName);
                        int productType = objectBook.optInt("productType");
                        pageItem.setRank(productType);
                        int row = objectBook.optInt("row");
                        pageItem.setLevel(row);
                        String shortName = objectBook.optString("shortName");
                        pageItem.setContent(shortName);
                        boolean stopSale = objectBook.optBoolean("stopSale");
                        pageItem.setLocked(stopSale);
                        pageList.add(pageItem);
                    }
                    // All pages sit inside a single BookInfo, so the returned list never holds
                    // more than one element.
                    bookInfo.setPages(pageList);
                    bookList.add((S) bookInfo);
                }
                // An empty list here means the JSON parsed but had no volumes; null means the
                // input was empty or malformed.
                return bookList;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached for empty input or a JSONException.
        return null;
    }
}
