package com.obdera.accmobile.faq.reponse;

/**
 * Posted (tag "update_isread") when the user has read the newest course Q&A answer.
 */
public class UpdateIsReadEvent {

    private final boolean read;

    public UpdateIsReadEvent(boolean read) {
        this.read = read;
    }

    public boolean isRead() {
        return read;
    }
}
