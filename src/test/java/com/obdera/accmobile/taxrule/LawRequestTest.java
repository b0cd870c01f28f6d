/*
 * Drives the law screens and their requests against a stub server under Robolectric. Some cases
 * run a CategoryDataTask directly and read the DataResult its callback stores; others build the
 * search, category, channel, area and law-page activities and wait for their text to appear. The
 * stub server is started once for the class. Each case that stops it starts it again in a finally
 * block, and the case that swaps in counting routes registers the normal law routes again
 * afterwards. Every case starts with a member logged in, and ends by draining pending answers so
 * none lands in the next case.
 */
package com.obdera.accmobile.taxrule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.obdera.accmobile.R;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.SeedRestore;
import com.obdera.accmobile.TestLooper;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.taxrule.activity.ClassesListActivity;
import com.obdera.accmobile.taxrule.activity.SearchMainActivity;
import com.obdera.accmobile.taxrule.activity.SearchResultAct;
import com.obdera.accmobile.taxrule.activity.TaxDetailActivity;
import com.obdera.accmobile.taxrule.activity.TaxClumeActivity;
import com.obdera.accmobile.taxrule.adapter.ClassifyAdapter;
import com.obdera.accmobile.taxrule.api.law.TaxUrlType;
import com.obdera.accmobile.taxrule.api.task.CategoryDataTask;
import com.obdera.accmobile.taxrule.database.FavouriteLawDao;
import com.obdera.accmobile.taxrule.entity.LawSearchCondition;
import com.obdera.accmobile.taxrule.entity.gsonbean.CategoryContentBean;
import com.obdera.accmobile.taxrule.entity.gsonbean.CategoryListEntity;
import com.obdera.accmobile.taxrule.entity.gsonbean.LawEntity;
import com.obdera.accmobile.taxrule.entity.gsonbean.SearchResultEntity;
import com.obdera.accmobile.taxrule.utils.LawCollectUtils;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The law requests the law screens rest on: the search (job 65) and a category's list of laws, the
 * channel lists and saving a law (job 66), and the rules of a search record.
 */
@RunWith(RobolectricTestRunner.class)
public class LawRequestTest {

    /**
     * Result delivered to the callback from keep(); it is null while a request from run() is still
     * waiting for its answer.
     */
    private DataResult<?> answer;

    /** Puts the laws' seed back (a law a member keeps is kept in it). */
    @Rule
    public final SeedRestore seed = new SeedRestore("taxrule");

    @BeforeClass
    public static void startServer() throws Exception {
        // One start serves the whole class, so every case that stops the server must start it
        // again before it returns.
        StubServer.start();
    }

    /**
     * Runs before every case, which also undoes a case that switches the uid to another member.
     */
    @Before
    public void logIn() {
        AppPreferences.setLogin(true);
        AppPreferences.setUid("u100");
    }

    /**
     * Clearing the previous result here matters: without it, run() could see the last case's
     * answer and return before the new one arrives.
     */
    private DataCallback keep() {
        answer = null;
        return new DataCallback() {
            @Override
            public void buildDataCallBack(DataResult result) {
                answer = result;
            }
        };
    }

    /**
     * Sends one request of the given type and blocks until its callback has stored a result,
     * success or failure.
     */
    private void run(TaxUrlType type) throws Exception {
        new CategoryDataTask<Object>(type, keep()).execute();
        TestLooper.waitFor(() -> answer != null);
    }

    @Test
    public void searchFindsTheLawsWhoseTitleHoldsTheKeywordNewestFirst() throws Exception {
        // TAX_SEARCH is a shared constant, so the parameters added here stay on it for later
        // users.
        TaxUrlType search = TaxUrlType.TAX_SEARCH;
        search.addParam("area", "0");
        search.addParam("keyword", "增值税");
        search.addParam("wenhao", "");
        search.addParam("category", "");
        search.addParam("piwenId", "");
        search.addParam("orderType", "0");
        search.addParam("start", "1");
        // The request type is shared: a search screen before may have left its dates on it.
        search.addParam("bbdateStart", "");
        search.addParam("bbdateEnd", "");
        // With keyword 增值税 and orderType 0, the assertions below expect the two matching laws in
        // the order 5001, then 5004.
        run(search);
        assertTrue(answer.isSuccess());
        // The parsed entity arrives as the first element of the result's data list.
        SearchResultEntity found = (SearchResultEntity) answer.getData().get(0);
        assertEquals(1, found.getCode());
        assertEquals(2, found.getList().size());
        assertEquals("5001", found.getList().get(0).getId());
        assertEquals("5004", found.getList().get(1).getId());
    }

    @Test
    public void aSearchThatFindsNothingSaysSoOnScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultAct.class);
        intent.putExtra("from", "sousuo");
        intent.putExtra("keyword", "印花税");
        SearchResultAct results = Robolectric.buildActivity(SearchResultAct.class, intent).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.shows(results, "暂无法规数据"));
        TextView said = ScreenTestSupport.findText(ScreenTestSupport.layout(results), "暂无法规数据");
        // Idling the main looper lets the pending layout pass run; only then does the height
        // reflect whether the empty-list message really has room on screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A height of zero would mean the message view exists but is collapsed or hidden.
        assertTrue(said.getHeight() > 0);
    }

    @Test
    public void aSearchKeepsToTheChosenMonthsOfIssue() throws Exception {
        // 搜索 with 开始时间 2020年1月 and 结束时间 2020年12月 hands on the first and the last day of those months.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultAct.class);
        intent.putExtra("from", "sousuo");
        intent.putExtra("keyword", "增值税");
        intent.putExtra("bbdateStart", "2020-1-01");
        intent.putExtra("bbdateEnd", "2020-12-31");
        SearchResultAct results = Robolectric.buildActivity(SearchResultAct.class, intent).setup().get();
        // Waits for the law inside the chosen months and checks that the other 增值税 law falls
        // outside them.
        TestLooper.waitFor(() -> ScreenTestSupport.shows(results, "上海市增值税发票管理的通知"));
        assertFalse(ScreenTestSupport.shows(results, "关于增值税小规模纳税人减免增值税政策的公告"));
        // The found law's row opens its page, which loads the law's document from the server.
        View row = ScreenTestSupport.findText(ScreenTestSupport.layout(results), "上海市增值税发票管理的通知");
        // Climbs from the title text to the direct child of the RecyclerView, because the row
        // view, not the text inside it, carries the click handler.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        TaxDetailActivity law = Robolectric.buildActivity(TaxDetailActivity.class,
                shadowOf(results).getNextStartedActivity()).setup().get();
        // Fetches the URL the page's WebView last loaded straight from the stub server, so the
        // check covers the document the server actually serves for that law.
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(ScreenTestSupport.webView(
                law.getWindow().getDecorView())).getLastLoadedUrl()).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("沪税发2020年第7号"));
    }

    /** A publisher picked on a search that came with none narrows the list to its laws (the screen ended before). */
    @Test
    public void aPublisherPickedOnASearchThatCameWithNoneNarrowsTheList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultAct.class);
        intent.putExtra("from", "sousuo");
        intent.putExtra("keyword", "增值税");
        SearchResultAct results = Robolectric.buildActivity(SearchResultAct.class, intent).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.shows(results, "上海市增值税发票管理的通知"));
        // The tap is repeated with pending answers drained each time, until a popup is both
        // created and showing; a tap made before the publisher list has loaded may show nothing.
        TestLooper.waitFor(() -> {
            TestLooper.waitForAnswers();
            results.findViewById(R.id.tv_bbUnit).performClick();
            // Robolectric records the latest popup window created in the application, so this
            // looks at whatever the tap just opened.
            android.widget.PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return shown != null && shown.isShowing();
        });
        android.widget.ListView options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_option_select);
        int i = 0;
        // Finds the position of the publisher whose id is "100" among the popup's options.
        while (!"100".equals(((com.obdera.accmobile.taxrule.entity.OrganizationEntity) options.getItemAtPosition(i)).getId())) {
            i++;
        }
        // The clicked view comes from the list's own adapter so the screen's item listener
        // receives a real row; position and id are both i.
        options.performItemClick(options.getAdapter().getView(i, null, options), i, i);
        // The Shanghai notice disappearing shows the list was reloaded with the publisher filter;
        // the other law must remain.
        TestLooper.waitFor(() -> !ScreenTestSupport.shows(results, "上海市增值税发票管理的通知"));
        assertTrue(ScreenTestSupport.shows(results, "关于增值税小规模纳税人减免增值税政策的公告"));
    }

    @Test
    public void theCategoryListIsReadIntoItsBean() throws Exception {
        run(TaxUrlType.REGULATION);
        CategoryListEntity categories = (CategoryListEntity) answer.getData().get(0);
        // The seed's category list is expected to hold four entries, with 增值税 first.
        assertEquals(4, categories.getList().size());
        assertEquals("增值税", categories.getList().get(0).getName());
    }

    @Test
    public void aChannelListsOnlyItsOwnLaws() throws Exception {
        // TAX_MORE_NEWS is shared as well; setParam replaces each value rather than adding a
        // second one.
        TaxUrlType central = TaxUrlType.TAX_MORE_NEWS;
        central.setParam("type", "2");
        central.setParam("start", "0");
        central.setParam("end", "20");
        // Removes any area an earlier case left on the shared request, so the answer is narrowed
        // by channel type alone.
        central.getParams().remove("area");
        run(central);
        List<?> laws = answer.getData();
        // Channel type 2 is expected to return only law 5002 out of the seed.
        assertEquals(1, laws.size());
        assertEquals("5002", ((LawEntity) laws.get(0)).getId());
    }

    /** Job 65 (a category of the law search → its list): the title button says it sorts, and offers 降序 / 升序. */
    @Test
    public void aCategoryListsSortButtonSaysSo() throws Exception {
        // The category screen is opened through the adapter's own path, so it gets the extras a
        // real row tap would give it.
        ClassesListActivity list = openVatCategory();
        TextView sort = list.findViewById(R.id.bar_right_btn);
        assertEquals("排序", sort.getText().toString());
        sort.performClick();
        // The tap opens a popup; its content view holds the two sort options.
        View offered = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("降序", ((TextView) offered.findViewById(R.id.sorting_desc)).getText().toString());
    }

    @Test
    public void aCategoryOpensTheListOfTheLawsInItsColumn() throws Exception {
        ClassesListActivity list = openVatCategory();
        TestLooper.waitFor(() -> ScreenTestSupport.shows(list, "关于增值税小规模纳税人减免增值税政策的公告"));
        LRecyclerView laws = list.findViewById(R.id.lrv_search_result);
        // LRecyclerViewAdapter wraps the screen's adapter and adds header and footer rows, so the
        // inner adapter's count is the number of laws: two for this category.
        assertEquals(2, ((LRecyclerViewAdapter) laws.getAdapter()).getInnerAdapter().getItemCount());
    }

    @Test
    public void aCategoryWithSubcategoriesHeadsItsOwnGroupOnTheSearchScreen() throws Exception {
        // As Me's 财税法规 opens it; its first tab lists the categories.
        SearchMainActivity search = Robolectric.buildActivity(SearchMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchMainActivity.class)).setup().get();
        // Waiting for one category's name shows the category tab has loaded before a subcategory
        // row is tapped.
        TestLooper.waitFor(() -> ScreenTestSupport.shows(search, "企业所得税"));
        // Tapping the subcategory 增值税发票 starts the category list screen, which then must show that
        // subcategory's law.
        ScreenTestSupport.findText(ScreenTestSupport.layout(search), "增值税发票").performClick();
        ClassesListActivity list = Robolectric.buildActivity(ClassesListActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.shows(list, "关于全面推行电子发票的公告"));
    }

    @Test
    public void withTheServerDownACategorysListSaysSo() throws Exception {
        CategoryContentBean vat = new CategoryContentBean();
        vat.setId(10);
        vat.setColumnId(1);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The intent is produced while the server is up; the server is stopped only before the
        // list screen is built, so the screen's own request is the one that fails.
        ClassifyAdapter.openCategory(vat, caller);
        StubServer.stop();
        try {
            ClassesListActivity list = Robolectric.buildActivity(ClassesListActivity.class,
                    shadowOf(caller).getNextStartedActivity()).setup().get();
            TestLooper.waitFor(() -> ScreenTestSupport.shows(list, "暂无法规数据"));
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // A nonzero height shows the empty-list message is laid out visibly, not just present
            // in the view tree.
            assertTrue(ScreenTestSupport.findText(ScreenTestSupport.layout(list), "暂无法规数据").getHeight() > 0);
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void theChannelScreenShowsTheNewestAndTheLocalLaws() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaxClumeActivity.class);
        // "tab_main" puts the channel screen in the mode that shows the newest and local laws
        // rather than favourites.
        intent.putExtra("from", "tab_main");
        TaxClumeActivity channels = Robolectric.buildActivity(TaxClumeActivity.class, intent).setup().get();
        // The two waits cover the two channels, which load separately, the newest laws and the
        // local laws.
        TestLooper.waitFor(() -> ScreenTestSupport.shows(channels, "关于增值税小规模纳税人减免增值税政策的公告"));
        TestLooper.waitFor(() -> ScreenTestSupport.shows(channels, "北京市个人所得税专项附加扣除操作指引"));
        // A row shows its law's time beside the site name.
        assertTrue("a row shows no time", ScreenTestSupport.shows(channels, "2023-08-01"));
    }

    /** Job 66: with no city located or picked, 地方法规 lists every area's laws and names that place (全国), not 北京. */
    @Test
    public void theLocalChannelNamesThePlaceItsLawsAreOf() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaxClumeActivity.class);
        intent.putExtra("from", "tab_main");
        TaxClumeActivity channels = Robolectric.buildActivity(TaxClumeActivity.class, intent).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.shows(channels, "上海市增值税发票管理的通知"));
        // With no city kept, the place label falls back to 全国 while the local channel lists laws
        // from every area.
        assertEquals("全国", ((TextView) channels.findViewById(R.id.tax_location_name)).getText().toString());
    }

    /** Job 66: 地方法规's place tapped on a first visit (the areas come from the server) → 上海 is kept as the place. */
    @Test
    public void anAreaPickedOnTheFirstVisitIsKept() throws Exception {
        com.obdera.accmobile.taxrule.activity.AreaListActivity picker =
                Robolectric.buildActivity(com.obdera.accmobile.taxrule.activity.AreaListActivity.class).setup().get();
        // The picker's areas come from the server, so the tap waits until 上海 has been listed.
        TestLooper.waitFor(() -> ScreenTestSupport.shows(picker, "上海"));
        android.widget.ListView list = ScreenTestSupport.find(ScreenTestSupport.layout(picker), android.widget.ListView.class, null);
        View row = ScreenTestSupport.findText(list, "上海");
        // Climbs to the ListView's direct child, since performItemClick and getPositionForView
        // both take the row view.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        list.performItemClick(row, list.getPositionForView(row), 0);
        com.obdera.accmobile.app.session.AppPreferences2 kept = com.obdera.accmobile.app.session.AppPreferences2.getInstance();
        // The kept place is read first and the preferences are cleared before the assertion, so a
        // failing assertion still leaves no city for later cases.
        String place = kept.getLocationCityName();
        kept.setLocationCityName(null);
        kept.setLocationCityNameId(null);
        assertEquals("上海", place);
        // The pick's loading dialog shows its words, with room in the wrap_content dialog.
        View loading = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Measuring with AT_MOST bounds mimics how a wrap_content dialog is sized; a measured text
        // width of zero would mean the message was squeezed out.
        loading.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        assertTrue(ScreenTestSupport.findText(loading, "正在加载，请稍候...").getMeasuredWidth() > 0);
    }

    /** Job 66 (home → 财税法规 card → 更多): the channel screen's title button says it searches, and does. */
    @Test
    public void theChannelScreensSearchButtonSaysSo() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaxClumeActivity.class);
        intent.putExtra("from", "tab_main");
        TaxClumeActivity channels = Robolectric.buildActivity(TaxClumeActivity.class, intent).setup().get();
        TextView search = channels.findViewById(R.id.bar_right_btn);
        assertEquals("搜索", search.getText().toString());
        search.performClick();
        // The tap only records the intent, so the check reads the class name of the activity the
        // screen asked to start.
        assertEquals(SearchMainActivity.class.getName(),
                shadowOf(channels).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 65: with no law types or publishers kept, 法规类型, 颁布单位 and then 搜索's results ask the server for each once. */
    @Test
    public void lawTypesAndPublishersNotKeptAreAskedForOnce() throws Exception {
        // start() returns the running server, which is needed here to replace two routes with
        // counting handlers.
        StubServer server = StubServer.start();
        // From here until the finally block, the law-type and publisher paths are answered by
        // counters instead of the normal routes.
        java.util.concurrent.atomic.AtomicInteger types = counted(server, "getCategoryList.shtm", "categories");
        java.util.concurrent.atomic.AtomicInteger publishers = counted(server, "getPromulgationUnitList.shtm", "organizations");
        try {
            // Emptying the local copies forces the screen to ask the server for both lists.
            forgetTypesAndPublishers();
            // As the channel screen's 搜索 opens it
            SearchMainActivity search = Robolectric.buildActivity(SearchMainActivity.class, new Intent(
                    RuntimeEnvironment.getApplication(), SearchMainActivity.class).putExtra("from", 1)).setup().get();
            // The advanced-search switch is opened first because the law-type and publisher fields
            // sit behind it.
            search.findViewById(R.id.rl_advanced_search_switch).performClick();
            search.findViewById(R.id.ll_type_of_law).performClick();
            // Waiting for each picker's dialog fragment by its tag shows the field's tap has
            // finished before the next one.
            TestLooper.waitFor(() -> search.getFragmentManager().findFragmentByTag("cateChooseDF") != null);
            search.findViewById(R.id.ll_promulgation_unit).performClick();
            TestLooper.waitFor(() -> search.getFragmentManager().findFragmentByTag("orgChooseDF") != null);
            TestLooper.waitForAnswers();
            // Both pickers have opened, yet each list must have been fetched exactly once.
            assertEquals("law types asked", 1, types.get());
            assertEquals("publishers asked", 1, publishers.get());
            // Clearing again makes the results screen find nothing kept, so each counter must rise
            // from 1 to 2, no more.
            forgetTypesAndPublishers();
            search.findViewById(R.id.tv_search_btn).performClick();
            Robolectric.buildActivity(SearchResultAct.class, shadowOf(search).getNextStartedActivity()).setup();
            TestLooper.waitForAnswers();
            assertEquals("law types asked by the results", 2, types.get());
            assertEquals("publishers asked by the results", 2, publishers.get());
        } finally {
            // Registering the normal law routes again removes the counting handlers, even if an
            // assertion failed.
            new com.obdera.stubserver.TaxRuleRoutes().register(server);
        }
    }

    /** Counts the asks for a list path, answering them with the seed's list. */
    private static java.util.concurrent.atomic.AtomicInteger counted(StubServer server, String path, String list) {
        // The counter is returned to the caller, which reads it after the screens have made their
        // requests.
        java.util.concurrent.atomic.AtomicInteger asked = new java.util.concurrent.atomic.AtomicInteger();
        // The answer is built once from the seed's named list and returned for every request;
        // "code" is sent as the string "1".
        com.google.gson.JsonObject answer = new com.google.gson.JsonObject();
        answer.addProperty("code", "1");
        answer.add("list", server.seed("taxrule").getAsJsonObject().get(list));
        server.on("/lawapi/api/law/" + path, r -> {
            asked.incrementAndGet();
            return answer;
        });
        return asked;
    }

    private static void forgetTypesAndPublishers() {
        // Law types and publishers are cleared in separate stores: categories through their DAO,
        // publishers by deleting the rows of the LawOrganizationModel table.
        new com.obdera.accmobile.taxrule.database.CategoryModelDao().clearCategories();
        com.obdera.accmobile.taxrule.database.DatabaseManager.getInstance().delete("LawOrganizationModel", null, null);
    }

    /** Job 66: 最新法规 that could not load (server down), pulled down as 重试 reloads it, lists its laws. */
    @Test
    public void aChannelThatFailedToLoadListsItsLawsWhenPulledDown() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaxClumeActivity.class);
        intent.putExtra("from", "tab_main");
        // The server is stopped before the screen is built so its first load fails, and it is
        // started again in finally so the retry and later cases reach it.
        StubServer.stop();
        TaxClumeActivity channels;
        try {
            channels = Robolectric.buildActivity(TaxClumeActivity.class, intent).setup().get();
            TestLooper.waitFor(() -> ScreenTestSupport.shows(channels, "获取法规数据失败，请点击重试"));
        } finally {
            StubServer.start();
        }
        // 重试, and the list pulled down while it reloads
        channels.findViewById(R.id.re_btj).performClick();
        ScreenTestSupport.pullDown(ScreenTestSupport.layout(channels), channels.findViewById(R.id.tax_list_rlv));
        TestLooper.waitFor(() -> ScreenTestSupport.shows(channels, "关于增值税小规模纳税人减免增值税政策的公告"));
    }

    @Test
    public void aSavedLawComesBackInTheUsersFavourites() throws Exception {
        // A one-element array lets the lambda write the result, since Java lambdas can only
        // capture effectively final locals.
        final boolean[] saved = new boolean[1];
        LawCollectUtils.collect("5003", "1", (isSuccess, message) -> saved[0] = isSuccess);
        TestLooper.waitFor(() -> saved[0]);
        // Saving succeeds on the server first; refreshing then pulls the member's favourites into
        // the local store, where the waits below look.
        LawCollectUtils.refreshCollection();
        TestLooper.waitFor(() -> FavouriteLawDao.isFavourite("5003"));
        assertEquals("5003", FavouriteLawDao.getFavouriteLaws("2").get(0).getId());
    }

    @Test
    public void anotherMembersSavedLawLeavesTheFavouritesOnceTheServerAnswers() throws Exception {
        // 5001 was saved on this phone by a member before; lisi (u101) has saved none.
        LawEntity saved = new LawEntity();
        saved.setId("5001");
        saved.setTitle("关于增值税小规模纳税人减免增值税政策的公告");
        saved.setSort("1");
        FavouriteLawDao.saveLaw(saved, "1");
        AppPreferences.setUid("u101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaxClumeActivity.class);
        // "tap_personal" opens the channel screen as the member's favourites list.
        intent.putExtra("from", "tap_personal");
        TaxClumeActivity favourites = Robolectric.buildActivity(TaxClumeActivity.class, intent).setup().get();
        // The empty-favourites message shows the server's answer for the new member replaced the
        // locally saved law.
        TestLooper.waitFor(() -> ScreenTestSupport.shows(favourites, "您还没有收藏的财税法规"));
    }

    @Test
    public void afterAMemberSwitchALawsPageMarksWhatTheNewMemberKept() throws Exception {
        // Job 65: student1 keeps a found law on its page (收藏), signs out (设置 → 退出登录) and lisi signs in.
        com.obdera.accmobile.login.AccountTestSupport.logIn("student1");
        TaxDetailActivity law = openFoundLaw();
        law.findViewById(R.id.bar_right_btn).performClick();
        // The background resource changes to fgk_collection once the server confirms the save.
        TestLooper.waitFor(() -> mark(law) == R.drawable.fgk_collection);
        // Signs out through the settings screen's own button, the way a member does.
        Robolectric.buildActivity(com.obdera.accmobile.personal.activity.SettingMainActivity.class).setup().get()
                .findViewById(R.id.tv_loginout).performClick();
        com.obdera.accmobile.login.AccountTestSupport.logIn("lisi");
        // the law's page opened again shows it as not kept: lisi kept nothing
        TaxDetailActivity again = openFoundLaw();
        // The page must re-check the kept state for the new member and show fgk_collection_no,
        // since that member kept nothing.
        TestLooper.waitFor(() -> mark(again) == R.drawable.fgk_collection_no);
    }

    /** Job 66: a law's 收藏 button says whether the member keeps the law. */
    @Test
    public void aLawsKeepButtonSaysWhetherTheLawIsKept() throws Exception {
        com.obdera.accmobile.login.AccountTestSupport.logIn("student1");
        TaxDetailActivity law = openFoundLaw();
        TextView keep = law.findViewById(R.id.bar_right_btn);
        assertEquals("收藏", keep.getText().toString());
        keep.performClick();
        // The button's text changes to 已收藏 only after the save succeeds, so the case waits for it.
        TestLooper.waitFor(() -> "已收藏".equals(keep.getText().toString()));
    }

    /** The page of the law a search (增值税, issued in 2020) finds, opened from its row. */
    private static TaxDetailActivity openFoundLaw() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultAct.class);
        intent.putExtra("from", "sousuo");
        intent.putExtra("keyword", "增值税");
        intent.putExtra("bbdateStart", "2020-1-01");
        intent.putExtra("bbdateEnd", "2020-12-31");
        SearchResultAct results = Robolectric.buildActivity(SearchResultAct.class, intent).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.shows(results, "上海市增值税发票管理的通知"));
        // As in the search case, the click goes to the RecyclerView's direct child, which holds
        // the row's click handler.
        View row = ScreenTestSupport.findText(ScreenTestSupport.layout(results), "上海市增值税发票管理的通知");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        return Robolectric.buildActivity(TaxDetailActivity.class, shadowOf(results).getNextStartedActivity()).setup().get();
    }

    /** The picture of the page's 收藏 button: kept or not. */
    private static int mark(TaxDetailActivity law) {
        // Robolectric's drawable shadow keeps the resource id the background was loaded from,
        // which tells the kept and not-kept pictures apart.
        return shadowOf(law.findViewById(R.id.bar_right_btn).getBackground()).getCreatedFromResId();
    }

    @Test
    public void savingALawThatDoesNotExistFailsWithTheServersMessage() throws Exception {
        final String[] told = new String[1];
        // ok starts as true, so only a callback reporting failure can make the assertion below
        // pass.
        final boolean[] ok = {true};
        LawCollectUtils.collect("9999", "1", (isSuccess, message) -> {
            ok[0] = isSuccess;
            told[0] = message;
        });
        // The wait is on the message, which the callback always sets, rather than on ok, which
        // already reads as failure when it is false.
        TestLooper.waitFor(() -> told[0] != null);
        assertFalse(ok[0]);
        assertEquals("法规不存在", told[0]);
    }

    @Test
    public void withTheServerDownTheRequestFailsWithNoData() throws Exception {
        StubServer.stop();
        try {
            // The stopped server makes the connection fail; the task must still call back with a
            // failed result and no data list.
            run(TaxUrlType.TAX_MAIN);
            assertFalse(answer.isSuccess());
            assertNull(answer.getData());
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void aSearchCountsKeywordNumberCategoryOrganizationAndDateRangeAsConditions() {
        LawSearchCondition condition = new LawSearchCondition();
        condition.setKeyword("增值税");
        // The keyword alone counts as one condition.
        assertEquals(1, condition.getConditionCount());
        condition.setDocNumber("");
        condition.setCategory("10");
        condition.setDateStart("2020年1月");
        condition.setDateEnd("");
        // The empty document number and empty end date add nothing, so keyword, category and the
        // start date give 3.
        assertEquals(3, condition.getConditionCount());
    }

    /** The law search's 增值税 category (column 1) opens its list of laws, as its row's tap does. */
    private static ClassesListActivity openVatCategory() {
        CategoryContentBean vat = new CategoryContentBean();
        vat.setId(10);
        vat.setName("增值税");
        vat.setColumnId(1);
        vat.setColumnLevel(1);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts the category list from a plain activity so the intent the adapter builds can be
        // captured and used.
        ClassifyAdapter.openCategory(vat, caller);
        return Robolectric.buildActivity(ClassesListActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    /** The answers a case asked for are handled before the next case starts (the app's request queue is shared by the cases). */
    @After
    public void answersHandled() throws Exception {
        // Without this drain, an answer still queued from one case could be handled during the
        // next and change its state.
        TestLooper.waitForAnswers();
    }
}
