/*
 * Robolectric tests of the face flow against StubServer's "account" seed. The first case walks
 * SafeActivity to RecognitionActivity, then GetBindPhoneCodeActivity, then CdelFaceDetectActivity,
 * checking the bound phone, the texted code and the uploaded face image. The other cases register
 * two cameras and drive FaceView's private callBack and camera fields through
 * QuestionsTestSupport.field. They check the failure dialog's words, its button heights, retry
 * versus exit, and the server check of a frame in which no face was found. The `account` field is
 * shared with the @After hook that empties the sms inbox.
 */
package com.obdera.accmobile.facedetect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obdera.accmobile.R;
import com.obdera.accmobile.facedetect.view.FaceView;
import com.obdera.accmobile.login.AccountTestSupport;
import com.obdera.accmobile.personal.activity.SafeActivity;
import com.obdera.stubserver.StubServer;
import com.telnofen.questionlibray.QuestionsTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 10: a user with a registered face refreshes it from account security: the bound phone is looked up,
 * the code sent to it is checked, and only the right code opens the face capture (a device) to refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class RecognitionActivityTest {

    /**
     * The live "account" seed object: cases read sms and users from it as the server writes to
     * them.
     */
    private JsonObject account;

    @After
    public void emptyInbox() {
        // Replacing the sms array empties it, so the next case's get(0) reads its own code, not an
        // earlier one.
        account.add("sms", new JsonArray());
    }

    @Test
    public void theRightCodeFromTheBoundPhoneOpensTheFaceRefresh() throws Exception {
        AccountTestSupport.logIn();
        account = StubServer.start().seed("account").getAsJsonObject();
        SafeActivity<?> safe = Robolectric.buildActivity(SafeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SafeActivity.class)).setup().get();
        TextView faceState = safe.findViewById(R.id.tv_safe_undo);
        // Waits until the face state shows 已开通, so the registered-face lookup has finished before
        // the row is tapped.
        AccountTestSupport.waitFor(() -> "已开通".contentEquals(faceState.getText()));
        // Each call pops one started intent. Draining them makes the next read the one launched by
        // the ll_sl tap.
        while (shadowOf(safe).getNextStartedActivity() != null) {
            // forget the screens started before
        }
        safe.findViewById(R.id.ll_sl).performClick();
        Intent started = shadowOf(safe).getNextStartedActivity();
        assertEquals(RecognitionActivity.class.getName(), started.getComponent().getClassName());

        RecognitionActivity recognition = Robolectric.buildActivity(RecognitionActivity.class, started).setup().get();
        recognition.findViewById(R.id.bt_recognition_start).performClick();
        // The launch follows an asynchronous phone lookup. peek waits for it without consuming it.
        AccountTestSupport.waitFor(() -> shadowOf(recognition).peekNextStartedActivity() != null);
        started = shadowOf(recognition).getNextStartedActivity();
        assertEquals(GetBindPhoneCodeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("13800000001", started.getStringExtra("phoneNum"));
        assertEquals("REFRESH", started.getStringExtra("option"));

        GetBindPhoneCodeActivity codeScreen = Robolectric.buildActivity(GetBindPhoneCodeActivity.class, started).setup().get();
        // The masked form keeps the first three and last four digits: 13800000001 becomes
        // 138****0001.
        assertEquals("138****0001", ((TextView) codeScreen.findViewById(R.id.tv_bind_phone)).getText().toString());
        codeScreen.findViewById(R.id.tv_message_state).performClick();
        AccountTestSupport.waitFor(() -> "验证码已成功发送到您的手机".equals(ShadowToast.getTextOfLatestToast()));
        // The server has recorded the texted code in the seed's sms array, which the case reads
        // back.
        JsonObject sms = account.getAsJsonArray("sms").get(0).getAsJsonObject();
        assertEquals("13800000001", sms.get("phone").getAsString());

        EditText code = codeScreen.findViewById(R.id.et_login_ver);
        // Prefixing "x" makes a wrong code, which must start nothing.
        code.setText("x" + sms.get("code").getAsString());
        codeScreen.findViewById(R.id.btn_check).performClick();
        assertNull(shadowOf(codeScreen).getNextStartedActivity());
        code.setText(sms.get("code").getAsString());
        codeScreen.findViewById(R.id.btn_check).performClick();
        started = shadowOf(codeScreen).getNextStartedActivity();
        assertEquals(CdelFaceDetectActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("REFRESH", started.getStringExtra("option"));

        // The camera's capture (a device's: Robolectric's camera makes no picture) is uploaded and becomes the member's face.
        CdelFaceDetectActivity capture = Robolectric.buildActivity(CdelFaceDetectActivity.class, started).setup().get();
        // Robolectric's camera makes no picture, so the case calls the FaceView's private callback
        // itself.
        FaceView.FaceCaptureCallback camera = QuestionsTestSupport.field(capture.findViewById(R.id.fv_face_detect), "callBack");
        camera.onCapture(new byte[] {(byte) 0xFF, (byte) 0xD8, 7, (byte) 0xFF, (byte) 0xD9});
        AccountTestSupport.waitFor(capture::isFinishing);
        // remove both returns the uploaded URL and deletes it from the seed's first user.
        assertTrue(account.getAsJsonArray("users").get(0).getAsJsonObject().remove("faceImgUrl").getAsString().endsWith(".jpg"));
    }

    @Test
    public void aFailedCaptureOffersExitAndRetryWithWordsAndRoom() throws Exception {
        account = StubServer.start().seed("account").getAsJsonObject();
        // ShadowCamera has no cameras by default. Back and front are added so that the capture
        // screen can open one.
        for (int id : new int[] {Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info); // a phone's two cameras (Robolectric's has none)
        }
        // student2 has registered no face, so the capture's picture is not recognised
        CdelFaceDetectActivity capture = Robolectric.buildActivity(CdelFaceDetectActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CdelFaceDetectActivity.class).putExtra("option", "DETECT").putExtra("userID", "100002")).setup().get();
        FaceView faceView = capture.findViewById(R.id.fv_face_detect);
        // The camera's picture, laid out 400 ms after the view is made, fills the capture view on screen.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        android.graphics.Rect shown = new android.graphics.Rect();
        // getGlobalVisibleRect returns true only if part of the preview is visible; its shown
        // height must equal the FaceView's height.
        assertTrue(capture.findViewById(R.id.sfv_preview).getGlobalVisibleRect(shown) && shown.height() == faceView.getHeight());
        FaceView.FaceCaptureCallback camera = QuestionsTestSupport.field(faceView, "callBack");
        // The first pass taps 重试, which must keep the screen and its camera. The second pass taps
        // 退出, which must finish the screen.
        for (String control : new String[] {"重试", "退出"}) {
            camera.onCapture(new byte[] {(byte) 0xFF, (byte) 0xD8, 7, (byte) 0xFF, (byte) 0xD9});
            AccountTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Runs the dialog's pending layout so that its texts and sizes are set before they are
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("人脸识别失败\n未检测到已注册的人脸", ((TextView) dialog.findViewById(R.id.tv_face_title)).getText().toString());
            TextView exit = dialog.findViewById(R.id.tv_face_exit);
            TextView retry = dialog.findViewById(R.id.tv_face_retry);
            assertEquals("退出重试", exit.getText() + "" + retry.getText());
            // This is 48 dp in pixels; at density 2.0 it is 96 px, the least height each button
            // needs.
            float room = 48 * capture.getResources().getDisplayMetrics().density;
            assertTrue(exit.getHeight() >= room && retry.getHeight() >= room);
            (control.equals("退出") ? exit : retry).performClick();
            if (control.equals("重试")) {
                assertFalse(dialog.isShowing());
                assertNotNull(QuestionsTestSupport.field(faceView, "camera"));
                // Clears the remembered dialog so that the next pass's wait only succeeds on a new
                // dialog.
                ShadowDialog.reset();
            }
        }
        assertTrue(capture.isFinishing());
    }

    /** A frame in which the phone found no face for 8 s goes to the server's face check; passed, it is recognised as a capture is. */
    @Test
    public void aFrameWithNoFaceFoundOnThePhoneIsCheckedByTheServer() throws Exception {
        account = StubServer.start().seed("account").getAsJsonObject();
        for (int id : new int[] {Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
        }
        CdelFaceDetectActivity capture = Robolectric.buildActivity(CdelFaceDetectActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CdelFaceDetectActivity.class).putExtra("option", "DETECT").putExtra("userID", "100002")).setup().get();
        FaceView faceView = capture.findViewById(R.id.fv_face_detect);
        // Robolectric makes no preview surface, so the camera is started directly.
        faceView.startCamera(); // its preview surface made (Robolectric makes none)
        // Eight seconds pass with no face found on the phone.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(8));
        Camera camera = QuestionsTestSupport.field(faceView, "camera");
        // A 640×480 frame at 1.5 bytes per pixel, 460,800 zero bytes, is handed to the preview
        // callback.
        shadowOf(camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        // student2 has registered no face: the check passed, the recognition tells so
        AccountTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        // User 100002 has no registered face, so the server check ends in the same failure text as
        // a capture does.
        assertEquals("人脸识别失败\n未检测到已注册的人脸", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_face_title)).getText().toString());
    }
}
