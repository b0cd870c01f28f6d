package com.obdera.accmobile.newexam.adapter;

public class PointExpandAdapter {
}
