package com.obdera.accmobile.home.adapter;

public class HomeAdapter {
}
