package com.obdera.accmobile.newexam.ui.chapaterexam;

public class ModificationPaperParameterActivity {
}
