package com.obdera.accmobile.personal.model;

/** An entry of the file browser (FileAdapter): a folder, or a file of type 0-3. */
public class Subject2 {

    private final String name;
    private final boolean folder;
    private final int type;

    public Subject2(String name, boolean folder, int type) {
        this.name = name;
        this.folder = folder;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public boolean isFolder() {
        return folder;
    }

    public int getType() {
        return type;
    }
}
