/*
 * Declares one callback that receives an Android Intent for the implementer to handle.
 */
package com.obdera.musicplayer.callback;

import android.content.Intent;

public interface IntentHandler {
   void handleIntent(Intent intent);
}
