/*
 * Checks the search history store through its static save, query and delete calls, then reads each
 * user's words back in the order the query returns them. Each case saves words under a user id
 * with a timestamp string and compares the resulting word list. The cases cover moving a repeated
 * word to the top, dropping blank words, keeping users apart, clearing one user and the ten-word
 * cap.
 */
package com.obdera.accmobile.search.db;

import static org.junit.Assert.assertEquals;

import com.obdera.accmobile.search.model.SearchHistoryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The search history the search entry shows: the user's own words, once each, the latest first. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryDaoTest {

    /**
     * Keeps the query's order while reducing items to their names, so each case can compare plain
     * string lists.
     */
    private static List<String> words(String uid) {
        List<String> words = new ArrayList<>();
        for (SearchHistoryItem item : SearchHistoryDao.queryHistory(uid)) {
            words.add(item.getName());
        }
        return words;
    }

    @Test
    public void aWordSearchedAgainMovesToTheTopOnce() {
        SearchHistoryDao.saveHistory("s1", "存货", "2026-12-01 10:00:00");
        SearchHistoryDao.saveHistory("s1", "增值税", "2026-12-01 10:01:00");
        // The same word is saved again with a later timestamp; the expected list has it first and
        // only once, with the other word moved down to second.
        SearchHistoryDao.saveHistory("s1", "存货", "2026-12-01 10:02:00");

        assertEquals(java.util.Arrays.asList("存货", "增值税"), words("s1"));
    }

    @Test
    public void blankWordsAreNotKeptAndUsersDoNotShareHistory() {
        // A word of only spaces counts as blank and must leave s1 with nothing, while s2's real
        // word is kept.
        SearchHistoryDao.saveHistory("s1", "  ", "2026-12-01 10:00:00");
        SearchHistoryDao.saveHistory("s2", "初级会计", "2026-12-01 10:00:00");

        assertEquals(0, words("s1").size());
        assertEquals(1, words("s2").size());
    }

    @Test
    public void clearingRemovesOnlyThatUsersWords() {
        SearchHistoryDao.saveHistory("s1", "存货", "2026-12-01 10:00:00");
        SearchHistoryDao.saveHistory("s2", "存货", "2026-12-01 10:00:00");

        // Clearing is by user id: s2 saved the same word, and that word must survive s1's clear.
        SearchHistoryDao.deleteHistory("s1");

        assertEquals(0, words("s1").size());
        assertEquals(1, words("s2").size());
    }

    @Test
    public void onlyTheTenLatestWordsAreShown() {
        // Twelve words are saved in order, 词0 to 词11; only ten come back, and the last one saved
        // leads the list.
        for (int i = 0; i < 12; i++) {
            SearchHistoryDao.saveHistory("s3", "词" + i, "2026-12-01 10:00:" + i);
        }
        List<String> shown = words("s3");
        assertEquals(10, shown.size());
        assertEquals("词11", shown.get(0));
    }
}
