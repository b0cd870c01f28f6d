/*
 * Turns a home-screen response body into a typed list, choosing the parser method by the request
 * type that the base parser holds in requestType. For several display-column requests the raw JSON
 * is first stored in the home cache under the request's disID parameter, then parsed. The cache
 * write never stops parsing, because its errors are caught. One MessageJsonParser is created per
 * loader and reused for every call.
 */
package com.obdera.accmobile.home.display;

import com.obdera.accmobile.course.dao.HomeCacheDao;
import com.obdera.accmobile.home.url.HomeRequestType;
import com.obdera.framework.net.core.base.BaseParser;
import com.obdera.framework.net.callback.DataResult;

import java.util.List;

public class DisplayDataLoader<S> extends BaseParser<S> {

    public static final String TAG = DisplayDataLoader.class.getSimpleName();

    /**
     * Created once in the constructor and shared by every parse call on this loader.
     */
    private MessageJsonParser source;

    public DisplayDataLoader() {
        source = new MessageJsonParser();
    }

    /** 根据请求类型解析返回的json
     * @param result
     * @param json
     * @return */
    @Override
    public List<S> parse(DataResult result, String json) {
        List<S> data = null;
        // The cast throws ClassCastException if the request type is not a HomeRequestType, and a
        // null type makes the enum switch throw NullPointerException.
        HomeRequestType type = (HomeRequestType) requestType;
        switch (type) {
            // 获取自定义显示栏目
            case GET_DIS_MESSAGE_LIST:
                // Caching happens before parsing, so the raw body is stored even when the parser
                // returns nothing usable.
                recordDisItemAccess(result, json);
                data = source.parseNewsList(json, false);
                break;
            // 获取自定义显示栏目中的特定信息
            case GET_SPEC_MESSAGE:
                recordDisItemAccess(result, json);
                data = source.parseSpecMessages(json);
                break;
            case GET_RANDOM_MESSAGE:
                recordDisItemAccess(result, json);
                data = source.parseRandomMessages(json);
                break;
            case GET_ESSEL_DISPLAY_ITEM:
                recordDisItemAccess(result, json);
                data = source.parseEsselItems(json);
                break;
            case GET_COLUMN_BREAK:
                data = source.parseFourLevelUpdate(json);
                break;
            case INSERT_RECORD_GLANCE:
            case ADD_COLLECTION_NEWS:
            case CANCEL_COLLECTION_NEWS:
                data = source.parseCommonRes(json);
                break;
            case GET_IS_COLLECTION_NEWS:
                data = source.parseIsCollection(json);
                break;
            case GET_BOTTOM_CONTROL:
                data = source.parseBottomMenu(json);
                break;
            case GET_WECHAT_LIVE_LIST:
                recordDisItemAccess(result, json);
                data = source.parseLiveRooms(json);
                break;
            case GET_HOME_ACTIVITY:
                data = source.parsePopup(json);
                break;
            case HOME_GET_BACKGROUND_FUNCTION:
                recordDisItemAccess(result, json);
                data = source.parseFunctions(json);
                break;
            case HOME_GET_TEACHER_LIST:
                data = source.parseTeachers(json);
                break;
            case HOME_GET_MAJOR_ID_LIST:
                data = source.parseMajors(json);
                break;
            case GET_HOTVIDEO:
                recordDisItemAccess(result, json);
                // Hot videos reuse the special-message parser, so both types yield the same item
                // shape.
                data = source.parseSpecMessages(json);
                break;
            case HOME_GET_EXAM_STAGE_LIST:
                data = source.parseExamStages(json);
                break;
            case HOME_GET_NEWS_BY_AREAID:
                // Same parser as the display list, but this type is not cached.
                data = source.parseNewsList(json, false);
                break;
        }
        // Stays null for any request type without a case here.
        return data;
    }

    /** <b>function:</b>记录自定义栏目Cache信息
     * 
     * @param json 要记录的json */
    @SuppressWarnings("unchecked")
    private void recordDisItemAccess(DataResult result, String json) {
        try {
            // 记录相应cache的信息key为栏目id
            String keyString = result.getRequestParams().get("disID");
            if (keyString == null || keyString.length() == 0) {
                return;
            }
            // Concatenating with "" turns a null body into the text "null" rather than passing
            // null to the DAO.
            HomeCacheDao.saveHomeCache(keyString, "" + json);
        } catch (Exception e) {
            // Any failure, such as missing request params, is printed and dropped so that parse
            // still runs.
            e.printStackTrace();
        }
    }
}
