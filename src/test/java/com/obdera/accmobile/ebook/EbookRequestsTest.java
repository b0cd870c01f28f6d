/*
 * Runs the e-book detail and catalog requests through their own request, loader and parser classes
 * against the stub server, which is started before each test. Each test builds a request whose
 * anonymous DataCallback stores the result in a one-slot array from holder(). It then executes the
 * request, waits until the slot is filled and checks the parsed BookDetailResult or EbookInfo. The
 * detail request takes its product id from the shared parameter map of ApiPath.GETBOOKDETAILS, so
 * each test puts its id there before building the request.
 */
package com.obdera.accmobile.ebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obdera.accmobile.TestLooper;
import com.obdera.accmobile.ebook.entity.BookDetailResult;
import com.obdera.accmobile.ebook.entity.c.EbookInfo;
import com.obdera.accmobile.ebook.net.api.ApiPath;
import com.obdera.accmobile.ebook.net.request.BookDetailsRequest;
import com.obdera.accmobile.ebook.net.request.CatalogRequest;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The e-book requests the details and catalog screens make, run through their own
 * requests, loaders and parsers against the stand-in server. (The screens themselves wait for
 * the start chain to compile.)
 */
@RunWith(RobolectricTestRunner.class)
public class EbookRequestsTest {

    @Before
    public void server() throws Exception {
        StubServer.start();
    }

    /**
     * Java cannot create an array of a generic type, so a raw one-element array is made and cast;
     * its single slot is where the callback writes.
     */
    private static <S> DataResult<S>[] holder() {
        @SuppressWarnings("unchecked")
        DataResult<S>[] h = new DataResult[1];
        return h;
    }

    @Test
    public void aBooksDetailCarriesItsProductsReviewsAndUnboughtFlag() throws Exception {
        final DataResult<BookDetailResult>[] got = holder();
        // The id goes into the api constant's parameter map, which the request reads when it runs;
        // a later put under the same key replaces it.
        ApiPath.GETBOOKDETAILS.getParams().put("productID", "101");
        new BookDetailsRequest<BookDetailResult>(ApiPath.GETBOOKDETAILS, new DataCallback<BookDetailResult>() {
            @Override
            public void buildDataCallBack(DataResult<BookDetailResult> result) {
                got[0] = result;
            }
        }).execute();
        TestLooper.waitFor(() -> got[0] != null);

        BookDetailResult detail = got[0].getData().get(0);
        assertEquals(101, detail.getProductList().get(0).getProductId());
        assertEquals(11, detail.getProductList().get(0).getMajorId());
        assertEquals("讲解清楚", detail.getReviewList().get(0).getContent());
        // The payment stand-in answers unpaid.
        assertEquals(0, detail.getFlag());
    }

    @Test
    public void anUnknownBookGivesNoDetail() throws Exception {
        final DataResult<BookDetailResult>[] got = holder();
        ApiPath.GETBOOKDETAILS.getParams().put("productID", "999");
        new BookDetailsRequest<BookDetailResult>(ApiPath.GETBOOKDETAILS, new DataCallback<BookDetailResult>() {
            @Override
            public void buildDataCallBack(DataResult<BookDetailResult> result) {
                got[0] = result;
            }
        }).execute();
        TestLooper.waitFor(() -> got[0] != null);

        List<BookDetailResult> data = got[0].getData();
        // An unknown product can come back as no list or as an empty one, and either counts as no
        // detail.
        assertTrue(data == null || data.isEmpty());
    }

    /** The catalog the details' 目录 asks for, by the book's product id. */
    private EbookInfo catalogOf(String productID) throws Exception {
        final DataResult<EbookInfo>[] got = holder();
        CatalogRequest<EbookInfo> request = new CatalogRequest<EbookInfo>(ApiPath.GETBOOKCATELOG, new DataCallback<EbookInfo>() {
            @Override
            public void buildDataCallBack(DataResult<EbookInfo> result) {
                got[0] = result;
            }
        });
        request.getParams().put("", productID);
        request.execute();
        TestLooper.waitFor(() -> got[0] != null);
        // Only the first parsed entry is returned to the caller.
        return got[0].getData().get(0);
    }

    @Test
    public void theCatalogIsReadIntoVolumesChaptersAndSections() throws Exception {
        EbookInfo info = catalogOf("101");
        assertNotNull(info.audition);
        assertEquals("2", info.audition.id);
        assertEquals("第一卷 总论", info.catalog.chapters.get(0).name);
        // Catalog nesting is volumes, then chapters, then sections. Here the first chapter of the
        // first volume has two sections, and the second chapter has none.
        assertEquals(2, info.catalog.chapters.get(0).chapters.get(0).sections.size());
        assertFalse(info.catalog.chapters.get(0).chapters.get(1).sections.size() > 0);
    }

    /** Job 62: 经济法基础精讲's 目录 lists its own chapters, not 初级会计实务精讲's. */
    @Test
    public void aBooksCatalogIsItsOwn() throws Exception {
        // A different product id must give a different first volume, which shows the catalog is
        // picked per book.
        assertEquals("第一卷 经济法律制度", catalogOf("102").catalog.chapters.get(0).name);
    }
}
