/*
 * Parses the bookstore's category, home-module and book-list replies into BookBundle and PageItem
 * lists. The instance methods are thin typed wrappers over the static parse methods, and
 * loadBookList also caches the raw reply per category before parsing. Each static parser accepts a
 * reply only when its code is "1". It then returns a list that is empty if the array is missing or
 * empty. It returns null when the code differs or the text is not valid JSON.
 */
package com.obdera.accmobile.ebook.json;

import com.obdera.accmobile.ebook.db.BookLocalStore;
import com.obdera.accmobile.ebook.entity.BookBundle;
import com.obdera.accmobile.ebook.entity.BookInfo;
import com.obdera.accmobile.ebook.entity.BookInfo.PageItem;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EBookJsonParser<S> {

	public List<S> getShopCategories(String response) {
		// The cast only relabels the list; callers must use S as BookBundle.
		return (List<S>) parseCategories(response);
	}

	public List<S> getShopHome(String response) {
		return (List<S>) parseHomeModules(response);
	}

	public List<S> loadBookList(DataResult grandpa, String response) {
		// The category comes from the request parameters, so the cache key matches what was asked
		// for; with no category nothing is cached.
		String categoryID = grandpa.getRequestParams().get("categoryID");
		if (!StringUtil.isEmpty(categoryID)) {
			// cache the raw response under its category
			BookLocalStore.saveCache(categoryID, response);
		}
		return (List<S>) parseBookList(response);
	}

	public static List<BookBundle> parseCategories(String response) {
		JSONObject json;
		List<BookBundle> list = null;
		try {
			json = new JSONObject(response);
			// optString turns a numeric 1 into "1" as well, so the check works whether the server
			// sends code as a number or a string.
			if ("1".equals(json.optString("code"))) {
				JSONArray jsonArray = json.optJSONArray("categoryList");
				list = new ArrayList<BookBundle>();
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int index = 0; index < jsonArray.length(); index++) {
						// getJSONObject throws on a non-object entry; the exception is caught
						// below, and the list already built is returned holding only the entries
						// before it.
						JSONObject jsonObject = jsonArray.getJSONObject(index);
						BookBundle bundle = new BookBundle();
						bundle.setResourcePath(jsonObject.optString("img"));
						bundle.setResourceId(jsonObject.optString("categoryID"));
						bundle.setResourceName(jsonObject.optString("className"));
						// Keys do not match the setters: columnType lands in resourceUrl and
						// courseEduID in resourceType, and anything reading the bundle must use
						// the same mapping.
						bundle.setResourceUrl(jsonObject.optString("columnType"));
						bundle.setResourceType(jsonObject.optString("courseEduID"));
						list.add(bundle);
					}
				}
			} else {
				Logger.error("获取书城分类失败", "获取书城分类失败");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;

	}

	public static List<BookBundle> parseHomeModules(String response) {
		JSONObject json;
		List<BookBundle> list = null;
		try {
			json = new JSONObject(response);
			if ("1".equals(json.optString("code"))) {
				JSONArray jsonArray = json.optJSONArray("homeList");
				list = new ArrayList<BookBundle>();
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int index = 0; index < jsonArray.length(); index++) {
						JSONObject jsonObject = jsonArray.getJSONObject(index);
						BookBundle bundle = new BookBundle();
						bundle.setResourceId(jsonObject.optString("categoryID"));
						// The module name is stored through setResourceSize, and no image path is
						// read here, unlike in the category parser.
						bundle.setResourceSize(jsonObject.optString("modulName"));
						bundle.setResourceUrl(jsonObject.optString("columnType"));
						bundle.setResourceType(jsonObject.optString("courseEduID"));
						list.add(bundle);
					}
				}
			} else {
				Logger.error("获取书店显示栏数据失败", "获取书店显示栏数据失败");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;

	}

	public static List<PageItem> parseBookList(String response) {
		JSONObject json;
		List<PageItem> list = null;
		try {
			json = new JSONObject(response);
			if ("1".equals(json.optString("code"))) {
				JSONArray jsonArray = json.optJSONArray("bookListInfo");
				list = new ArrayList<BookInfo.PageItem>();
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int index = 0; index < jsonArray.length(); index++) {
						JSONObject jsonObject = jsonArray.getJSONObject(index);
						PageItem bookInfo = new PageItem();
						bookInfo.setAccountFav(jsonObject.optInt("accountFav"));
						bookInfo.setAccountRat(jsonObject.optInt("accountRat"));
						bookInfo.setAccountRev(jsonObject.optInt("accountRev"));
						bookInfo.setAccountSal(jsonObject.optInt("accountSal"));
						bookInfo.setAuthor(jsonObject.optString("author"));
						bookInfo.setDestine(jsonObject.optInt("destine"));
						bookInfo.setEBookID(jsonObject.optInt("eBookID"));
						bookInfo.setFlag(jsonObject.optInt("flag"));
						bookInfo.setGiveNumber(jsonObject.optInt("giveNumber"));
						bookInfo.setInitPrice(jsonObject.optInt("initPrice"));
						bookInfo.setIsEbook(jsonObject.optInt("isEbook"));
						// optBoolean accepts true/false or their string forms and defaults to
						// false when the key is absent.
						bookInfo.setOos(jsonObject.optBoolean("oos"));
						bookInfo.setOrderNum(jsonObject.optInt("orderNum"));
						bookInfo.setPicPath(jsonObject.optString("picPath"));
						// A missing price comes back from optDouble as NaN, not 0.
						bookInfo.setPrice(jsonObject.optDouble("price"));
						bookInfo.setProductID(jsonObject.optInt("productID"));
						bookInfo.setProductName(jsonObject.optString("productName"));
						bookInfo.setProductType(jsonObject.optInt("productType"));
						bookInfo.setRow(jsonObject.optInt("row"));
						bookInfo.setShortName(jsonObject.optString("shortName"));
						bookInfo.setStopSale(jsonObject.optBoolean("stopSale"));
						list.add(bookInfo);
					}
				}
			} else {
				Logger.error("获取书店显示栏数据失败", "获取书店显示栏数据失败");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

}
