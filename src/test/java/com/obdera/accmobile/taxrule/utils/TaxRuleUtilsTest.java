/*
 * Checks how saveCity turns a located city into the area the law screens use. The city is looked
 * up by name in the regions stored through LawRegionDao. A stored city sets both the name and its
 * province id. A city not stored sets only the name and leaves the earlier id. An empty name
 * changes nothing.
 */
package com.obdera.accmobile.taxrule.utils;

import static org.junit.Assert.assertEquals;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.accmobile.app.session.AppPreferences2;
import com.obdera.accmobile.taxrule.database.LawRegionDao;
import com.obdera.accmobile.taxrule.entity.AreaEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The city the splash screen locates becomes the law screens' area (jobs 65, 66). */
@RunWith(RobolectricTestRunner.class)
public class TaxRuleUtilsTest {

    @Test
    public void aKnownCityGivesItsAreaIdAnUnknownOneOnlyItsNameAndNoCityNothing() {
        AreaEntity beijing = new AreaEntity();
        beijing.setProvinceId(1);
        beijing.setProvinceName("北京");
        beijing.setProvinceEname("beijing");
        // Stores a single region, 北京 with province id 1, so the lookups below can find it.
        new LawRegionDao().saveRegion(beijing);

        TaxRuleUtils.saveCity(BaseApplication.getInstance(), "北京");
        assertEquals("北京", AppPreferences2.getInstance().getLocationCityName());
        // The id kept is the stored region's province id, written as a string.
        assertEquals("1", AppPreferences2.getInstance().getLocationCityNameId());

        TaxRuleUtils.saveCity(BaseApplication.getInstance(), "拉萨");
        assertEquals("拉萨", AppPreferences2.getInstance().getLocationCityName());
        // 拉萨 is not stored, so the name is replaced but the id from the previous call stays "1".
        assertEquals("1", AppPreferences2.getInstance().getLocationCityNameId());

        TaxRuleUtils.saveCity(BaseApplication.getInstance(), "");
        // An empty city is ignored, so the last kept name remains.
        assertEquals("拉萨", AppPreferences2.getInstance().getLocationCityName());
    }
}
