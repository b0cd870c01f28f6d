package com.telnofen.questionlibray.faqcontent.adapter;

public class ReportAdapter {
}
