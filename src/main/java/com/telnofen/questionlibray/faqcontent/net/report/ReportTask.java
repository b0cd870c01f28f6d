package com.telnofen.questionlibray.faqcontent.net.report;

public class ReportTask {
}
