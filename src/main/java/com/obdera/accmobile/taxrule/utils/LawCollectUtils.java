package com.obdera.accmobile.taxrule.utils;

import android.os.Bundle;

import com.obdera.accmobile.taxrule.api.law.TaxUrlType;
import com.obdera.accmobile.taxrule.api.task.CategoryDataTask;
import com.obdera.accmobile.taxrule.database.FavouriteLawDao;
import com.obdera.accmobile.taxrule.entity.gsonbean.LawEntity;
import com.obdera.accmobile.taxrule.request.collect.CollectAction;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;

import org.simple.eventbus.EventBus;

import java.util.List;

/** The user's saved laws: saving or removing one on the server, and reading them back into the table. */
public class LawCollectUtils {

    /** op "1" saves the law, "2" removes it. */
    public static void collect(String lawId, String op, CollectAction.CollectResultCallback callback) {
        new CollectAction(lawId, op, callback).execute();
    }

    /**
     * Reads the saved laws from the server; on an answer the table's favourites are replaced by them
     * and the open lists are told through "tax_update".
     */
    public static void refreshCollection() {
        new CategoryDataTask<LawEntity>(TaxUrlType.TAX_GET_FAVOURITE, new DataCallback<LawEntity>() {
            @Override
            public void buildDataCallBack(DataResult<LawEntity> result) {
                List<LawEntity> laws = result.getData();
                if (laws == null) {
                    return;
                }
                FavouriteLawDao.deleteByFavourite("1");
                for (LawEntity law : laws) {
                    FavouriteLawDao.saveLaw(law, "1");
                }
                EventBus.getDefault().post(new Bundle(), "tax_update");
            }
        }).execute();
    }
}
