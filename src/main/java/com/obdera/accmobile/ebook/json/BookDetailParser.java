/*
 * Turns one e-book detail JSON response into a single BookDetailResult, but only when the
 * top-level "code" is 1. parseBookDetail reads the scalar fields first. It then sends each nested
 * section to its own private helper: course-ware, other product, reviews, liked books and
 * products. The helpers share no state. Each one builds and returns a fresh collection or object,
 * which is stored on the result. The whole result is wrapped in a one-element list, or null is
 * returned when the code differs or the text is not valid JSON.
 */
package com.obdera.accmobile.ebook.json;

import android.util.Log;

import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.accmobile.ebook.entity.BookDetailResult;
import com.obdera.accmobile.ebook.entity.BookDetailResult.BookChapter;
import com.obdera.accmobile.ebook.entity.BookDetailResult.BookReview;
import com.obdera.accmobile.ebook.entity.BookDetailResult.EbookInfo;
import com.obdera.accmobile.ebook.entity.BookDetailResult.ProductInfo;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能说明：电子书详情的json的解析类
 */
public class BookDetailParser<S> extends BaseParser<S> {

    /**
     * Entry point required by BaseParser; dataResult is not consulted, so the outcome depends only
     * on the JSON text.
     */
    @Override
    public List<S> parse(DataResult<S> dataResult, String json) {
        // Passes the result through unchanged, including the null that parseBookDetail returns on
        // failure.
        return parseBookDetail(json);
    }

    /**
     * 解析电子详情
     */
    private List<S> parseBookDetail(String json) {
        // Built before parsing starts, but only handed back when the code check passes; otherwise
        // it is dropped.
        BookDetailResult bookDetailResult = new BookDetailResult();
        List<S> lst = new ArrayList<>();
        // Writes the whole raw response to logcat and standard output before any parsing, so the
        // text shows up even when parsing later fails.
        Log.d("--->log数据", json);
        System.out.print("--->打印数据" + json);
        // A malformed document makes the JSONObject constructor throw JSONException, which skips
        // everything below and ends in the null return.
        try {
            JSONObject object = new JSONObject(json);
            // optInt yields 0 when "code" is absent or not numeric, so a response without a code
            // takes the null path; org.json also coerces a string "1" to 1, which passes.
            int code = object.optInt("code");
            if (code == 1) {
                // These scalars use optInt/optString, so a missing key becomes 0 or "" instead of
                // an error; the result is still built.
                int flag = object.optInt("flag");
                String returnedUrl = object.optString("returnedUrl");
                int reviewCnt = object.optInt("reviewCnt");
                String shippingUrl = object.optString("shippingUrl");
                bookDetailResult.setCode(code);
                bookDetailResult.setFlag(flag);
                bookDetailResult.setReturnedUrl(returnedUrl);
                bookDetailResult.setReviewCnt(reviewCnt);
                bookDetailResult.setShippingUrl(shippingUrl);

                // optJSONArray returns null for a missing or non-array key; every list helper
                // below turns null into an empty list, so the setters never receive null.
                JSONArray cwList = object.optJSONArray("cwList");//课件列表
                ArrayList<CourseWare> courseWareLst = parseCourseWareList(cwList);

                // A missing "otherProductMap" yields null here, and parseOtherProduct then returns
                // an EbookInfo with default field values rather than null.
                JSONObject otherProductMap = object.optJSONObject("otherProductMap");//其他产品
                EbookInfo ebookInfo = parseOtherProduct(otherProductMap);

                JSONArray reviewList = object.optJSONArray("reviewList");//评论列表
                ArrayList<BookReview> bookReviewLst = parseReviewList(reviewList);

                JSONArray likeBookList = object.optJSONArray("likeBookList");//猜你喜欢列表
                ArrayList<BookChapter> bookChapterLst = parseLikeBookList(likeBookList);

                JSONArray productList = object.optJSONArray("productList");//产品列表
                ArrayList<ProductInfo> productInfoLst = parseProductList(productList);

                //将返回回来的数据添加到实体类中
                bookDetailResult.setCwList(courseWareLst);
                // Setters run only after every helper has finished, so a partly built list is
                // never stored.
                bookDetailResult.setOtherProductMap(ebookInfo);
                bookDetailResult.setReviewList(bookReviewLst);
                bookDetailResult.setLikeBookList(bookChapterLst);
                bookDetailResult.setProductList(productInfoLst);

                // The cast is unchecked and erased at runtime, so no error happens here; a caller
                // that declared S as some other type fails only where it reads the element.
                lst.add((S) bookDetailResult);
                return lst;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached when the code is not 1 or the JSON could not be parsed; callers must check for
        // null as well as for an empty list.
        return null;
    }

    /**
     * 解析"产品类列表"
     */
    private ArrayList<ProductInfo> parseProductList(JSONArray productList) {
        // Never returns null: an absent or empty array gives an empty list.
        ArrayList<ProductInfo> listProductItem = new ArrayList<>();
        if (productList != null && productList.length() > 0) {
            // One variable is reused, but a new ProductInfo is created on every pass, so list
            // entries never share state.
            ProductInfo productInfo = null;
            for (int i = 0; i < productList.length(); i++) {
                JSONObject item = productList.optJSONObject(i);
                productInfo = new ProductInfo();
                String accountDeg = item.optString("accountDeg");
                int accountRat = item.optInt("accountRat");
                String actName = item.optString("actName");
                String author = item.optString("author");
                // optBoolean returns false when the key is missing, so an absent "canUseCard" or
                // "oos" reads as false.
                boolean canUseCard = item.optBoolean("canUseCard");
                String content = item.optString("content");
                int courseEduID = item.optInt("courseEduID");
                int destine = item.optInt("destine");
                int eduSubjectID = item.optInt("eduSubjectID");
                // initPrice is read as an int and price as a double; optInt truncates, so an
                // initPrice of 12.9 arrives as 12.
                int initPrice = item.optInt("initPrice");
                int isEbook = item.optInt("isEbook");
                int listNum = item.optInt("listNum");
                boolean oos = item.optBoolean("oos");
                int orderNum = item.optInt("orderNum");
                String picPath = item.optString("picPath");
                // optDouble returns NaN, not 0, when "price" is missing, so price checks must
                // handle NaN.
                double price = item.optDouble("price");
                String printName = item.optString("printName");
                int productID = item.optInt("productID");
                String productName = item.optString("productName");
                String recomMsg = item.optString("recomMsg");
                int recommend = item.optInt("recommend");
                int rowNum = item.optInt("rowNum");
                int saleCnt = item.optInt("saleCnt");
                String shortName = item.optString("shortName");
                productInfo.setAccountDeg(accountDeg);
                productInfo.setAccountRat(accountRat);
                productInfo.setActName(actName);
                productInfo.setAuthor(author);
                productInfo.setCanUseCard(canUseCard);
                productInfo.setContent(content);
                productInfo.setCourseEduID(courseEduID);
                productInfo.setDestine(destine);
                productInfo.setEduSubjectID(eduSubjectID);
                productInfo.setInitPrice(initPrice);
                productInfo.setIsEbook(isEbook);
                productInfo.setListNum(listNum);
                productInfo.setOos(oos);
                productInfo.setOrderNum(orderNum);
                productInfo.setPicPath(picPath);
                productInfo.setPrice(price);
                productInfo.setPrintName(printName);
                productInfo.setProductID(productID);
                productInfo.setProductName(productName);
                productInfo.setRecomMsg(recomMsg);
                productInfo.setRecommend(recommend);
                productInfo.setRowNum(rowNum);
                productInfo.setSaleCnt(saleCnt);
                productInfo.setShortName(shortName);
                //加入到集合
                listProductItem.add(productInfo);
            }
        }
        // The list order matches the order of the JSON array.
        return listProductItem;
    }

    /**
     * 解析"猜你喜欢的书籍"
     */
    private ArrayList<BookChapter> parseLikeBookList(JSONArray likeBookList) {
        // Never null; entries that are not JSON objects are skipped, so the result can be shorter
        // than the array.
        ArrayList<BookChapter> listLikeBookItem = new ArrayList<>();
        if (likeBookList != null && likeBookList.length() > 0) {
            BookChapter chapter = null;
            for (int i = 0; i < likeBookList.length(); i++) {
                JSONObject itemLikeBook = likeBookList.optJSONObject(i);
                // Guards against null from optJSONObject, for example a number or null inside the
                // array.
                if (itemLikeBook != null) {
                    chapter = new BookChapter();
                    // The key here starts with a capital C ("CourseEduID"), unlike the
                    // "courseEduID" read for products; a response using the lowercase key gives 0.
                    int CourseEduID = itemLikeBook.optInt("CourseEduID");
                    String accountDeg = itemLikeBook.optString("accountDeg");
                    int accountRat = itemLikeBook.optInt("accountRat");
                    boolean canUseCard = itemLikeBook.optBoolean("canUseCard");
                    String content = itemLikeBook.optString("content");
                    int destine = itemLikeBook.optInt("destine");
                    int listNum = itemLikeBook.optInt("listNum");
                    int orderNum = itemLikeBook.optInt("orderNum");
                    String picPath = itemLikeBook.optString("picPath");
                    int saleCnt = itemLikeBook.optInt("saleCnt");
                    String shortName = itemLikeBook.optString("shortName");
                    int initPrice = itemLikeBook.optInt("initPrice");
                    int isEbook = itemLikeBook.optInt("isEbook");
                    // Same defaults as in the product list: a missing price becomes NaN, and a
                    // missing initPrice becomes 0.
                    double price = itemLikeBook.optDouble("price");
                    int productID = itemLikeBook.optInt("productID");
                    String productName = itemLikeBook.optString("productName");
                    int reviewCnt = itemLikeBook.optInt("reviewCnt");
                    chapter.setCourseEduID(CourseEduID);
                    chapter.setAccountDeg(accountDeg);
                    chapter.setAccountRat(accountRat);
                    chapter.setCanUseCard(canUseCard);
                    chapter.setContent(content);
                    chapter.setDestine(destine);
                    chapter.setListNum(listNum);
                    chapter.setOrderNum(orderNum);
                    chapter.setPicPath(picPath);
                    chapter.setSaleCnt(saleCnt);
                    chapter.setShortName(shortName);
                    chapter.setInitPrice(initPrice);
                    chapter.setIsEbook(isEbook);
                    chapter.setPrice(price);
                    chapter.setProductID(productID);
                    chapter.setProductName(productName);
                    chapter.setReviewCnt(reviewCnt);
                    //加入到集合
                    listLikeBookItem.add(chapter);
                }
            }
        }
        return listLikeBookItem;
    }

    /**
     * 解析"评论"
     */
    private ArrayList<BookReview> parseReviewList(JSONArray reviewList) {
        // Never null; entries that are not objects are skipped while the rest are kept.
        ArrayList<BookReview> listReviewItem = new ArrayList<>();
        if (reviewList != null && reviewList.length() > 0) {
            BookReview bookReview = null;
            for (int i = 0; i < reviewList.length(); i++) {
                JSONObject itemReview = reviewList.optJSONObject(i);
                if (itemReview != null) {
                    bookReview = new BookReview();
                    String context = itemReview.optString("context");
                    // memberid is read as a string, so a numeric id such as 1024 arrives as
                    // "1024".
                    String memberid = itemReview.optString("memberid");
                    int productID = itemReview.optInt("productID");
                    String title = itemReview.optString("title");
                    bookReview.setContext(context);//评论内容
                    bookReview.setMemberid(memberid);
                    bookReview.setProductID(productID);//产品id
                    bookReview.setTitle(title);//标题
                    //添加到集合
                    listReviewItem.add(bookReview);
                }
            }
        }
        return listReviewItem;
    }

    /**
     * 解析"其他产品"
     */
    private EbookInfo parseOtherProduct(JSONObject otherProductMap) {
        // Always returns an object; with no map, every field keeps the default that EbookInfo
        // itself gives it.
        EbookInfo ebookInfo = new EbookInfo();
        if (otherProductMap != null) {
            int initPrice = otherProductMap.optInt("initPrice");
            int isEbook = otherProductMap.optInt("isEbook");
            // NaN when "price" is absent, as in the other helpers.
            double price = otherProductMap.optDouble("price");
            int productID = otherProductMap.optInt("productID");
            ebookInfo.setInitPrice(initPrice);
            ebookInfo.setIsEbook(isEbook);
            ebookInfo.setPrice(price);
            ebookInfo.setProductID(productID);
            ebookInfo.setProductName(otherProductMap.optString("productName"));
        }
        return ebookInfo;
    }

    /**
     * 解析课件列表
     */
    private ArrayList<CourseWare> parseCourseWareList(JSONArray cwList) {
        // Never null; absent or empty input yields an empty list, and non-object entries are
        // skipped.
        ArrayList<CourseWare> listCourseWareItem = new ArrayList<>();
        if (cwList != null && cwList.length() > 0) {
            CourseWare cw = null;
            for (int i = 0; i < cwList.length(); i++) {
                JSONObject item = cwList.optJSONObject(i);
                if (item != null) {
                    cw = new CourseWare();
                    // yearOrder is read, but no setter below uses it.
                    int yearOrder = item.optInt("yearOrder");
                    int boardID = item.optInt("boardID");
                    String cwYear = item.optString("cYearName");
                    int classOrder = item.optInt("classOrder");
                    // The course id is taken from "eduSubjectID" as a string, so 35 becomes "35".
                    String courseId = item.optString("eduSubjectID");
                    String courseOpenExplain = item.optString("courseOpenExplain");
                    String cwId = item.optString("cwID");
                    int cwareId = item.optInt("cwareID");
                    int cwareClassID = item.optInt("cwareClassID");
                    String cwareClassName = item.optString("cwareClassName");
                    String cwareImg = item.optString("cwareImg");
                    String cwareName = item.optString("cwareName");
                    String cwareTitle = item.optString("cwareTitle");
                    String cwareUrl = item.optString("cwareUrl");
                    int eduOrder = item.optInt("eduOrder");
                    String majorID = item.optString("majorID");
                    int homeShowYear = item.optInt("homeShowYear");
                    int isMobileClass = item.optInt("isMobileClass");
                    int mobileCourseOpen = item.optInt("mobileCourseOpen");
                    String mobileTitle = item.optString("mobileTitle");
                    String openTime = item.optString("openTime");
                    int rownum = item.optInt("rownum");
                    int specialFlag = item.optInt("specialFlag");
                    String teacherName = item.optString("teacherName");
                    String updateTime = item.optString("updateTime");
                    //将相关信息添加到对象中
                    cw.setBoardId(String.valueOf(boardID));
                    cw.setCwYear(cwYear);
                    cw.setClassOrder(classOrder);
                    cw.setCourseId(courseId);
                    cw.setCourseOpenExplain(courseOpenExplain);
                    cw.setCwId(cwId);
                    cw.setCwareId(String.valueOf(cwareId));
                    // The course-ware class id is stored as the sort key, for example 7 becomes
                    // "7".
                    cw.setSortKey(String.valueOf(cwareClassID));
                    cw.setCwClassName(cwareClassName);
                    cw.setCwareImg(cwareImg);
                    cw.setCwareName(cwareName);
                    cw.setCwareTitle(cwareTitle);
                    cw.setCwareUrl(cwareUrl);
                    cw.setClassOrder(eduOrder);
                    cw.setCwareCode(majorID);
                    // homeShowYear and mobileCourseOpen follow the same int-to-string rule: a
                    // missing value is stored as "0".
                    cw.setHomeShowYear(String.valueOf(homeShowYear));
                    cw.setIsMobileClass(isMobileClass);
                    cw.setMobileOpen(String.valueOf(mobileCourseOpen));
                    cw.setMobileTitle(mobileTitle);
                    cw.setOpenTime(openTime);
                    // rownum from the response becomes the item's position.
                    cw.setPosition(rownum);
                    cw.setSpecialFlag(specialFlag);
                    cw.setTeacherName(teacherName);
                    cw.setCwareLink(updateTime);
                    //将其添加的到其相应的集合中
                    listCourseWareItem.add(cw);
                }
            }
        }
        // Items keep the order of the JSON array, minus skipped entries.
        return listCourseWareItem;
    }
}
