package com.obdera.accmobile.newexam.entity.doquesiton;

public class AboutPoint {
}
