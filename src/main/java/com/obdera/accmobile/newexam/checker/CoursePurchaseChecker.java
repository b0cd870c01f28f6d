package com.obdera.accmobile.newexam.checker;

import com.obdera.accmobile.newexam.entity.CapacityBean;

/**
 * Whether the user may use a practice function: not when the server marks its course as not bought
 * (isBuy 2, the functions the grid shows greyed).
 */
public class CoursePurchaseChecker {

    public boolean canUse(CapacityBean.FunctionListBean function) {
        return function != null && function.getIsBuy() != 2;
    }
}
