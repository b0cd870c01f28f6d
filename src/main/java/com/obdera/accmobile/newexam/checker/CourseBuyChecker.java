package com.obdera.accmobile.newexam.checker;

import com.obdera.accmobile.newexam.entity.FullExeBean;

/**
 * Whether the user may open an exam centre: it is free or its course is bought (as the server says).
 */
public class CourseBuyChecker {

    public boolean canOpen(FullExeBean.CenterListBean center) {
        return center != null && (center.getIsBuy() == 1 || center.getIsFree() == 1);
    }
}
