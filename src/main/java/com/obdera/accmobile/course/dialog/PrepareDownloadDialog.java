package com.obdera.accmobile.course.dialog;

public class PrepareDownloadDialog {
}
