package com.obdera.classroom.cdelplayer.paper;

import com.obdera.framework.util.StringUtil;

/** The address of the handout page image shown at a time point of a video. */
public class PaperUrlUtil {

    /**
     * New handouts keep their images by course ware and video under the image host; old ones
     * beside the course ware's own address.
     */
    public static String getImageUrl(boolean isNewPaper, String imageHost, String cwareUrl, String time, String cwareId,
                                     String videoId) {
        if (StringUtil.isEmpty(time)) {
            return "";
        }
        if (isNewPaper) {
            return imageHost + "/" + cwareId + "/" + videoId + "/" + time + ".jpg";
        }
        return cwareUrl + "/images/" + time + ".jpg";
    }
}
