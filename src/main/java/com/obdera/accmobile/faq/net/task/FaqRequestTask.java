package com.obdera.accmobile.faq.net.task;

public class FaqRequestTask<T> {
}
