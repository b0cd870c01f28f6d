package com.obdera.accmobile.exam.view;

public class TextSizePopup {
}
