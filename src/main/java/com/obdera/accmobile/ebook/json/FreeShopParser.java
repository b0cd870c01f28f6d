/*
 * Static helpers that each parse one free-shop response into a one-element list holding a group
 * object, or return null when org.json throws. The classify and book-list parsers read
 * "freeShopList" with getJSONArray, so a missing array counts as a failure. The detail parser uses
 * optJSONArray and passes both arrays to private helpers that catch errors per item. Fields are
 * copied into setters by the fixed pairing below, not by matching names. The class keeps no state,
 * and the methods can be called in any order.
 */
package com.obdera.accmobile.ebook.json;

import com.obdera.accmobile.ebook.entity.b.BookDetail;
import com.obdera.accmobile.ebook.entity.b.BookDetail.DetailMeta;
import com.obdera.accmobile.ebook.entity.b.BookDetail.DetailNode;
import com.obdera.accmobile.ebook.entity.b.ChapterGroup;
import com.obdera.accmobile.ebook.entity.b.ChapterGroup.ChapterItem;
import com.obdera.accmobile.ebook.entity.b.VolumeGroup;
import com.obdera.accmobile.ebook.entity.b.VolumeGroup.VolumeChapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能说明：电子书讨书籍的相关数据的解析类
 */
public class FreeShopParser<S> {

    /**
     * 解析"电子书分类数据的"的JSON数据
     */
    public static List<ChapterGroup> parseFreeShopClassify(String json) {
        // Stays null unless parsing reaches the end, so a JSONException anywhere returns null.
        List<ChapterGroup> list = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            ChapterGroup group = new ChapterGroup();
            int code = jsonObject.optInt("code");
            // The response code is stored as the group id without being checked.
            group.setGroupId(code);
            // getJSONArray throws when "freeShopList" is missing or is not an array, which makes
            // the method return null instead of an empty group.
            JSONArray freeShopList = jsonObject.getJSONArray("freeShopList");
            ArrayList<ChapterItem> lst = new ArrayList<>();
            if (freeShopList != null && freeShopList.length() > 0) {
                ChapterItem item = null;
                for (int i = 0; i < freeShopList.length(); i++) {
                    JSONObject jsonItem = freeShopList.optJSONObject(i);
                    item = new ChapterItem();
                    int typeID = jsonItem.optInt("typeID");
                    // The category's typeID becomes the item's position, and typeName becomes its
                    // name.
                    item.setPosition(typeID);
                    String typeName = jsonItem.optString("typeName");
                    item.setName(typeName);
                    lst.add(item);
                }
            }
            group.setItems(lst);
            list = new ArrayList<>();
            list.add(group);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 全部书籍界面，获取分类书籍集合
     */
    public static List<VolumeGroup> parseFreeShopBooks(String json) {
        // Follows the same rules as parseFreeShopClassify: the code is not checked, and a missing
        // array returns null.
        List<VolumeGroup> list = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            VolumeGroup group = new VolumeGroup();
            int code = jsonObject.optInt("code");
            group.setVolumeId(code);
            // Throws on a missing array, so the null return covers that case too.
            JSONArray freeShopList = jsonObject.getJSONArray("freeShopList");
            ArrayList<VolumeChapter> lst = new ArrayList<>();
            if (freeShopList != null && freeShopList.length() > 0) {
                VolumeChapter item = null;
                for (int i = 0; i < freeShopList.length(); i++) {
                    JSONObject jsonItem = freeShopList.optJSONObject(i);
                    item = new VolumeChapter();
                    int foreignDisplay = jsonItem.optInt("foreignDisplay");
                    item.setId(foreignDisplay);
                    String productName = jsonItem.optString("productName");
                    item.setName(productName);
                    // price is read as a string, so a numeric 9.9 arrives as "9.9", and a missing
                    // value arrives as "".
                    String price = jsonItem.optString("price");
                    item.setAuthor(price);
                    int productID = jsonItem.optInt("productID");
                    item.setPages(productID);
                    String productUrl = jsonItem.optString("productUrl");
                    item.setCover(productUrl);
                    String describe = jsonItem.optString("describe");
                    item.setUrl(describe);
                    int typeID = jsonItem.optInt("typeID");
                    item.setSortOrder(typeID);
                    // oos, readNum, auditStatus and status are read as ints; a missing value
                    // becomes 0.
                    int oos = jsonItem.optInt("oos");
                    item.setPrice(oos);
                    int readNum = jsonItem.optInt("readNum");
                    item.setStars(readNum);
                    int auditStatus = jsonItem.optInt("auditStatus");
                    item.setSales(auditStatus);
                    int status = jsonItem.optInt("status");
                    item.setRating(status);
                    String productImage = jsonItem.optString("productImage");
                    item.setSummary(productImage);
                    lst.add(item);
                }
            }
            group.setChapters(lst);
            list = new ArrayList<>();
            list.add(group);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 电子书详情界面，单本书籍详情数据的返回
     */
    public static List<BookDetail> parseFreeShopDetails(String json) {
        // Unlike the two methods above, missing arrays do not fail here: both helpers get null and
        // return empty lists.
        List<BookDetail> list = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            BookDetail detail = new BookDetail();
            int code = jsonObject.optInt("code");
            detail.setCode(code);
            // optJSONArray returns null for absent keys, so the detail can carry empty lists
            // alongside its code.
            JSONArray freeShopList = jsonObject.optJSONArray("freeShopList");
            JSONArray freeShopOtherBookList = jsonObject.optJSONArray("freeShopOtherBookList");
            // The helpers catch errors per item, so only a malformed top-level document reaches
            // the outer catch.
            ArrayList<DetailNode> nodeLst = parseFreeShopBookList(freeShopList);
            ArrayList<DetailMeta> metaLst = parseOtherBookList(freeShopOtherBookList);
            detail.setDetailList(nodeLst);
            detail.setRecommendList(metaLst);
            list = new ArrayList<>();
            list.add(detail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Never null: a missing or empty array gives an empty list.
     */
    private static ArrayList<DetailMeta> parseOtherBookList(JSONArray freeShopOtherBookList) {
        ArrayList<DetailMeta> listDetailMeta = new ArrayList<>();
        if (freeShopOtherBookList != null && freeShopOtherBookList.length() > 0) {
            DetailMeta meta = null;
            for (int i = 0; i < freeShopOtherBookList.length(); i++) {
                // The object is created before the try; if the entry cannot be read, it is thrown
                // away and never added.
                meta = new DetailMeta();
                try {
                    // getJSONObject throws for a non-object entry; the catch inside the loop skips
                    // only that entry and keeps parsing the rest.
                    JSONObject jsonObject = freeShopOtherBookList.getJSONObject(i);
                    String auditStatus = jsonObject.optString("auditStatus");
                    int status = jsonObject.optInt("foreignDisplay");
                    String productName = jsonObject.optString("productName");
                    // price is kept as a string here too, so the text shown to users is the text
                    // the server sent.
                    String price = jsonObject.optString("price");
                    int productID = jsonObject.optInt("productID");
                    String productUrl = jsonObject.optString("productUrl");
                    String describe = jsonObject.optString("describe");
                    int typeID = jsonObject.optInt("typeID");
                    int oos = jsonObject.optInt("oos");
                    int status1 = jsonObject.optInt("status");
                    String productImage = jsonObject.optString("productImage");
                    meta.setHint(auditStatus);
                    meta.setLimit(status);
                    meta.setDesc(productName);
                    meta.setUnit(price);
                    meta.setProductId(productID);
                    meta.setName(productUrl);
                    meta.setKey(describe);
                    meta.setTypeId(typeID);
                    meta.setCount(oos);
                    meta.setPosition(status1);
                    meta.setValue(productImage);
                    //添加集合
                    listDetailMeta.add(meta);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return listDetailMeta;
    }

    /**
     * Same approach as parseOtherBookList, plus "readNum"; a bad entry is skipped and the others
     * are kept.
     */
    private static ArrayList<DetailNode> parseFreeShopBookList(JSONArray freeShopList) {
        ArrayList<DetailNode> listDetailNode = new ArrayList<>();
        if (freeShopList != null && freeShopList.length() > 0) {
            DetailNode node = null;
            for (int i = 0; i < freeShopList.length(); i++) {
                node = new DetailNode();
                try {
                    JSONObject jsonObject = freeShopList.getJSONObject(i);
                    String auditStatus = jsonObject.optString("auditStatus");
                    int status = jsonObject.optInt("foreignDisplay");
                    String productName = jsonObject.optString("productName");
                    String price = jsonObject.optString("price");
                    int productID = jsonObject.optInt("productID");
                    String productUrl = jsonObject.optString("productUrl");
                    String describe = jsonObject.optString("describe");
                    int typeID = jsonObject.optInt("typeID");
                    int oos = jsonObject.optInt("oos");
                    // readNum is the one field this list has that the recommendation list does not
                    // read.
                    int readNum = jsonObject.optInt("readNum");
                    int status1 = jsonObject.optInt("status");
                    String productImage = jsonObject.optString("productImage");
                    node.setTitle(auditStatus);
                    node.setLevel(status);
                    node.setProductName(productName);
                    node.setInitPrice(price);
                    node.setProductId(productID);
                    node.setBookUrl(productUrl);
                    node.setIntroduction(describe);
                    node.setParentId(typeID);
                    node.setDepth(oos);
                    node.setReadCount(readNum);
                    node.setId(status1);
                    node.setCoverUrl(productImage);
                    //添加到集合
                    listDetailNode.add(node);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return listDetailNode;
    }


}
