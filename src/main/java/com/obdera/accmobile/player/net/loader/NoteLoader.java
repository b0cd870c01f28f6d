/*
 * Fetches a course note list over HTTP: the loader passes its request parameters and itself to
 * NoteRequestFactory, which builds the remote request and the NoteListParser that turns the
 * response into CourseNote objects.
 */
package com.obdera.accmobile.player.net.loader;

import com.obdera.accmobile.course.entity.CourseNote;
import com.obdera.accmobile.player.net.request.NoteRequestFactory;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.HttpRequest;
import com.obdera.framework.net.request.ReadCallback;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.http.request.BaseRequestFactory;

/**
 * 笔记列表获取
 */
public class NoteLoader extends HttpRequest<CourseNote> {

	public NoteLoader(RequestParams params, DataCallback listener) {
		super(params, listener);

	}

	@Override
	public BaseRequestFactory createRequestFactory() {
		// Passes this loader in as the factory's read callback.
		return new NoteRequestFactory(params, this);
	}

	@Override
	public ReadCallback createReadCallback() {
		return new ReadCallback<>(0);
	}

}
