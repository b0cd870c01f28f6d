package com.obdera.accmobile.home.activities.datafree;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.ScreenTestSupport;
import com.obdera.accmobile.SeedRestore;
import com.obdera.accmobile.TestLooper;
import com.obdera.accmobile.home.widget.MessageDialog;
import com.obdera.stubserver.StubServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 26, claiming a free data pack: the claim page shows the chosen major's pack, and "send to
 * mail" sends the pack's address to the address typed.
 */
@RunWith(RobolectricTestRunner.class)
public class AcceptActivityTest {

    @Rule
    public final SeedRestore seed = new SeedRestore("home");

    @Test
    public void theMajorsPackIsShownAndMailedToTheUser() throws Exception {
        StubServer.start();
        // As DataFreeActivity's receive button starts it for the major picked.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AcceptActivity.class)
                .putExtra("data_free_courseeduid", 41).putExtra("data_free_course_eduName", "初级会计职称");
        AcceptActivity screen = Robolectric.buildActivity(AcceptActivity.class, intent).setup().get();
        TextView name = screen.findViewById(R.id.tv_accept_name);
        TestLooper.waitFor(() -> name.getText().length() > 0);
        assertEquals("初级会计资料包", name.getText().toString());

        screen.findViewById(R.id.btn_accept_send).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        input(sheet.getWindow().getDecorView()).setText("student1@example.com");
        ScreenTestSupport.findText(sheet.getWindow().getDecorView(), screen.getString(R.string.home_send)).performClick();
        JsonArray mails = StubServer.start().seed("home").getAsJsonObject().getAsJsonObject("dataFree").getAsJsonArray("mails");
        TestLooper.waitFor(() -> mails.size() == 1);
        JsonObject mail = mails.get(0).getAsJsonObject();
        assertEquals("student1@example.com", mail.get("emailAddress").getAsString());
        assertEquals("http://127.0.0.1:18787/datafree/41.zip", mail.get("datumUrl").getAsString());
        TestLooper.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
    }

    private static EditText input(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = input(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
