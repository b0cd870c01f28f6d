package com.obdera.chinaacc.phone.shopping.ui;

import com.obdera.accmobile.shopping.order.config.OrderApiType;

/** Pays the order's sum (extra "orderMoneyStr") in Alipay installments on the shop's page. */
public class AliFQPayWebActivity extends FQPayWebActivity {

	@Override
	protected OrderApiType getApiType() {
		return OrderApiType.AliFQPayUrl;
	}
}
