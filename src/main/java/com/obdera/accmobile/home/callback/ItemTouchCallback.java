package com.obdera.accmobile.home.callback;

public interface ItemTouchCallback {
}
