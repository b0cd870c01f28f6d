package com.telnofen.questionlibray.faqcontent.activity;

public class FaqAnserListActivity {
}
