/*
 * Picks a CourseDataSource parse method based on the request's EndpointKey. It then marks the
 * DataResult successful only when a non-empty list came back, and logs the outcome either way with
 * the key's label and name.
 */
package com.obdera.accmobile.coursefree.request.parser;

import com.obdera.accmobile.coursefree.request.CourseDataSource;
import com.obdera.accmobile.coursefree.request.endpoint.EndpointKey;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;

import java.util.List;

/**
 * 课程数据解析
 */
public class CourseDataParser<S> extends BaseParser<S> {

	private final static String TAG = CourseDataParser.class.getSimpleName();

	/**
	 * Each parser instance has one data source. The source has a raw type, so its results are
	 * assigned without a type check.
	 */
	private CourseDataSource dataSource = new CourseDataSource<>();

	@SuppressWarnings("unchecked")
	@Override
	public List<S> parse(DataResult<S> result, String json) {
		@SuppressWarnings("unused")
		List<S> courseBelons = null;
		// requestType is inherited from BaseParser and must be an EndpointKey; otherwise the cast
		// throws ClassCastException.
		switch ((EndpointKey) requestType) {
			case GET_FREE_STUDY_CATEGORY:
				courseBelons = dataSource.parseCategories(json);
				break;
			case GET_FREE_MAJOR_EDU_SUB:
				courseBelons = dataSource.parseMajorSubjects(json);
				break;
			case GET_FREE_COURSE_DETAIL:
				courseBelons = dataSource.parseCourseDetails(json);
				break;
			case GET_FREE_DESRIBLE:
				// GET_FREE_DESRIBLE and every key without a case leave the list null, so they
				// always end up as failures.
				courseBelons = null;
				break;
		}
		// An empty list counts as a failure, just like null.
		if (courseBelons != null && courseBelons.size() > 0) {
			result.setSuccess(true);
			Logger.info(TAG, "请求：" + ((EndpointKey) requestType).getLabel() + ", Name: " + requestType.name() + ", 结果：成功");
		} else {
			result.setSuccess(false);
			Logger.info(TAG, "请求：" + ((EndpointKey) requestType).getLabel() + ", Name: " + requestType.name() + ", 结果：失败");
		}
		return courseBelons;
	}
}
