package com.obdera.accmobile.taxrule.utils;

import android.content.Context;

import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.taxrule.database.LawRegionDao;
import com.obdera.framework.util.StringUtil;

/**
 * Keeps the located city as the law screens' area: its name and, when the region list holds it,
 * its id.
 */
public class TaxRuleUtils {

    public static void saveCity(Context context, String cityName) {
        if (StringUtil.isEmpty(cityName)) {
            return;
        }
        AppPreferences2.getInstance().setLocationCityName(cityName);
        String cityId = new LawRegionDao().getProvinceId(cityName);
        if (StringUtil.isNotEmpty(cityId)) {
            AppPreferences2.getInstance().setLocationCityNameId(cityId);
        }
    }
}
