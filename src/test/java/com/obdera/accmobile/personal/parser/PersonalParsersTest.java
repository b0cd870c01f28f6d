/*
 * Feeds fixed JSON and HTML strings to the profile parsers and checks what each getter returns,
 * including how a failure code and empty input come out. VipParser turns the member-home answer
 * into a list whose first element is an AccountInfo, RecommendParser turns the recommended apps
 * into UserDetail objects, and ImageUrlParser pulls image addresses out of an upload answer.
 */
package com.obdera.accmobile.personal.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.obdera.accmobile.personal.model.AccountInfo;
import com.obdera.accmobile.personal.model.UserDetail;
import com.obdera.accmobile.personal.util.ImageUrlParser;
import com.obdera.framework.BaseVolleyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** The profile's readers get what the server sent under each key; failed answers give no data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PersonalParsersTest {

    /**
     * A successful answer, with code "1", holding vipInfor, memberHome and a medalList of two
     * entries; the medal array holds the only square brackets in the string.
     */
    private static final String HOME = "{\"code\":\"1\",\"vipInfor\":{\"discountVal\":\"9.5\",\"vipName\":\"金卡\",\"vipLevel\":\"2\"},"
            + "\"memberHome\":{\"gradeTile\":\"学霸\",\"uid\":\"u1\",\"gradeName\":\"3\",\"memImg\":\"http://img/a.png\","
            + "\"remark\":\"加油\",\"followMeCount\":\"12\",\"followCount\":\"4\",\"isOpen\":\"1\"},"
            + "\"medalList\":[{\"medalID\":\"m1\",\"medalName\":\"七天\"},{\"medalID\":\"m2\",\"medalName\":\"达人\"}]}";

    @Before
    public void setUp() {
        // The framework's static application context is pointed at Robolectric's application
        // before each test.
        BaseVolleyApplication.appContext = RuntimeEnvironment.getApplication();
    }

    @Test
    public void memberHomeFillsTheHeaderAndMedals() {
        // The getters map to keys with other names: followCount, followMeCount as fans, remark as
        // sign, gradeName as birthday, and vipLevel as card level.
        AccountInfo info = new VipParser<>().parseVipInfo(HOME).get(0);
        assertEquals("4", info.getFollowCount());
        assertEquals("12", info.getFansCount());
        assertEquals("加油", info.getSign());
        assertEquals("3", info.getBirthday());
        assertEquals("2", info.getCardLevel());
        assertEquals(2, info.getMedals().size());
    }

    @Test
    public void failedOrEmptyHomeGivesNoAccount() {
        // A failure code and an empty string both yield null rather than an empty list.
        assertNull(new VipParser<>().parseVipInfo("{\"code\":\"0\",\"msg\":\"未登录\"}"));
        assertNull(new VipParser<>().parseVipInfo(""));
    }

    @Test
    public void aNullMedalListKeepsTheAccount() {
        // The greedy pattern runs from the first '[' to the last ']', which in HOME is the whole
        // medal array, so medalList becomes null while the other sections stay.
        AccountInfo info = new VipParser<>().parseVipInfo(HOME.replaceFirst("\\[.*\\]", "null")).get(0);
        assertEquals("4", info.getFollowCount());
    }

    @Test
    public void recommendedAppsKeepNameIconLinkAndOrder() {
        List<UserDetail> apps = RecommendParser.parseRecommendList("{\"code\":\"1\",\"preTime\":\"0\",\"reccommendList\":[{\"appName\":\" 题库 \","
                + "\"appUrl\":\"http://img/i.png\",\"downloadlink\":\"http://apps/t.apk\",\"appNameRecommend\":\"刷题\",\"orderShow\":3}]}");
        UserDetail app = apps.get(0);
        // The name is kept with its surrounding spaces, not trimmed.
        assertEquals(" 题库 ", app.getName());
        assertEquals("http://img/i.png", app.getIconUrl());
        // The download link is read back through getEmail, and orderShow through getPercent.
        assertEquals("http://apps/t.apk", app.getEmail());
        assertEquals(3, app.getPercent());
    }

    @Test
    public void uploadAnswerGivesTheImageAddresses() {
        assertEquals(Arrays.asList("http://img/1.png", "http://img/2.png"),
                ImageUrlParser.parse("<img src=\"http://img/1.png\"/><img src=\"http://img/2.png\"/>"));
        // Text with no image tags gives an empty list, not null.
        assertEquals(0, ImageUrlParser.parse("服务器错误").size());
    }
}
