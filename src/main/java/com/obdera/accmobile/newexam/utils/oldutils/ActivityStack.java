package com.obdera.accmobile.newexam.utils.oldutils;

public class ActivityStack {
}
