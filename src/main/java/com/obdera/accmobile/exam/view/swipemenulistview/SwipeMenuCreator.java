package com.obdera.accmobile.exam.view.swipemenulistview;

public interface SwipeMenuCreator {
}
