package com.obdera.accmobile.faq.entity;

public class AskInfo {
}
