package com.obdera.accmobile.course.dialog;

public class ApplyEarlyOpenDialog {
}
