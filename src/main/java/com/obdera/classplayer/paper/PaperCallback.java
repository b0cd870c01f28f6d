/*
 * Receives the success or failure of loading a paper's XML and of loading its time list.
 */
package com.obdera.classplayer.paper;

import java.util.List;

public interface PaperCallback {
    void onGetPaperSuccess(String paperXml);
    void onGetPaperFail();
    void onTimeListSuccess(List<TimePoint> timePoints);
    void onTimeListFail();
}
