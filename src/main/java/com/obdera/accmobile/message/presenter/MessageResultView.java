package com.obdera.accmobile.message.presenter;

/** The receiver of a message list fetcher's results; the fetcher holds one and hands it nothing yet. */
public class MessageResultView<S> {
}
