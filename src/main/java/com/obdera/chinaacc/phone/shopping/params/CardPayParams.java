package com.obdera.chinaacc.phone.shopping.params;

import com.obdera.accmobile.shopping.pay.StudyCardPayTask;

/** The study-card payment (the shop's study card request). */
public class CardPayParams extends StudyCardPayTask {
}
