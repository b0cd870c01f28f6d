package com.obdera.accmobile.faq.helper;

public class PhotoPicker {
}
