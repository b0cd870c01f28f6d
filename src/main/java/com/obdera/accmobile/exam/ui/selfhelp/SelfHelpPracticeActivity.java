package com.obdera.accmobile.exam.ui.selfhelp;

public class SelfHelpPracticeActivity {
}
