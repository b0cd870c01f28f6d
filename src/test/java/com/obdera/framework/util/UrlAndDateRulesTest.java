/*
 * Pins the string helpers that requests and screens are built from: query building with form
 * encoding, host replacement, the server's date formats, expiry of plain dates, and
 * hours-minutes-seconds play times.
 */
package com.obdera.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/** The URL building and date texts every signed request is made of. */
@RunWith(RobolectricTestRunner.class)
public class UrlAndDateRulesTest {

    @Test
    public void buildUrlEncodesValuesAndJoinsAnExistingQuery() {
        Map<String, String> p = new LinkedHashMap<String, String>();
        p.put("time", "2024-01-02 03:04:05");
        p.put("name", "会计");
        // Values are form-encoded as UTF-8, so a space becomes +, a colon becomes %3A, and each
        // Chinese character becomes three escaped bytes; the map's insertion order sets the
        // parameter order.
        assertEquals("http://h/a?time=2024-01-02+03%3A04%3A05&name=%E4%BC%9A%E8%AE%A1", StringUtil.buildUrl("http://h/a", p));
        // An address that already has a query gets the new parameters appended after &, not after
        // a second ?.
        assertEquals("http://h/a?x=1&time=2024-01-02+03%3A04%3A05&name=%E4%BC%9A%E8%AE%A1",
                StringUtil.buildUrl("http://h/a?x=1", p));
        // An empty map leaves the address unchanged, with no trailing ?.
        assertEquals("http://h/a", StringUtil.buildUrl("http://h/a", new LinkedHashMap<String, String>()));
    }

    @Test
    public void replaceHostKeepsPathAndQuery() {
        // Scheme, path and query stay; the host and its port are replaced by the given host.
        assertEquals("http://10.0.0.9/v/1.mp4?k=2", StringUtil.replaceHost("http://video.example:8080/v/1.mp4?k=2", "10.0.0.9"));
        // Text with no host is returned unchanged.
        assertEquals("/local", StringUtil.replaceHost("/local", "10.0.0.9"));
    }

    @Test
    public void dateTextsAreTheServersFormat() throws Exception {
        Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse("2024-05-06 07:08:09");
        assertEquals("2024-05-06 07:08:09", DateUtil.format(d));
        assertEquals(d, DateUtil.parseDate("2024-05-06 07:08:09"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse("2024-05-06"), DateUtil.parseDate("2024-05-06"));
        // Text in neither format parses to null.
        assertNull(DateUtil.parseDate("next week"));
    }

    @Test
    public void aPlainEndDateLastsToTheEndOfThatDay() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // A plain date counts as not expired for the whole of that day, so today is still valid.
        assertFalse(DateUtil.isExpired(today));
        assertTrue(DateUtil.isNotExpired(today));
        assertTrue(DateUtil.isExpired("2000-01-01"));
        // Unreadable text does not count as not expired.
        assertFalse(DateUtil.isNotExpired("not a date"));
    }

    @Test
    public void playTimesReadAndWriteAsHoursMinutesSeconds() {
        // 01:02:05 gives 3600 + 120 + 5 = 3725 seconds; the two-part text is read as minutes and
        // seconds, 2 × 60 + 5 = 125.
        assertEquals(3725, TimeUtil.parseTime("01:02:05"));
        assertEquals(125, TimeUtil.parseTime("2:05"));
        assertEquals("01:02:05", TimeUtil.formatTime(3725));
        // Text that can't be read gives 0 rather than an exception.
        assertEquals(0, TimeUtil.parseTime("abc"));
    }
}
