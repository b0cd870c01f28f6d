package com.obdera.accmobile.newexam.checker;

import com.obdera.accmobile.newexam.entity.CapacityBean;

/**
 * Whether the user may use a practice function: it is free or its course is bought (as the server
 * says: "1").
 */
public class CoursePurchaseChecker {

    public boolean canUse(String isBuy, String isFree) {
        return "1".equals(isBuy) || "1".equals(isFree);
    }

    public boolean canUse(CapacityBean.FunctionListBean function) {
        return function != null && canUse(function.getIsBuy(), function.getIsFree());
    }
}
