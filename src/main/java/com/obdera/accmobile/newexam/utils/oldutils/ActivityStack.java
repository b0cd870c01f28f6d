package com.obdera.accmobile.newexam.utils.oldutils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The old question screens now open, so that they can be closed together.
 */
public class ActivityStack {

    public static final List<Activity> activities = new ArrayList<>();
}
