package com.obdera.accmobile.newexam.fragment;

public class OffLineRecordFragment {
}
