package com.obdera.accmobile.home.drag;

public class ItemTouchCallback {
}
