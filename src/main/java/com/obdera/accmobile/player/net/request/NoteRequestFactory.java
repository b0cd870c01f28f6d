/*
 * Configures how the note list is fetched: a URL request built by PlayerUrlFactory from the
 * request parameters, parsed by NoteListParser, with no local or cache source supplied.
 */
package com.obdera.accmobile.player.net.request;

import com.obdera.accmobile.course.entity.CourseNote;
import com.obdera.accmobile.hlsplayer.request.PlayerUrlFactory;
import com.obdera.accmobile.player.net.parser.NoteListParser;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.http.request.BaseRequestFactory;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.data.loader.cache.CacheSource;
import com.obdera.framework.data.loader.local.LocalSource;
import com.obdera.framework.data.loader.remote.RemoteRequest;
import com.obdera.framework.net.request.http.ResponseParser;
import com.obdera.framework.http.request.remote.UrlRemoteRequest;

/**
 * 笔记列表请求
 */
public class NoteRequestFactory extends BaseRequestFactory<CourseNote> {

	public NoteRequestFactory(RequestParams params,
			ReadCallback<CourseNote> handler) {
		super(params, handler);

	}

	@Override
	public RemoteRequest createRemoteRequest() {
		return new UrlRemoteRequest(new PlayerUrlFactory().buildUrl(requestParams));
	}

	@Override
	public LocalSource<CourseNote> createLocalSource() {
		// Returning null here and in createCacheSource means this factory offers no stored copy of
		// the note list; the parser's NoteDao writes are the only persistence.
		return null;
	}

	@Override
	public CacheSource createCacheSource() {
		return null;
	}

	@Override
	public ResponseParser<CourseNote> createParser() {
		// A new parser per call; it keeps no state between responses.
		return new NoteListParser();
	}


}
