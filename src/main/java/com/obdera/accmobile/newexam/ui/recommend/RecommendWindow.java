package com.obdera.accmobile.newexam.ui.recommend;

public class RecommendWindow<S> {
}
