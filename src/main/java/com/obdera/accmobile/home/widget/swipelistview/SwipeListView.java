package com.obdera.accmobile.home.widget.swipelistview;

public class SwipeListView {
}
