package com.obdera.accmobile.course.parser;

import static org.junit.Assert.assertEquals;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.framework.codec.UrlHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The course's replies as parsed and stored: its course wares (study tools) and chapter list (job 40). */
@RunWith(RobolectricTestRunner.class)
public class CourseParsersTest {

    @Before
    public void logIn() {
        AppPreferences.setLogin(true);
        AppPreferences.setUid("u100");
    }

    /** A course ware the server sends without a teacher is kept, and so is every one after it. */
    @Test
    public void aCourseWareWithoutTeacherIsKept() {
        String reply = "{\"code\":\"1\",\"cwList\":[{\"cwID\":\"cw1\",\"cwareName\":\"基础精讲班\",\"teacherName\":\"张老师\"},"
                + "{\"cwID\":\"cw2\",\"cwareName\":\"习题强化班\"},{\"cwID\":\"cw3\",\"cwareName\":\"冲刺串讲班\",\"teacherName\":\"李老师\"}]}";

        assertEquals(3, new CwareListParser().parseCwareList(reply, "1001").size());
    }

    /** A chapter with no videos yet is listed, and so are the chapters after it. */
    @Test
    public void aChapterWithoutVideosIsListed() {
        String video = "{\"NodeID\":\"v1\",\"videoname\":\"第一讲\"}";
        String chapters = "{\"chapterlist\":[{\"chapterid\":\"c1\",\"videoChapterList\":[" + video + "]},"
                + "{\"chapterid\":\"c2\"},{\"chapterid\":\"c3\",\"videoChapterList\":[" + video + "]}]}";
        String reply = "{\"code\":1,\"ret\":\"" + UrlHelper.encode(chapters) + "\"}";

        assertEquals(3, new ChapterListParser2<Object>().parseChapters(reply, "cw1001").size());
    }
}
