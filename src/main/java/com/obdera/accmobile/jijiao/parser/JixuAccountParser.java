/*
 * Parses the continuing-study login and home-content replies, choosing the reader from the
 * inherited requestType. For home content it also saves the raw reply to the local home cache
 * under the fixed key held in cacheKey.
 */
package com.obdera.accmobile.jijiao.parser;

import android.util.Log;

import com.obdera.accmobile.jijiao.request.RequestType;
import com.obdera.accmobile.jijiao.service.LocalCacheDao;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;

import java.util.List;

/**
 * 解析类 继续学习的登录及首页接口解析
 */

public class JixuAccountParser<S> extends BaseParser<S> {
	private JijiaoJsonParser accountParser;
	private String cacheKey = "continueEduHome";// 继续首页缓存的key

	public JixuAccountParser() {
		accountParser = new JijiaoJsonParser();
	}

	@Override
	public List<S> parse(DataResult<S> result, String data) {
		Log.d("----JixuAccountParser", "数据为---" + data);
		List<S> stList = null;
		// requestType is cast to RequestType. Any type other than the two cases below leaves
		// stList null.
		switch ((RequestType) requestType) {
		case JIXULOGIN:// 解析登录信息
			stList = (List) accountParser.parseLoginAccounts(data);
			break;
		case GET_ESSEL_DISPLAY_ITEM:// 首页展示内容
			// The raw reply is cached before parsing, so it is saved even when
			// parseEsselDisplayItems returns null.
			recordResponse(result, data);
			stList = accountParser.parseEsselDisplayItems(data);
			break;

		}
		return stList;
	}

	/** 将返回的数据保存到首页缓存 */
	private void recordResponse(DataResult result, String data) {
		try {
			if (cacheKey != null && cacheKey.length() != 0) {
				LocalCacheDao
						.saveHomeCache(cacheKey,data + "");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
