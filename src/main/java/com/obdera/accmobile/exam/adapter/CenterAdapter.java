package com.obdera.accmobile.exam.adapter;

public class CenterAdapter {
}
