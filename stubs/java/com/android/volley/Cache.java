// Stand-in for the Volley HTTP library fork: the cache entry a parsed response carries
// (this stand-in keeps no response cache).
package com.android.volley;

import java.util.Collections;
import java.util.Map;

public interface Cache {

    class Entry {
        public byte[] data;
        public String etag;
        public long serverDate;
        public long ttl;
        public long softTtl;
        public Map<String, String> responseHeaders = Collections.emptyMap();

        public boolean isExpired() {
            return ttl < System.currentTimeMillis();
        }
    }
}
