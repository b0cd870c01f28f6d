package com.obdera.accmobile.exam.newexam.view.question;

public class OptionItemButton {
}
