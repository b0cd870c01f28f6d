/*
 * Mutable holder for one boolean, which is false until setFlag is called.
 */
package com.obdera.accmobile.message.state;

public class MessageFlag {
    private boolean flag;

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

}
