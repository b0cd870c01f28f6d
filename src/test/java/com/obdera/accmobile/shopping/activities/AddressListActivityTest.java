package com.obdera.accmobile.shopping.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.obdera.accmobile.TestLooper;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obdera.accmobile.R;
import com.obdera.stubserver.StubServer;

import com.obdera.accmobile.SeedRestore;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 33: the order page's address list shows the user's addresses, one opens for editing as it was
 * saved, and a changed phone number is kept (the address request's first use keeps what is put); the
 * pick-up person the order page hands over is kept on the order.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressListActivityTest {

    @Rule
    public final SeedRestore seed = new SeedRestore("buy");

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    @Test
    public void anAddressIsListedAndOpensForEditing() throws Exception {
        Activity orderPage = Robolectric.buildActivity(Activity.class).setup().get();
        AddressListActivity.launch(orderPage, "A1001", "", 1);
        Intent started = shadowOf(orderPage).getNextStartedActivity();
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, started).setup().get();

        TestLooper.waitFor(() -> list.findViewById(R.id.tv_add_name_sel) != null);
        assertEquals("张三", ((TextView) list.findViewById(R.id.tv_add_name_sel)).getText().toString());
        assertEquals("13800000000", ((TextView) list.findViewById(R.id.tv_add_phone_sel)).getText().toString());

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
        TestLooper.waitFor(editor::isFinishing);
        AddressListActivity again = Robolectric.buildActivity(AddressListActivity.class, started).setup().get();
        TestLooper.waitFor(() -> again.findViewById(R.id.tv_add_phone_sel) != null);
        assertEquals("13900000000", ((TextView) again.findViewById(R.id.tv_add_phone_sel)).getText().toString());
    }

    @Test
    public void thePickUpPersonTheOrderPageGivesIsSavedUntouched() throws Exception {
        Activity orderPage = Robolectric.buildActivity(Activity.class).setup().get();
        CustomerPickUpActivity.start("A1001", "0", "1", "13800000000", "张三", orderPage);
        Intent started = shadowOf(orderPage).getNextStartedActivity();
        CustomerPickUpActivity pickUp = Robolectric.buildActivity(CustomerPickUpActivity.class, started).setup().get();
        pickUp.findViewById(R.id.tv_add_save).performClick(); // at once, no box touched
        TestLooper.waitFor(pickUp::isFinishing);
        JsonObject kept = StubServer.start().seed("buy").getAsJsonObject().getAsJsonArray("orders").get(0)
                .getAsJsonObject().getAsJsonObject("pickUp");
        assertEquals("张三", kept.get("fullName").getAsString());
        assertEquals("13800000000", kept.get("mobile").getAsString());
    }
}
