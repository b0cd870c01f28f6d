/*
 * Builds a ShelfBook from a recommendation response that can contain two arrays, "recommendList"
 * and "userOrderList". Each entry of either array is mapped to a Book. Boolean flags become 1 or
 * 0, and the isBuy marker tells the two lists apart: 0 for recommendations, 1 for ordered books.
 * The lists are filled only when the code is "1". parse always wraps the ShelfBook in a
 * one-element list, so even empty or malformed input produces one element with default fields.
 */
package com.obdera.accmobile.ebook.json;

import com.obdera.accmobile.ebook.entity.Book;
import com.obdera.accmobile.ebook.entity.a.ShelfBook;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能说明：获取电子书推荐列表的Json解析类
 */
public class RecommendParser<S> extends BaseParser<S> {
    /**
     * dataResult is ignored; this parser never returns null or an empty list.
     */
    @Override
    public List<S> parse(DataResult<S> dataResult, String json) {
        // Always holds exactly one element, even when parsing failed, so callers must check the
        // ShelfBook's code rather than the list size.
        List<S> list = new ArrayList<>();
        list.add((S) parseRecommendResult(json));
        return list;
    }

    /**
     * 解析电子书推荐列表
     */
    private ShelfBook parseRecommendResult(String json) {
        // Created first, so there is an object to return even when nothing can be parsed.
        ShelfBook shelfBook = new ShelfBook();
        // For empty input, the ShelfBook is returned without a code or any lists.
        if (StringUtil.isNotEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // getString throws when "code" is missing, which skips everything up to the catch.
                // org.json coerces a numeric 1 to "1", so both 1 and "1" pass the check below.
                String code = jsonObject.getString("code");
                // For any other code, no lists are set, but the code itself is still stored
                // further down.
                if ("1".equals(code)) {
                    ArrayList<Book> userOrderList = new ArrayList<>();
                    ArrayList<Book> recommendList = new ArrayList<>();
                    Book pageItem = null;
                    // has() stops an absent array from throwing. A key that is present but not an
                    // array still throws in getJSONArray and aborts the rest of the parse.
                    if (jsonObject.has("recommendList")) {
                        JSONArray recommendJsonArray = jsonObject.getJSONArray("recommendList");
                        int recommendListLength = recommendJsonArray.length();
                        for (int i = 0; i < recommendListLength; i++) {
                            // getJSONObject throws for a non-object entry. There is no catch
                            // inside the loop, so one bad entry abandons this list and everything
                            // after it.
                            JSONObject jsonObjectItem = recommendJsonArray.getJSONObject(i);
                            pageItem = new Book();
                            String classID = jsonObjectItem.optString("classID");//主分类
                            String smallClassID = jsonObjectItem.optString("smallClassID");
                            String author = jsonObjectItem.optString("author");//作者
                            String accountRat = jsonObjectItem.optString("accountRat");
                            String content = jsonObjectItem.optString("content");//内容
                            String initPrice = jsonObjectItem.optString("initPrice");//初始化价格
                            String price = jsonObjectItem.optString("price");//价格
                            String recommend = jsonObjectItem.optString("recommend");//推荐
                            String productID = jsonObjectItem.optString("productID");//产品id
                            // optBoolean gives false when the key is missing, so an absent flag
                            // ends up as 0.
                            boolean canUseCard = jsonObjectItem.optBoolean("canUseCard");
                            boolean oos = jsonObjectItem.optBoolean("oos");
                            String shortName = jsonObjectItem.optString("shortName");//产品缩写名
                            String picPath = jsonObjectItem.optString("picPath");//书籍图片
                            String introAuthor = jsonObjectItem.optString("introAuthor");//简介
                            String page = jsonObjectItem.optString("page");
                            String publisher = jsonObjectItem.optString("publisher");//出版社
                            String publishDate = jsonObjectItem.optString("publishDate");//出版时间
                            String isbn = jsonObjectItem.optString("isbn");//ISBN
                            //添加到实体类
                            pageItem.setBookId(productID);
                            pageItem.setBookMajorId(classID);
                            pageItem.setBookTopicId(smallClassID);
                            pageItem.setBookMajorName(publisher);
                            pageItem.setBookName(shortName);
                            pageItem.setBookUrl(picPath);
                            pageItem.setBookAuthor(author);
                            pageItem.setBookIntroAuthor(introAuthor);
                            pageItem.setBookPublisher(publisher);
                            pageItem.setBookPublishDate(publishDate);
                            pageItem.setBookPage(page);
                            pageItem.setBookContent(content);
                            pageItem.setBookInitPrice(initPrice);
                            pageItem.setBookPrice(price);
                            pageItem.setBookRecommend(recommend);
                            // Booleans are stored as ints: "canUseCard": true becomes 1, and false
                            // or missing becomes 0.
                            if (canUseCard) {
                                pageItem.setBookCanUseCard(1);
                            } else {
                                pageItem.setBookCanUseCard(0);
                            }
                            if (oos) {
                                pageItem.setBookOos(1);
                            } else {
                                pageItem.setBookOos(0);
                            }
                            pageItem.setBookIsbn(isbn);
                            pageItem.setBookCoverUrl(accountRat);
                            // Marks the entry as a recommendation, not a purchase.
                            pageItem.setIsBuy(0);
                            //添加到集合中
                            recommendList.add(pageItem);
                        }
                        //集合添加到实体类
                        shelfBook.setRecommendList(recommendList);
                    }

                    // Parsed like recommendList, with the same has() guard and the same abort on a
                    // bad entry.
                    if (jsonObject.has("userOrderList")) {
                        JSONArray userOrderListArr = jsonObject.getJSONArray("userOrderList");
                        int userOrderListLength = userOrderListArr.length();
                        for (int i = 0; i < userOrderListLength; i++) {
                            JSONObject jsonObjectItem = userOrderListArr.getJSONObject(i);
                            pageItem = new Book();

                            String productID = jsonObjectItem.optString("productID");//产品id
                            String classID = jsonObjectItem.optString("classID");//主分类
                            String smallClassID = jsonObjectItem.optString("smallClassID");
                            String publisher = jsonObjectItem.optString("publisher");//出版社
                            String shortName = jsonObjectItem.optString("shortName");//产品缩写名
                            String picPath = jsonObjectItem.optString("picPath");//书籍图片
                            String author = jsonObjectItem.optString("author");//作者
                            String introAuthor = jsonObjectItem.optString("introAuthor");//简介
                            String publishDate = jsonObjectItem.optString("publishDate");//出版时间
                            String page = jsonObjectItem.optString("page");
                            String content = jsonObjectItem.optString("content");//内容
                            String initPrice = jsonObjectItem.optString("initPrice");//初始化价格
                            String price = jsonObjectItem.optString("price");//价格
                            String recommend = jsonObjectItem.optString("recommend");//推荐
                            String isbn = jsonObjectItem.optString("isbn");//ISBN
                            // The server's "closeDate" key is stored as the close time; this list
                            // has it and the recommendation list does not.
                            String closeTime = jsonObjectItem.optString("closeDate");//关闭时间
                            boolean canUseCard = jsonObjectItem.optBoolean("canUseCard");
                            boolean oos = jsonObjectItem.optBoolean("oos");
                            //添加到实体类
                            pageItem.setBookId(productID);
                            pageItem.setBookMajorId(classID);
                            pageItem.setBookTopicId(smallClassID);
                            pageItem.setBookMajorName(publisher);
                            pageItem.setBookName(shortName);
                            pageItem.setBookUrl(picPath);
                            pageItem.setBookAuthor(author);
                            pageItem.setBookIntroAuthor(introAuthor);
                            pageItem.setBookPublisher(publisher);
                            pageItem.setBookPublishDate(publishDate);
                            pageItem.setBookPage(page);
                            pageItem.setBookContent(content);
                            pageItem.setBookInitPrice(initPrice);
                            pageItem.setBookPrice(price);
                            pageItem.setBookRecommend(recommend);
                            pageItem.setCloseTime(closeTime);

                            if (canUseCard) {
                                pageItem.setBookCanUseCard(1);
                            } else {
                                pageItem.setBookCanUseCard(0);
                            }
                            if (oos) {
                                pageItem.setBookOos(1);
                            } else {
                                pageItem.setBookOos(0);
                            }
                            pageItem.setBookIsbn(isbn);
                            // Marks the entry as bought, which separates it from the
                            // recommendations above.
                            pageItem.setIsBuy(1);
                            //添加到集合中
                            userOrderList.add(pageItem);
                        }
                        //集合添加到实体类
                        shelfBook.setUserOrderList(userOrderList);
                    }
                }
                // Runs only after both lists parsed without an exception. After a failure part way
                // through, the ShelfBook can carry a list but no code.
                shelfBook.setCode(code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The same object is returned in every case, whether it is fully parsed, partly parsed or
        // untouched.
        return shelfBook;
    }

}
