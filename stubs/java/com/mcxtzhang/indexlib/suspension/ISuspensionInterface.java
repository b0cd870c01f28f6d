// Stand-in for the SuspensionIndexBar library (not served by any registry): an item of a list grouped under suspension
// titles (the group's tag).
package com.mcxtzhang.indexlib.suspension;

public interface ISuspensionInterface {
    boolean isShowSuspension();

    String getSuspensionTag();
}
