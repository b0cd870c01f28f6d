package com.obdera.accmobile.personal.model;

/** The "rewards_dialog" event as the task poller posts it; the application receives it as a RewardsEvent. */
public class RewardsDialogEvent extends RewardsEvent {

    public RewardsDialogEvent(int goldValue, int experValue, int chipCount) {
        super(goldValue, experValue, chipCount);
    }
}
