/*
 * Builds the player's HTTP requests: createPlayer runs an HlsRequestTask that reports back to this
 * object, createCache supplies a ReadCallback, and createParser turns the answer into a typed
 * list. When params is PlayerApiType.POINT_TIME_LIST a PointTestParser is used. Otherwise a
 * generic JSON parser asks itemType for the item class, and Gson builds the list from the answer's
 * result array.
 */
package com.obdera.accmobile.hlsplayer.data.factory;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.obdera.accmobile.hlsplayer.data.request.HlsRequestTask;
import com.obdera.accmobile.hlsplayer.entity.ChapterGroup;
import com.obdera.accmobile.hlsplayer.entity.ChapterGroup2;
import com.obdera.accmobile.hlsplayer.entity.Datum;
import com.obdera.accmobile.hlsplayer.entity.HandoutDownloadBean;
import com.obdera.accmobile.hlsplayer.entity.PracticeItem;
import com.obdera.accmobile.hlsplayer.parser.PointTestParser;
import com.obdera.accmobile.hlsplayer.request.PlayerApiType;
import com.obdera.framework.data.loader.remote.RemoteParser;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.HttpRequest;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.task.HttpTask;

import java.util.ArrayList;
import java.util.List;

public class HlsPlayerFactory extends HttpRequest {

	public HlsPlayerFactory(RequestParams params, DataCallback dataCallback) {
		super(params, dataCallback);
	}

	@Override
	public HttpTask createPlayer() {
		return new HlsRequestTask(params, this);
	}

	@Override
	public ReadCallback createCache() {
		return new ReadCallback<>(0);
	}

	/**
	 * The answer is {"code":"1","result":[...]}: the items of the request type's list, read as
	 * both the result's list and its result. Any other code is a failure with the answer's msg.
	 */
	@Override
	public RemoteParser createParser() {
		if (params == PlayerApiType.POINT_TIME_LIST) {
			return new PointTestParser();
		}
		return new RemoteParser() {
			@Override
			public List parse(DataResult result, String response) {
				// Text that is not a JSON object makes these Gson calls throw out of parse.
				JsonObject json = new JsonParser().parse(response).getAsJsonObject();
				if (!json.has("code") || !"1".equals(json.get("code").getAsString())) {
					result.setMessage(json.has("msg") ? json.get("msg").getAsString() : null);
					return null;
				}
				// Example: a ZIYUAN answer with two objects in result gives a list of two
				// ChapterGroup2; a type with no mapping, or a missing or non-array result, gives
				// null with no message set.
				Class<?> itemType = itemType((PlayerApiType) requestType);
				JsonElement items = json.get("result");
				if (itemType == null || items == null || !items.isJsonArray()) {
					return null;
				}
				// getParameterized builds the ArrayList type of the mapped class at run time, so
				// Gson creates items of that class rather than generic maps; for the handout URL
				// type the items are plain strings.
				List list = new Gson().fromJson(items,
						TypeToken.getParameterized(ArrayList.class, itemType).getType());
				result.setResult(list);
				return list;
			}
		};
	}

	/** The item class that each list the player requests holds. */
	private static Class<?> itemType(PlayerApiType type) {
		// A type not listed here falls to default and returns null, which makes the generic parser
		// return null.
		switch (type) {
			case SHIXUN:
				return ChapterGroup.class;
			case SHIXUN_FORVIDEO:
				return PracticeItem.class;
			case ZIYUAN:
				return ChapterGroup2.class;
			case ZIYUAN_FORVIDEO:
				return Datum.class;
			case COURSE_HANDOUT_DOWNLOAD:
				return HandoutDownloadBean.class;
			case COURSE_GET_HANDOUT_DOWANLOAD_URL:
				return String.class;
			default:
				return null;
		}
	}

}
