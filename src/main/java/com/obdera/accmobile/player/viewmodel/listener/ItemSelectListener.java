/*
 * Callback that receives the selected item, typed by S.
 */
package com.obdera.accmobile.player.viewmodel.listener;

public interface ItemSelectListener<S> {
    void onItemSelected(S music);
}
