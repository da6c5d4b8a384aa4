/*
 * Holds the static helpers the screens call: one shared progress loader, message dialogs built on
 * a single custom layout, a blocking form-encoded POST to the configured service address, a device
 * id, and small checks and conversions for dates, mobile numbers, e-mail, SQL quotes and images.
 * Every message helper goes through showMessage, which builds its dialog with createDialog. OK can
 * run a follow-up action. showExceptionDialog moves to the main thread first, so background
 * callers can use it. The static progressDialog is shared by showProgressDialog and
 * dismissProgressDialog, so only one loader is tracked at a time.
 */
package com.selbevio.shreemkct.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selbevio.shreemkct.HomeActivity;
import com.selbevio.shreemkct.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.apache.http.NameValuePair;

/**
 * Helpers shared by the screens: dialogs, the progress loader, the web service call, checks and
 * conversions.
 */
public class AppUtils {

    /**
     * The text showExceptionDialog shows for any failed request.
     */
    private static final String EXCEPTION_MESSAGE = "Something went wrong. Please try again.";
    /**
     * The preferences file and key under which getDeviceID keeps its generated fallback id.
     */
    private static final String SP_DEVICE = "sp_device";
    private static final String DEVICE_ID = "device_id";

    /**
     * The loader currently tracked, or null after dismissProgressDialog has run.
     */
    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Context context) {
        // The earlier loader is closed first, so the field always points at the one on screen and
        // a later dismiss cannot leave an older loader stranded.
        dismissProgressDialog();
        try {
            progressDialog = ProgressDialogCustom_Layout.getCustomProgressDialog(context);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The field is cleared even when dismiss throws, so the next show starts from nothing.
        progressDialog = null;
    }

    /**
     * Builds, without showing, the untitled dialog that every message uses; the caller fills
     * txt_DialogTitle and wires txt_submit.
     */
    private static Dialog createDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.ThemeDialogCustom);
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside taps cannot close it; only the OK wired in showMessage does.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_dialog_one);
        return dialog;
    }

    /**
     * Shows the message; OK runs onOk (when not null) after closing the dialog.
     */
    private static void showMessage(final Context context, String msg, final Runnable onOk) {
        try {
            final Dialog dialog = createDialog(context);
            TextView txtmsg = (TextView) dialog.findViewById(R.id.txt_DialogTitle);
            txtmsg.setText(msg);
            dialog.findViewById(R.id.txt_submit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before onOk runs, so an action that finishes the
                    // screen does not leave the dialog attached to a finishing activity.
                    dialog.dismiss();
                    if (onOk != null) {
                        onOk.run();
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void alertDialog(Context context, String msg) {
        showMessage(context, msg, null);
    }

    /**
     * OK closes the screen.
     */
    public static void alertDialogWithFinish(final Context context, String msg) {
        showMessage(context, msg, new Runnable() {
            @Override
            public void run() {
                // Finishing needs an Activity; with any other context, OK only closes the dialog.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    /**
     * OK goes to HomeActivity and closes the screen.
     */
    public static void alertDialogWithFinishHome(final Context context, String msg) {
        showMessage(context, msg, new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, HomeActivity.class);
                // With CLEAR_TOP, a HomeActivity already in the task comes to the front with the
                // screens above it removed, instead of a second one being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    /**
     * Only delegates, so it behaves exactly like alertDialogWithFinishHome.
     */
    public static void alertDialogWithHomeFinish(Context context, String msg) {
        alertDialogWithFinishHome(context, msg);
    }

    /**
     * Tells the user a request failed. Callers run on background threads too, so the dialog is
     * shown from the main thread.
     */
    public static void showExceptionDialog(final Context context) {
        // Posting to the main looper runs the dialog code on the UI thread whatever thread calls;
        // it runs later, after this method has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A screen that is already finishing cannot show a window, so the message is
                // dropped.
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    return;
                }
                alertDialog(context, EXCEPTION_MESSAGE);
            }
        });
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline; a network that exists but is not
        // connected also gives false.
        return info != null && info.isConnected();
    }

    /**
     * POSTs the params, form-encoded in UTF-8, to the service address followed by method, and
     * returns the answer's body.
     */
    public static String callWebServiceWithMultiParam(Context context, List<NameValuePair> params, String method,
                                                      String tag) throws IOException {
        // Example: the pairs (a, "x y") and (b, null) build "a=x+y&b=", because URLEncoder turns a
        // space into '+' and a null value is sent as empty.
        StringBuilder form = new StringBuilder();
        for (NameValuePair pair : params) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
        }
        // The bytes are made before connecting so their exact length can be declared below.
        byte[] body = form.toString().getBytes("UTF-8");

        // The address is service_url with method appended as plain text; no separator is added.
        URL url = new URL(context.getString(R.string.service_url) + method);
        Log.d(tag, "POST " + url);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("POST");
            // Waits at most 30 s to connect and 60 s on each read; a timeout reaches the caller as
            // an IOException.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(60000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Fixed-length streaming sends the body without buffering it, and exactly body.length
            // bytes must then be written.
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();

            int code = connection.getResponseCode();
            // Any status but 200, including other 2xx codes, is thrown with the method and code,
            // so callers only ever receive bodies of successful answers.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException(method + " answered HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // The whole body is collected before decoding, so a UTF-8 character split across two 8
            // KB reads is still decoded correctly.
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            String response = bytes.toString("UTF-8");
            Log.d(tag, method + ": " + response);
            return response;
        } finally {
            // Runs on the success and the error path, so the connection is released even when the
            // status check or a read throws.
            connection.disconnect();
        }
    }

    /**
     * A stable id of this device: ANDROID_ID, or where there is none a random id made once and
     * kept in preferences.
     */
    public static synchronized String getDeviceID(Context context) {
        // ANDROID_ID is preferred; the preferences are only touched when it is null or empty.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null && !id.isEmpty()) {
            return id;
        }
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(SP_DEVICE, Context.MODE_PRIVATE);
        id = sp.getString(DEVICE_ID, "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            // commit writes synchronously, and because the method is synchronized, two threads
            // cannot each create and store a different UUID; later calls read the stored one.
            sp.edit().putString(DEVICE_ID, id).commit();
        }
        return id;
    }

    /**
     * Turns the service's date ("1990-05-17T00:00:00") into "17-May-1990". An empty or "null" date
     * gives ""; any other text that is not such a date comes back as it was.
     */
    public static String getDateFromAPIDate(String apiDate) {
        // Example: "  null " trims to "null" and, ignoring case, gives "".
        if (apiDate == null || apiDate.trim().isEmpty() || apiDate.trim().equalsIgnoreCase("null")) {
            return "";
        }
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // Non-lenient parsing rejects impossible dates such as month 13 instead of rolling them
        // over.
        in.setLenient(false);
        try {
            // parse reads only the leading yyyy-MM-dd and ignores the rest, so
            // "1990-05-17T00:00:00" becomes "17-May-1990"; the English locale keeps "May" whatever
            // the device language.
            Date date = in.parse(apiDate.trim());
            return new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(date);
        } catch (Exception e) {
            // The untrimmed original text is returned, e.g. "17/05/1990" stays as it is.
            return apiDate;
        }
    }

    public static void hideKeyboardOnClick(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isValidMobileno(String mobile) {
        // Exactly ten ASCII digits: "9812345670" passes, while "98123", "+919812345670" and "98123
        // 45670" fail.
        return mobile != null && mobile.matches("\\d{10}");
    }

    /**
     * True when the address is NOT a valid e-mail address: the callers show "Enter valid Emailid"
     * when this returns true.
     */
    public static boolean isValidMail(String email) {
        // Example: "meera@" does not match the platform pattern, so the result is true and the
        // caller shows the error.
        return email == null || !Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * A value for the quotes of the family SQL that the screens send: that SQL stands inside a string
     * literal of the service's, so each quote in the value is doubled twice.
     */
    public static String sqlText(String value) {
        // Example: O'Neil becomes O''''Neil; null becomes the text "null" through String.valueOf.
        return String.valueOf(value).replace("'", "''''");
    }

    /**
     * The bitmap as Base64 PNG without line breaks; "" for no bitmap.
     */
    public static String getBase64StringFromBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        // NO_WRAP keeps the Base64 on one line for a form field; PNG is lossless, so the quality
        // 100 has no effect.
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Address of the uploaded photos; a photo's file name is appended to it.
     */
    public static String imageURL() {
        // Uses AppController's context, so no screen context is needed.
        return AppController.getContext().getString(R.string.image_url);
    }

    /**
     * Glide loads the url asynchronously and sets the picture into imageView when it arrives; the
     * request follows context's lifecycle.
     */
    public static void loadProductImage(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    /**
     * The picture the ImageView shows, as a bitmap; null when it shows none.
     */
    public static Bitmap imageView2Bitmap(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        // For a bitmap drawable, its own bitmap object is returned, not a drawn copy.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1, so the view's size is used; e.g. a colour
        // drawable in a 120x80 view gives a 120x80 bitmap.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : imageView.getWidth();
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : imageView.getHeight();
        // An unmeasured view has width or height 0, leaving nothing to draw.
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds are saved and restored because setBounds also changes how the view itself
        // draws the drawable.
        Rect bounds = new Rect(drawable.getBounds());
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        drawable.setBounds(bounds);
        return bitmap;
    }
}
