package com.obdera.accmobile.newexam.widget.question;

public class TrueOrFalseOptionPanel {
}
