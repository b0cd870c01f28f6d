/*
 * Hands a catalog reply to CatalogParser by turning the string back into a byte stream, and
 * returns the catalog it builds cast to a list of S.
 */
package com.obdera.accmobile.ebook.json;

import android.util.Log;

import com.obdera.accmobile.ebook.entity.c.CatalogParser;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class GbkListParser<S> extends BaseParser<S> {
	@Override
	public List<S> parse(DataResult<S> grandpa, String response) {
		Log.d("--->"+ "目录数据", response);
		return parseGbk(response);
	}

	public List<S> parseGbk(String response) {
		ArrayList<S> result = null;
		try {
			// the catalog data is GBK encoded
			InputStream is = new ByteArrayInputStream(response.getBytes("GBK"));
			result = (ArrayList<S>) CatalogParser.parse(is);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

}
