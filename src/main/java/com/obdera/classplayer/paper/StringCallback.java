/*
 * Single-method callback that hands one String result back to its caller.
 */
package com.obdera.classplayer.paper;

public interface StringCallback {
    public void onResult(String object);
}
