// Stand-in for the Vitamio media player: it has no native libraries to unpack, so it is always
// ready.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
    public static boolean isInitialized(Context context) {
        return true;
    }
}
