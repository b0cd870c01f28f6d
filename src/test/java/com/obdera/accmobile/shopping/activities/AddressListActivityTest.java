/*
 * Drives the shopping screens reached from the order page (address list, address editor, delivery
 * ways and pick-up person) against the stub server's "buy" data. It then checks both what the
 * screens show and what the server's data holds afterwards. Each screen is built from the intent
 * its static launch or start method fires from a bare Activity, read back through Robolectric's
 * shadow. Every save waits until the screen finishes, so the server's answer has been handled
 * before the case rebuilds a screen or reads the seed. The rule handles the seed data that cases
 * change, and the server starts once for the class.
 */
package com.obdera.accmobile.shopping.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.obdera.accmobile.TestLooper;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obdera.accmobile.R;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.login.AccountTestSupport;
import com.obdera.accmobile.personal.view.AreaPickerDialog;
import com.obdera.accmobile.personal.view.wheel.WheelView;
import com.obdera.stubserver.StubServer;

import com.obdera.accmobile.SeedRestore;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 33: the order page's address list shows the user's addresses (his own only, one of them his
 * default), one opens for editing as it was saved, and a changed phone number is kept (the address
 * request's first use keeps what is put) with its area as it was; the pick-up person the order page
 * hands over is kept on the order, and a delivery way chosen puts its fee in the order's sum.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressListActivityTest {

    /**
     * Cases add addresses and orders to the "buy" data, so that data is handled by this rule for
     * each case rather than once for the class.
     */
    @Rule
    public final SeedRestore seed = new SeedRestore("buy");

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Test
    public void anAddressIsListedAndOpensForEditing() throws Exception {
        AccountTestSupport.logIn("student1");
        Activity orderPage = Robolectric.buildActivity(Activity.class).setup().get();
        // The last argument is 1 here and 0 in the map case, where tapping a row picks that
        // address for the order.
        AddressListActivity.launch(orderPage, "A1001", "", 1);
        Intent started = shadowOf(orderPage).getNextStartedActivity();
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, started).setup().get();

        // The list fills in from the server's answer, so the name view is waited for instead of
        // being read straight after setup.
        TestLooper.waitFor(() -> list.findViewById(R.id.tv_add_name_sel) != null);
        assertEquals("张三", ((TextView) list.findViewById(R.id.tv_add_name_sel)).getText().toString());
        assertEquals("13800000000", ((TextView) list.findViewById(R.id.tv_add_phone_sel)).getText().toString());

        // The row's edit area opens the editor, which must show each field exactly as it was
        // saved.
        list.findViewById(R.id.rl_add_edit_sel).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        AddressEditActivity editor = Robolectric.buildActivity(AddressEditActivity.class, edit).setup().get();
        assertEquals("张三", ((TextView) editor.findViewById(R.id.et_add_uname)).getText().toString());
        assertEquals("13800000000", ((TextView) editor.findViewById(R.id.et_add_phone)).getText().toString());
        assertEquals("北京市北京市海淀区", ((TextView) editor.findViewById(R.id.et_add_area)).getText().toString());
        assertEquals("学院路1号", ((TextView) editor.findViewById(R.id.et_add_detail)).getText().toString());

        TextView phone = editor.findViewById(R.id.et_add_phone);
        phone.setText("13900000000"); // no view is handed the focus: 保存 needs none
        editor.findViewById(R.id.tv_add_save).performClick();
        // Finishing marks the end of the save, so the server has the new phone before the list is
        // built again.
        TestLooper.waitFor(editor::isFinishing);
        // A second list is built from the same intent so that it loads again from the server,
        // proving the phone was stored and not just shown.
        AddressListActivity again = Robolectric.buildActivity(AddressListActivity.class, started).setup().get();
        TestLooper.waitFor(() -> again.findViewById(R.id.tv_add_phone_sel) != null);
        assertEquals("13900000000", ((TextView) again.findViewById(R.id.tv_add_phone_sel)).getText().toString());
        again.findViewById(R.id.rl_add_edit_sel).performClick();
        AddressEditActivity reopened = Robolectric.buildActivity(AddressEditActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        // Changing only the phone must leave the saved area text unchanged.
        assertEquals("北京市北京市海淀区", ((TextView) reopened.findViewById(R.id.et_add_area)).getText().toString());
    }

    @Test
    public void eachMemberListsHisOwnAddressesTheNewDefaultHisOnlyOne() throws Exception {
        // Two users each add a default address; the second user's list must not show the first
        // user's address.
        AccountTestSupport.logIn("lisi");
        addDefaultAddress("李四", "望京街1号");
        AccountTestSupport.logIn("student1");
        addDefaultAddress("王五", "望京街2号");

        Activity orderPage = Robolectric.buildActivity(Activity.class).setup().get();
        AddressListActivity.launch(orderPage, "A1001", "", 1);
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class,
                shadowOf(orderPage).getNextStartedActivity()).setup().get();
        TestLooper.waitFor(() -> list.findViewById(R.id.tv_add_name_sel) != null);
        View shown = ScreenTestSupport.layout(list);
        assertNull(ScreenTestSupport.findText(shown, "李四"));
        // The new default is prefixed with the default marker and two spaces, while the earlier
        // address is shown with no prefix, so the user has one default.
        assertEquals("(默认地址)  北京朝阳望京望京街2号", ScreenTestSupport.findText(shown, "望京街2号").getText().toString());
        assertEquals("北京市北京市海淀区学院路1号", ScreenTestSupport.findText(shown, "学院路1号").getText().toString());
    }

    /** The editor's button beside the phone field that picks a contact, which has no word, is drawn as a phone, not as a block. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theEditorsContactButtonIsDrawnAsAPhone() throws Exception {
        // The drawable is turned into a bitmap under native graphics so its pixels can be read.
        // For a 48 px icon, the three checks fall at (15,24), (24,24) and (4,24): the phone's side
        // is filled, while its middle and the margin beside it stay transparent.
        android.graphics.Bitmap phone = ScreenTestSupport.picture(
                ((android.widget.ImageView) newAddressEditor().findViewById(R.id.iv_add_phone)).getDrawable());
        int size = phone.getWidth();
        org.junit.Assert.assertTrue("no phone's side", android.graphics.Color.alpha(phone.getPixel(size * 15 / 48, size / 2)) > 0);
        assertEquals("a filled block", 0, android.graphics.Color.alpha(phone.getPixel(size / 2, size / 2)));
        assertEquals("no room beside the phone", 0, android.graphics.Color.alpha(phone.getPixel(size / 10, size / 2)));
    }

    /** The editor's area button beside 所在地区, which has no word, is drawn as a › arrow, not as a block. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theEditorsAreaButtonIsDrawnAsAnArrow() throws Exception {
        android.graphics.Bitmap arrow = ScreenTestSupport.picture(
                ((android.widget.ImageView) newAddressEditor().findViewById(R.id.iv_add_area_select)).getDrawable());
        int size = arrow.getWidth();
        // For a 48 px icon the checks fall at (31,24), which the arrow's point must cover, and at
        // (20,24), which must stay transparent so the icon is not a filled block.
        org.junit.Assert.assertTrue("no arrow's point", android.graphics.Color.alpha(arrow.getPixel(size * 31 / 48, size / 2)) > 0);
        assertEquals("a filled block", 0, android.graphics.Color.alpha(arrow.getPixel(size * 20 / 48, size / 2)));
    }

    /** An address added with its place picked on the map, then the seed's one chosen for the order on the list: that one goes without the map's region. */
    @Test
    public void theAddressChosenAfterOneMapPickedGoesWithoutItsRegion() throws Exception {
        AccountTestSupport.logIn("student1");
        AddressEditActivity editor = newAddressEditor();
        ((TextView) editor.findViewById(R.id.et_add_uname)).setText("王五");
        ((TextView) editor.findViewById(R.id.et_add_phone)).setText("13700000000");
        editor.findViewById(R.id.iv_add_area_select).performClick();
        // The area button starts the map for a result; the case answers it at once with RESULT_OK
        // and the picked place, street and area code as extras.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("address", "北京市朝阳区").putExtra("detailAddress", "望京街3号").putExtra("adCode", "110105"));
        editor.findViewById(R.id.bar_right_btn).performClick();
        TestLooper.waitFor(editor::isFinishing);

        Activity orderPage = Robolectric.buildActivity(Activity.class).setup().get();
        AddressListActivity.launch(orderPage, "A1001", "", 0);
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class,
                shadowOf(orderPage).getNextStartedActivity()).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.shows(list, "学院路1号"));
        View row = ScreenTestSupport.findText(ScreenTestSupport.layout(list), "学院路1号");
        // The climb stops at the RecyclerView's direct child, so the click goes to the whole row,
        // which chooses it, and not to its edit area.
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        TestLooper.waitFor(list::isFinishing);
        // The seed's first address is read after the list finishes; the key regionID must be
        // absent, so the map's region from the earlier address was not sent along.
        JsonObject chosen = StubServer.start().seed("buy").getAsJsonObject().getAsJsonArray("addresses").get(0).getAsJsonObject();
        assertEquals("学院路1号", chosen.get("address").getAsString());
        assertNull(chosen.get("regionID"));
    }

    /** Adds an address as the list's 添加 opens the editor: its area picked (the first), 设为默认 ticked, 保存. */
    private static void addDefaultAddress(String name, String street) throws Exception {
        AddressEditActivity editor = newAddressEditor();
        ((TextView) editor.findViewById(R.id.et_add_uname)).setText(name);
        ((TextView) editor.findViewById(R.id.et_add_phone)).setText("13700000000");
        // Tapping the area field opens the area picker dialog; its province wheel loads its data
        // later, so the case waits for the adapter before OK takes the first entry.
        editor.findViewById(R.id.et_add_area).performClick();
        AreaPickerDialog picker = (AreaPickerDialog) ShadowDialog.getLatestDialog();
        WheelView provinces = picker.findViewById(R.id.year);
        TestLooper.waitFor(() -> provinces.getViewAdapter() != null);
        picker.findViewById(R.id.tv_ok).performClick();
        ((TextView) editor.findViewById(R.id.et_add_detail)).setText(street);
        // The default box is ticked before saving, so each added address becomes its user's
        // default.
        editor.findViewById(R.id.cb_add_set_default).performClick();
        editor.findViewById(R.id.bar_right_btn).performClick();
        TestLooper.waitFor(editor::isFinishing);
    }

    /** The address editor for a new address, as the list's 添加 opens it. */
    private static AddressEditActivity newAddressEditor() {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        AddressEditActivity.launchWithTag(list, "", "", 2, 0, "");
        return Robolectric.buildActivity(AddressEditActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
    }

    /** 快递 (¥10) chosen for an unpaid order of 300 on the order page's 配送方式: its sum is 310, with 运费 10. */
    @Test
    public void aDeliveryWaysFeeIsInTheOrdersSum() throws Exception {
        // The order is written in Gson's lenient syntax, with unquoted keys and single quotes. It
        // is added to the seed's orders so the server can find order A3301.
        JsonObject order = new com.google.gson.JsonParser().parse("{uid: '100001', orderID: A3301, payMoney: '300', postMoney: '0',"
                + " payStatus: 0, orderDetailList: []}").getAsJsonObject();
        StubServer.start().seed("buy").getAsJsonObject().getAsJsonArray("orders").add(order);
        Activity orderPage = Robolectric.buildActivity(Activity.class).setup().get();
        // The intent is read back from the bare Activity and builds the delivery-way screen.
        MailTypeActivity.start(orderPage, "A3301", "1", 0, "0", "301");
        MailTypeActivity ways = Robolectric.buildActivity(MailTypeActivity.class, shadowOf(orderPage).getNextStartedActivity()).setup().get();
        TestLooper.waitFor(() -> ScreenTestSupport.shows(ways, "快递"));
        // No way is tapped before confirming, so the fee comes from the way the screen already has
        // chosen once 快递 is shown.
        ways.findViewById(R.id.tv_mailtype_confirm).performClick();
        TestLooper.waitFor(ways::isFinishing);
        // The asserts read the same JsonObject that was added, so they pass only if the server
        // changes it in place: 运费 becomes 10 and the sum 300 + 10 = 310.
        assertEquals("10", order.get("postMoney").getAsString());
        assertEquals("310", order.get("payMoney").getAsString());
    }

    @Test
    public void thePickUpPersonTheOrderPageGivesIsSavedUntouched() throws Exception {
        Activity orderPage = Robolectric.buildActivity(Activity.class).setup().get();
        CustomerPickUpActivity.start("A1001", "0", "1", "13800000000", "张三", orderPage);
        Intent started = shadowOf(orderPage).getNextStartedActivity();
        CustomerPickUpActivity pickUp = Robolectric.buildActivity(CustomerPickUpActivity.class, started).setup().get();
        // Saving at once sends the name and phone exactly as the order page handed them over.
        pickUp.findViewById(R.id.tv_add_save).performClick(); // at once, no box touched
        TestLooper.waitFor(pickUp::isFinishing);
        // The pick-up person is read from the first seeded order's pickUp object; its name and
        // mobile must equal the values given to start.
        JsonObject kept = StubServer.start().seed("buy").getAsJsonObject().getAsJsonArray("orders").get(0)
                .getAsJsonObject().getAsJsonObject("pickUp");
        assertEquals("张三", kept.get("fullName").getAsString());
        assertEquals("13800000000", kept.get("mobile").getAsString());
    }
}
