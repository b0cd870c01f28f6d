/*
 * Single callback that receives an integer network event code.
 */
package com.obdera.player.listener;

public interface NetworkListener {
    void onNetworkChanged(int isNetOperation);
}
