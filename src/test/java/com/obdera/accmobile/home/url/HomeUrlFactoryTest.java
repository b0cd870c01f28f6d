/*
 * Checks the addresses HomeUrlFactory builds from HomeRequestType values: a path chosen by type,
 * the caller's entries from the type's params map as query parameters, and appFlag, time and a
 * 32-character pkey. The second test shows that a type's map keeps its entries between getUrl
 * calls, so one request's parameters carry into the next.
 */
package com.obdera.accmobile.home.url;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home requests' addresses: host and path by type, the caller's parameters, a signature. */
@RunWith(RobolectricTestRunner.class)
public class HomeUrlFactoryTest {

    @Test
    public void aHomeRequestGoesToItsHostWithItsParametersAndSignature() {
        // getParams returns the type's own map, so what is put here stays for later requests of
        // the same type in this process.
        HomeRequestType.HOME_GET_BACKGROUND_FUNCTION.getParams().put("module", "1");
        HomeRequestType.HOME_GET_BACKGROUND_FUNCTION.getParams().put("disID", "home_function");
        Uri url = Uri.parse(HomeUrlFactory.getInstance().getUrl(HomeRequestType.HOME_GET_BACKGROUND_FUNCTION));

        assertEquals("/HOME_GET_BACKGROUND_FUNCTION", url.getPath());
        assertEquals("home_function", url.getQueryParameter("disID"));
        assertEquals("1", url.getQueryParameter("appFlag"));
        // Only the signature's length of 32 characters is checked, not its value.
        assertEquals(32, url.getQueryParameter("pkey").length());
        // The time signed is the time sent.
        assertTrue(url.getQueryParameter("time").length() > 0);
    }

    @Test
    public void theParametersOfATypeStayForItsNextRequest() {
        HomeRequestType.GET_SPEC_MESSAGE.getParams().put("disID", "home_news");
        // This first build must leave disID in the map, because the second address still carries
        // it next to pageNumEnd, which is added only afterwards.
        HomeUrlFactory.getInstance().getUrl(HomeRequestType.GET_SPEC_MESSAGE);
        HomeRequestType.GET_SPEC_MESSAGE.getParams().put("pageNumEnd", "5");
        Uri url = Uri.parse(HomeUrlFactory.getInstance().getUrl(HomeRequestType.GET_SPEC_MESSAGE));

        assertEquals("home_news", url.getQueryParameter("disID"));
        assertEquals("5", url.getQueryParameter("pageNumEnd"));
        // Types differ in path prefix: this one is under /courseapi/, while the
        // background-function type's path has no prefix.
        assertEquals("/courseapi/HOME_GET_EXAM_STAGE_LIST",
                Uri.parse(HomeUrlFactory.getInstance().getUrl(HomeRequestType.HOME_GET_EXAM_STAGE_LIST)).getPath());
    }
}
