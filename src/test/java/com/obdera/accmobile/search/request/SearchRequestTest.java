/*
 * Sends the global search's requests to the stub server and checks how their answers parse, for
 * the hot-word type and the key-word search type. A single helper builds each request with a
 * callback that stores the result, adds the module list and key word, executes it, and waits on
 * the test looper until the callback has run. The stub server is started once for the whole class,
 * before any case.
 */
package com.obdera.accmobile.search.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obdera.accmobile.TestLooper;
import com.obdera.accmobile.search.api.SearchType;
import com.obdera.accmobile.search.model.SearchGroup;
import com.obdera.accmobile.search.model.SearchItem;
import com.obdera.accmobile.search.model.SearchResult2;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The global search's requests: hot words for the search entry, results by key word. */
@RunWith(RobolectricTestRunner.class)
public class SearchRequestTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /**
     * S is fixed by the caller's expected data type, for example SearchGroup for hot words or
     * SearchResult2 for a search. The answer is held in an AtomicReference because the callback
     * and the waiting lambda must share it while both are effectively final.
     */
    private static <S> DataResult<S> send(SearchType type, String keyWord) throws Exception {
        final AtomicReference<DataResult<S>> answer = new AtomicReference<>();
        SearchRequest<S> request = new SearchRequest<>(type, new DataCallback<S>() {
            @Override
            public void buildDataCallBack(DataResult<S> result) {
                answer.set(result);
            }
        });
        // Both request types get the same module list. For hot words the key word is passed as an
        // empty string.
        request.getRequestParams().addParam("module", "1,2,3,4,5,6,7,8,9");
        request.getRequestParams().addParam("keyWord", keyWord);
        request.execute();
        // Blocks until the callback has stored a result; a request that never answers leaves the
        // case waiting in TestLooper.
        TestLooper.waitFor(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void hotWordsComeAsOneGroupOfWords() throws Exception {
        DataResult<SearchGroup> result = send(SearchType.GET_HOTWORD, "");
        assertTrue(result.isSuccess());
        // The hot words come as the first group of the result's data list: three sections, with 存货
        // as the first one's key.
        SearchGroup group = result.getData().get(0);
        assertEquals(3, group.getSections().size());
        assertEquals("存货", group.getSections().get(0).getKey());
    }

    @Test
    public void aKeyWordFindsTheSectionsThatHoldIt() throws Exception {
        DataResult<SearchResult2> result = send(SearchType.GET_SEARCHINFO, "存货");
        SearchResult2 found = result.getData().get(0);
        List<String> sections = new ArrayList<>();
        for (SearchItem item : found.getItems()) {
            sections.add(item.getTitle());
        }
        assertTrue(sections.contains("资讯"));
        assertTrue(sections.contains("知识点"));
        assertEquals(1, found.getNotes().size());

        // The explicit type witness is needed here because the result is chained straight into
        // getData, so no target type exists from which to infer S.
        SearchResult2 none = SearchRequestTest.<SearchResult2>send(SearchType.GET_SEARCHINFO, "不存在的词").getData().get(0);
        // A search that finds nothing passes whether its items are null or an empty list.
        assertFalse(none.getItems() != null && !none.getItems().isEmpty());
    }
}
