/*
 * An immutable carrier of three reward counts: the fields are final and set once by the
 * constructor, in the order gold, experience, chips.
 */
package com.obdera.accmobile.personal.model;

/** Event "rewards_dialog": the rewards of a finished task, shown by RewardsDialog. */
public class RewardsEvent {

    private final int goldValue;
    private final int experValue;
    private final int chipCount;

    /**
     * Argument order matters: all three are ints, so swapped values still compile.
     */
    public RewardsEvent(int goldValue, int experValue, int chipCount) {
        this.goldValue = goldValue;
        this.experValue = experValue;
        this.chipCount = chipCount;
    }

    public int getGoldValue() {
        return goldValue;
    }

    public int getExperValue() {
        return experValue;
    }

    public int getChipCount() {
        return chipCount;
    }
}
