/*
 * Dispatches a bookstore reply to the matching EBookJsonParser method according to the inherited
 * requestType, and caches the category and home replies under fixed keys before parsing them.
 */
package com.obdera.accmobile.ebook.json;

import com.obdera.accmobile.ebook.db.BookLocalStore;
import com.obdera.accmobile.ebook.net.api.EbookApiType;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;

import java.util.List;

public class EBookParser<S> extends BaseParser<S> {

	private EBookJsonParser<S> jsonParser;

	public EBookParser() {
		jsonParser = new EBookJsonParser<S>();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<S> parse(DataResult<S> grandpa, String response) {
		Logger.log("EBookCommonParser", "parser: response = " + response);
		List<S> result = null;
		// requestType must be a non-null EbookApiType; any type not listed falls to default and
		// returns null.
		switch ((EbookApiType) requestType) {
			case EBOOK_GET_SHOP_CATEGORY:
				BookLocalStore.saveCache("sc", response);
				result = jsonParser.getShopCategories(response);
				break;
			case EBOOK_GET_SHOP_HOME:
				BookLocalStore.saveCache("sh", response);
				result = jsonParser.getShopHome(response);
				break;
			// Book-list replies are not cached here; loadBookList caches them per category
			// instead.
			case EBOOK_GET_BOOK_LIST:
				result = jsonParser.loadBookList(grandpa, response);
				break;
			default:
				break;
		}
		return result;
	}
}
