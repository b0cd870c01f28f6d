/*
 * Ignores the response body and returns a new empty list, so a request using this parser yields no
 * courseware and writes nothing to any store.
 */
package com.obdera.accmobile.course.parser;

import com.obdera.accmobile.coursenew.entity.CourseWare;
import com.obdera.framework.net.core.base.BaseParser;
import com.obdera.framework.net.callback.DataResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 返回空课件列表的解析类
 */

public class EmptyCwareParser extends BaseParser {


    @Override
    public List parse(DataResult dataResult, String jsonResponse) {

        return parseEmpty(jsonResponse);
    }




    public List<CourseWare> parseEmpty(String jsonStr){
        return new ArrayList<>();
    }


}
