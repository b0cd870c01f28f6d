/*
 * Checks that saveAndUpload stores a study record, posts it with a pkey signature, hands the
 * server's answer to the callback registered for the record's type, and then removes the stored
 * row. The server handler copies every posted parameter into a shared map. The test can then
 * rebuild the expected signature from the same posted time value.
 */
package com.obdera.datamanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdera.datamanager.data.AnalysisPrefs;
import com.obdera.datamanager.data.UploadRecord;
import com.obdera.datamanager.db.UploadRecordStore;
import com.obdera.framework.crypto.DigestUtil;
import com.obdera.framework.util.ConfigManager;
import com.obdera.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A study record is kept, sent signed to the server, and forgotten once the server took it. */
@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest {

    /**
     * Filled on the server's thread by the handler below, and read by the test only after the
     * callback has fired.
     */
    private final Map<String, String> posted = new HashMap<String, String>();

    @Before
    public void server() throws Exception {
        // Registered before every test; the handler answers code 1, which the test treats as the
        // server having taken the record.
        StubServer.start().on("/UPLOAD_DATA_API", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Request request) {
                posted.putAll(request.params);
                return "{\"code\":\"1\"}";
            }
        });
    }

    @Test
    public void aSavedRecordIsUploadedSignedAndThenDeleted() throws Exception {
        final List<String> answers = new ArrayList<String>();
        UploadManager.getInstance().registerCallback("qz", new UploadCallback() {
            @Override
            public void onResult(String response) {
                answers.add(response);
            }
        });
        UploadRecord r = new UploadRecord();
        r.setGuid("guid-1");
        r.setType("qz");
        r.setUid("u7");
        r.setData("[{\"paperScore\":90}]");
        UploadManager.getInstance().saveAndUpload(r);
        // Right after saving, the record is already in the store, before any answer has come back.
        assertEquals(1, UploadRecordStore.queryByType("qz").size());

        // Polls up to 750 times at 20 ms, about 15 seconds, idling the main looper each round so a
        // callback posted there can run; it stops as soon as an answer arrives.
        for (int i = 0; i < 750 && answers.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, answers.size());
        assertTrue(UploadRecordStore.queryByType("qz").isEmpty());
        assertEquals("[{\"paperScore\":90}]", posted.get("paperScores"));
        AnalysisPrefs prefs = AnalysisPrefs.getInstance();
        // The expected pkey is the digest of uid, platform source, version, posted time, type,
        // guid, the SAVE_KEY property and the sign key, joined in this order; changing the order
        // or any part changes the digest.
        String expected = DigestUtil.digest("u7" + prefs.getPlatformSource() + prefs.getVersion() + posted.get("time")
                + "qz" + "guid-1" + ConfigManager.getInstance().getProperty("SAVE_KEY") + prefs.getSignKey());
        assertEquals(expected, posted.get("pkey"));
    }
}
