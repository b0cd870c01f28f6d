package com.obdera.accmobile.home.drag;

public interface ItemDragListener {
}
