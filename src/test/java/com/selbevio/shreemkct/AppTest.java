package com.selbevio.shreemkct;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.selbevio.shreemkct.Utils.AppController;
import com.selbevio.shreemkct.Utils.SPUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import shreemservice.ServiceStub;

/** Runs each test against a fresh web-service stand-in on the app's own service address. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ServiceStub service;

    @Before
    public void startService() {
        // The stub listens on the port of the app's own service_url, so the app's real calls reach
        // it.
        service = ServiceStub.start(Uri.parse(app().getString(R.string.service_url)).getPort());
        // Granted up front so permission checks pass without request dialogs.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void stopService() {
        service.stop();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, past the screens' 500 ms delays, until the condition holds. */
    protected static void await(BooleanSupplier done) {
        // Fails after 15 seconds in all.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Each turn runs 600 ms of main-looper time, past the screens' 500 ms delays.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            try {
                // The short real sleep lets background web calls progress between turns.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The text of the latest message dialog (custom_dialog_one), or null while none shows. */
    protected static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null ? null : dialog.findViewById(R.id.txt_DialogTitle);
        // Gives null when the latest dialog has no txt_DialogTitle, such as a date picker, or is
        // already closed.
        return text == null || !dialog.isShowing() ? null : text.getText().toString();
    }

    /** Waits for a message dialog and returns its text. */
    protected static String awaitMessage() {
        await(() -> message() != null);
        return message();
    }

    /** Presses the OK of the message dialog. */
    protected static void closeMessage() {
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_submit).performClick();
        // Idling runs what OK posted, such as finishing the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the login screen and waits for the stored login flag. */
    protected static void login(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        setText(login, R.id.edtxt_mobile_no, mobile);
        setText(login, R.id.edtxt_password, password);
        login.findViewById(R.id.btn_login).performClick();
        await(() -> AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false));
    }

    /** Calls the service directly, as another device would, with name/value pairs. */
    protected static JSONObject call(String method, String... pairs) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            // Only values are encoded, so names must need no encoding. Pairs come as name then
            // value, so the count must be even.
            body.append(i == 0 ? "" : "&").append(pairs[i]).append('=')
                    .append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(app().getString(R.string.service_url) + method).openConnection();
        // With output enabled, HttpURLConnection sends the body as a POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Registers a member through the service with the fee paid or not; returns the member's DonerID. */
    protected static String registerMember(String name, String mobile, String password, boolean paid) throws Exception {
        // Uses the first row of Data, whose RefNo and DonerID the second step needs.
        JSONObject row = call("Registration1st", "MemberID", "9000000001", "DonerName", name, "DonerMobile", mobile,
                "DonerEmail", "member@example.com", "Password", password, "RequestString", "{}", "DonerID", "null",
                "Device", "other-device").getJSONArray("Data").getJSONObject(0);
        // response_code "0" with "Transaction successful" marks the fee paid. "1" with
        // "Transaction failed" does not.
        call("Registration2nd", "ResponseString", "{\"response_code\":\"" + (paid ? "0" : "1") + "\"}",
                "PaymentStatus", paid ? "Transaction successful" : "Transaction failed",
                "RefNo", row.getString("RefNo"), "DonerID", row.getString("DonerID"), "Device", "other-device");
        return row.getString("DonerID");
    }

    /** A blank PNG picture of the given size, in Base64, as the app uploads photos. */
    protected static String png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // TYPE_INT_RGB starts all black, so the picture is blank.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    protected static void setText(View parent, int id, String value) {
        ((TextView) parent.findViewById(id)).setText(value);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static void setText(Activity screen, int id, String value) {
        setText(screen.getWindow().getDecorView(), id, value);
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Taps a date field and sets the date in the picker it opens (month from 0). */
    protected static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // month counts from 0, so 2 is March.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Adds a photo with the button's "Take Photo", answering the camera with the picture. */
    protected static void takePhoto(Activity screen, int button, Bitmap photo) {
        screen.findViewById(button).performClick();
        // Item 0 of the chooser is "Take Photo".
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera's answer carries the picture as the "data" extra, as a thumbnail capture
        // does.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }
}
