package com.obdera.accmobile.exam.view.swipemenulistview;

public class SwipeMenu {
}
