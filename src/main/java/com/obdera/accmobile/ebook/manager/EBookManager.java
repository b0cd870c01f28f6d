package com.obdera.accmobile.ebook.manager;

import com.obdera.accmobile.ebook.setting.ReadSettings;

/**
 * The e-book reader's state as its bookmark screen reads it: the read mode set in the reader's
 * settings, and whether the book is read in a limited (trial) form.
 */
public class EBookManager {
    private static EBookManager instance;
    /** The TXT reader opens whole books (its buy button stays hidden), so nothing limits it. */
    private boolean limited;

    public static synchronized EBookManager getInstance() {
        if (instance == null) {
            instance = new EBookManager();
        }
        return instance;
    }

    public int getReadMode() {
        return ReadSettings.getInstance().getReadMode();
    }

    public boolean isLimited() {
        return limited;
    }
}
