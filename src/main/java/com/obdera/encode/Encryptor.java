/*
 * Stand-in for the native local playing proxy (serves an encoded video to the player, decoding
 * it on the fly with the device key): it keeps what it is told to serve and whether it runs,
 * which {@link Encode#isRun} reports; no stream is served.
 */
package com.obdera.encode;

public class Encryptor {

    private boolean remote;
    private String path;
    private String key;

    public void setRemote(boolean remote) {
        this.remote = remote;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void start() {
        Encode.running = true;
    }

    public void stop() {
        Encode.running = false;
    }
}
