/*
 * Shows a member ID card built from profile values stored locally: a picture cropped to a circle,
 * plus name, mobile and email. The download button captures the window's drawing cache as a
 * bitmap, which saveBitmap writes out as a PNG. executeToGetBusinessCardInfo requests card and
 * company details by the stored form number. When Status is "True" and the card array is not
 * empty, it hands both arrays to setDetails, which fills the text views from the first element of
 * each.
 */
package com.selbevio.shreemkct;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.squareup.picasso.Picasso;
import com.selbevio.shreemkct.Utils.AppController;
import com.selbevio.shreemkct.Utils.AppUtils;
import com.selbevio.shreemkct.Utils.CircleTransform;
import com.selbevio.shreemkct.Utils.QueryUtils;
import com.selbevio.shreemkct.Utils.SPUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.text.WordUtils;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Id_card_Activity extends Activity {
    private String TAG = "Id_card_Activity";
    ImageView img_menu, img_user, iv_title_toolbar, iv_bc_img;
    TextView txt_heading_toolbar, tv_mem_name, tv_rank_name, tv_mem_mobileno, tv_mem_emailid, txt_company_name, txt_company_email_mobile;

    public void SetupToolbar() {
        img_menu = findViewById(R.id.img_menu);
        img_user = findViewById(R.id.img_user);
        iv_title_toolbar = findViewById(R.id.iv_title_toolbar);
        txt_heading_toolbar = findViewById(R.id.txt_heading_toolbar);

        img_user.setVisibility(View.GONE);
        iv_title_toolbar.setVisibility(View.GONE);
        txt_heading_toolbar.setVisibility(View.VISIBLE);
        txt_heading_toolbar.setText("ID Card");
        img_menu.setImageResource(R.drawable.ic_left_arrow_white_24dp);
        img_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_card);
        try {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
            SetupToolbar();
            // Keeps the soft keyboard hidden while this screen is open.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            tv_mem_name = findViewById(R.id.tv_mem_name);
            tv_mem_mobileno = findViewById(R.id.tv_mem_mobileno);
            tv_mem_emailid = findViewById(R.id.tv_mem_emailid);

            txt_company_name = findViewById(R.id.txt_company_name);
            txt_company_email_mobile = findViewById(R.id.txt_company_email_mobile);
            iv_bc_img = findViewById(R.id.iv_bc_img);

            // When no picture is stored, the image view keeps its layout image. Otherwise spaces
            // are encoded before the name is appended to imageURL(), so "my pic.jpg" becomes
            // "my%20pic.jpg". ic_logo1 shows while the image loads and also on failure.
            String ProfilePic = AppController.getSpUserInfo().getString(SPUtils.MemberUserPic, "");
            if (!ProfilePic.equalsIgnoreCase("")) {
                Picasso.with(Id_card_Activity.this)
                        .load(AppUtils.imageURL() + ProfilePic.replaceAll(" ", "%20"))
                        .transform(new CircleTransform())
                        .placeholder(R.drawable.ic_logo1)
                        .error(R.drawable.ic_logo1)
                        .into(iv_bc_img);
            }
            // Each field is set only when its stored value is non-empty; otherwise the layout's
            // text stays.
            if (!AppController.getSpUserInfo().getString(SPUtils.MemberName, "").equalsIgnoreCase("")) {
                tv_mem_name.setText(""+AppController.getSpUserInfo().getString(SPUtils.MemberName, ""));
            }
            if (!AppController.getSpUserInfo().getString(SPUtils.MemberMobileNo, "").equalsIgnoreCase("")) {
                tv_mem_mobileno.setText(""+AppController.getSpUserInfo().getString(SPUtils.MemberMobileNo, ""));
            }
            if (!AppController.getSpUserInfo().getString(SPUtils.MemberEmail, "").equalsIgnoreCase("")) {
                tv_mem_emailid.setText(""+AppController.getSpUserInfo().getString(SPUtils.MemberEmail, ""));
            }
            // Being offline only triggers a warning. The stored values above are still shown.
            if (!AppUtils.isNetworkAvailable(Id_card_Activity.this)) {
                AppUtils.alertDialog(Id_card_Activity.this, getResources().getString(R.string.txt_networkAlert));
            }
            findViewById(R.id.btn_download).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The capture happens at click time, so it holds whatever the window shows at
                    // that moment.
                    Bitmap screenshot = takeScreenshot();
                    saveBitmap(screenshot);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(Id_card_Activity.this);
        }
    }

    /**
     * Turns on the drawing cache of the window's root view and returns that cached bitmap, which
     * covers the whole window, toolbar included.
     */
    public Bitmap takeScreenshot() {
        View rootView = findViewById(android.R.id.content).getRootView();
        rootView.setDrawingCacheEnabled(true);
        return rootView.getDrawingCache();
    }

    /**
     * Writes to a fixed file at the external storage root, so each save overwrites the last. The
     * data is compressed as PNG. Write failures are only logged, and the user sees no message.
     */
    public void saveBitmap(Bitmap bitmap) {
        // Written at the root of external storage under one fixed name.
        File imagePath = new File(Environment.getExternalStorageDirectory() + "/screenshot.png");
        // try-with-resources closes the stream whether compress succeeds or throws.
        try (FileOutputStream fos = new FileOutputStream(imagePath)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            Log.e("GREC", e.getMessage(), e);
        } catch (IOException e) {
            Log.e("GREC", e.getMessage(), e);
        }
    }

    private void executeToGetBusinessCardInfo() {
        try {

            if (AppUtils.isNetworkAvailable(Id_card_Activity.this)) {
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected void onPreExecute() {
                        AppUtils.showProgressDialog(Id_card_Activity.this);
                    }

                    @Override
                    protected String doInBackground(Void... params) {
                        String data = "";
                        try {
                            List<NameValuePair> registerPair = new ArrayList<>();
                            // Sends the stored USER_FORM_NUMBER as Formno, or "" when none is
                            // stored.
                            registerPair.add(new BasicNameValuePair("Formno", AppController.getSpUserInfo().getString(SPUtils.USER_FORM_NUMBER, "")));
                            data = AppUtils.callWebServiceWithMultiParam(Id_card_Activity.this, registerPair, QueryUtils.methodToIdCard, TAG);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return data;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        try {
                            AppUtils.dismissProgressDialog();
                            JSONObject jsonObject = new JSONObject(result);
                            // Both arrays are read before Status is checked. A reply missing
                            // either key throws into the exception dialog, even when Status is not
                            // "True".
                            JSONArray jArryBusinessCard = jsonObject.getJSONArray("BuesinessCardDetail");
                            JSONArray jArrComp = jsonObject.getJSONArray("CompanyDetail");
                            if (jsonObject.getString("Status").equalsIgnoreCase("True")) {
                                // If Status is "True" but the card array is empty, the server's
                                // Message is shown instead of details.
                                if (jArryBusinessCard.length() != 0) {
                                    setDetails(jArryBusinessCard, jArrComp);
                                } else {
                                    AppUtils.alertDialog(Id_card_Activity.this, jsonObject.getString("Message"));
                                }
                            } else {
                                AppUtils.alertDialog(Id_card_Activity.this, jsonObject.getString("Message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showExceptionDialog(Id_card_Activity.this);
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(Id_card_Activity.this);
        }
    }

    /**
     * Only element 0 of each array is used, and each block is skipped when its array is empty.
     */
    private void setDetails(JSONArray jArryBusinessCard, JSONArray jArrComp) {
        try {
            if (jArryBusinessCard.length()>0){
                // capitalizeFully lowercases each word and then capitalizes its first letter, so
                // "GOLD MEMBER" becomes "Gold Member".
                tv_mem_name.setText(""+WordUtils.capitalizeFully(jArryBusinessCard.getJSONObject(0).getString("MemName") + ""));
                tv_rank_name.setText(""+WordUtils.capitalizeFully(jArryBusinessCard.getJSONObject(0).getString("Rank") + ""));
                tv_mem_mobileno.setText(""+WordUtils.capitalizeFully(jArryBusinessCard.getJSONObject(0).getString("MobileNo") + ""));
                // Email is left as received, with no case change.
                tv_mem_emailid.setText(""+jArryBusinessCard.getJSONObject(0).getString("Email") + "");
            }
            if (jArrComp.length()>0){
                txt_company_name.setText(""+WordUtils.capitalizeFully(jArrComp.getJSONObject(0).getString("CompName")));
                // Formatted as the mobile number, then " , ", then the company email.
                txt_company_email_mobile.setText(WordUtils.capitalizeFully(jArrComp.getJSONObject(0).getString("MobileNo")) + " , " + jArrComp.getJSONObject(0).getString("CompMail"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(Id_card_Activity.this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Closes a progress dialog that is still open if the activity is destroyed while the
            // request runs.
            AppUtils.dismissProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(Id_card_Activity.this);
        }
        // System.gc only requests a collection; the JVM may ignore it.
        System.gc();
    }
}
