/*
 * Empty interface declaring no methods; implementing it adds no behaviour.
 */
package com.obdera.accmobile.player.ui.widget;

public interface Marker {

}
