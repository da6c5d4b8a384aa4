/*
 * Login screen. ValidateData checks the typed mobile number and password, then executeLoginRequest
 * posts them to the login web method on a background thread. On a successful reply, the first
 * profile in Data decides the path. A paid member is saved by saveLoginUserInfo, the login flag is
 * set and the home screen replaces this one. An unpaid member is sent to the payment screen with
 * the profile in extras. A refused login shows the server's Message; a missing network or an
 * exception shows an alert or the exception dialog.
 */
package com.selbevio.shreemkct;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.selbevio.shreemkct.Utils.AppController;
import com.selbevio.shreemkct.Utils.AppUtils;
import com.selbevio.shreemkct.Utils.QueryUtils;
import com.selbevio.shreemkct.Utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    /**
     * Passed with each web call as the caller's tag.
     */
    private static final String TAG = "LoginActivity";
    ImageView img_user, iv_title_toolbar, img_menu;
    TextView txt_heading_toolbar;

    Activity act;
    /**
     * Refilled from the input fields by ValidateData on every login attempt.
     */
    String mobile_no, password;
    TextInputEditText edtxt_mobile_no, edtxt_password;
    Button btn_login, btn_register;

    /**
     * Run once from onCreate after setContentView. The menu icon becomes a back arrow that
     * finishes this screen.
     */
    public void SetupToolbar() {
        img_menu = findViewById(R.id.img_menu);
        img_user = findViewById(R.id.img_user);
        iv_title_toolbar = findViewById(R.id.iv_title_toolbar);
        txt_heading_toolbar = findViewById(R.id.txt_heading_toolbar);

        img_user.setVisibility(View.GONE);
        iv_title_toolbar.setVisibility(View.GONE);
        txt_heading_toolbar.setVisibility(View.VISIBLE);

        txt_heading_toolbar.setText("Login");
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
        setContentView(R.layout.activity_login);

        try {
            act = LoginActivity.this;
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("");
            SetupToolbar();
            // Keeps the soft keyboard closed when the screen opens.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            edtxt_mobile_no = (TextInputEditText) findViewById(R.id.edtxt_mobile_no);
            edtxt_password = (TextInputEditText) findViewById(R.id.edtxt_password);
            btn_login = (Button) findViewById(R.id.btn_login);
            btn_register = (Button) findViewById(R.id.btn_register);

            btn_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hides the keyboard first, then validates; a valid form goes straight on to
                    // the request.
                    AppUtils.hideKeyboardOnClick(act, view);
                    ValidateData();
                }
            });

            // A new member starts the registration with no extras.
            btn_register.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(act, Member_Register_PaymentPending_Activity.class));
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(LoginActivity.this);
        }
    }

    /**
     * Checks stop at the first failure, in the order: mobile empty, mobile invalid, password
     * empty. For example, an empty mobile field shows "Enter mobile no." without the password
     * being checked. The password is only tested for being empty.
     */
    public void ValidateData() {
        mobile_no = edtxt_mobile_no.getText().toString();
        password = edtxt_password.getText().toString();

        boolean cancel = false;
        View focusView = null;

        if (TextUtils.isEmpty(mobile_no)) {
            AppUtils.alertDialog(act, "Enter mobile no.");
            cancel = true;
            focusView = edtxt_mobile_no;
        } else if (!AppUtils.isValidMobileno(mobile_no)) {
            AppUtils.alertDialog(act, "Enter valid mobile no.");
            cancel = true;
            focusView = edtxt_mobile_no;
        } else if (TextUtils.isEmpty(password)) {
            AppUtils.alertDialog(act, "Enter password");
            cancel = true;
            focusView = edtxt_password;
        }

        if (cancel) {
            // Every failing branch sets focusView, so it is not null here; focus moves to the
            // field the alert named.
            focusView.requestFocus();
        } else {
            if (AppUtils.isNetworkAvailable(act)) {
                List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
                // The server expects the form fields Mobile and Password. The values are sent
                // exactly as typed, without trimming.
                paramsList.add(new BasicNameValuePair("Mobile", "" + mobile_no));
                paramsList.add(new BasicNameValuePair("Password", "" + password));
                executeLoginRequest(paramsList);
            } else {
                AppUtils.alertDialog(act, getResources().getString(R.string.txt_networkAlert));
            }
        }
    }

    private void executeLoginRequest(final List<NameValuePair> paramsList) {
        try {
            // The network is checked again here, so a call from anywhere gets the same alert.
            if (AppUtils.isNetworkAvailable(act)) {
                // Runs on the thread pool executor, so the request does not wait behind other
                // AsyncTasks queued on the default serial executor.
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected void onPreExecute() {
                        // onPreExecute runs on the UI thread before doInBackground, so the dialog
                        // is showing before the request starts.
                        AppUtils.showProgressDialog(act);
                    }

                    @Override
                    protected String doInBackground(Void... params) {
                        // Stays empty when the call throws. onPostExecute then fails to parse the
                        // empty text and shows the exception dialog instead of a message.
                        String response = "";
                        try {
                            response = AppUtils.callWebServiceWithMultiParam(act, paramsList, QueryUtils.methodToLogin, TAG);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return response;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        try {
                            // Dismissed first, so every outcome below, including a parse error,
                            // closes the dialog.
                            AppUtils.dismissProgressDialog();
                            JSONObject mainResponse = new JSONObject(result);
                            // The reply is JSON with Status, Message and Data. Status is compared
                            // with True ignoring case, so TRUE also counts as success.
                            if (mainResponse.getString("Status").equalsIgnoreCase("True")) {
                                JSONArray jsonArrayData = mainResponse.getJSONArray("Data");
                                // Only the first profile in Data is used; an empty array throws
                                // and ends in the exception dialog.
                                JSONObject objProfile = jsonArrayData.getJSONObject(0);
                                if (objProfile.getString("IsPaymentSuccess").equalsIgnoreCase("True")) {
                                    saveLoginUserInfo(jsonArrayData);
                                } else {
                                    // The registration fee is unpaid: the member goes to the payment step.
                                    Intent intent = new Intent(act, Member_Register_PaymentPending_Activity.class);
                                    // The payment screen receives the member's details; the
                                    // Donorid extra is filled from the Aid field.
                                    intent.putExtra("MemberID", "" + objProfile.getString("MemberID"));
                                    intent.putExtra("Donorid", "" + objProfile.getString("Aid"));
                                    intent.putExtra("Name", "" + objProfile.getString("Name"));
                                    intent.putExtra("Mobile", "" + objProfile.getString("Mobile"));
                                    intent.putExtra("Email", "" + objProfile.getString("Email"));
                                    intent.putExtra("Password", "" + objProfile.getString("Password"));
                                    startActivity(intent);
                                    // Finishing removes this screen, so back from the payment
                                    // screen does not return to the login form.
                                    finish();
                                }
                            } else {
                                AppUtils.alertDialog(act, mainResponse.getString("Message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showExceptionDialog(act);
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                AppUtils.alertDialog(act, getResources().getString(R.string.txt_networkAlert));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(act);
        }
    }

    /**
     * Reads the first profile and writes it in one edit. clear() drops any earlier member's
     * values. A missing key makes getString throw before commit, so nothing is saved, the login
     * flag stays unset and the exception dialog appears. Member_ID takes Aid and MemberReferName
     * takes MemberID. SpouseDOB, MarrigeDate and RTS (stored as the joining date) pass through
     * getDateFromAPIDate, while DOB is stored unchanged.
     */
    private void saveLoginUserInfo(JSONArray jsonArrayProfile) {
        try {
            JSONObject objProfile = jsonArrayProfile.getJSONObject(0);

            AppController.getSpUserInfo().edit().clear()
                    .putString(SPUtils.USER_TYPE, "Member")
                    .putString(SPUtils.Member_ID, objProfile.getString("Aid"))
                    .putString(SPUtils.MemberReferName, objProfile.getString("MemberID"))
                    .putString(SPUtils.MemberName, objProfile.getString("Name"))
                    .putString(SPUtils.MemberMobileNo, objProfile.getString("Mobile"))
                    .putString(SPUtils.MemberEmail, objProfile.getString("Email"))
                    .putString(SPUtils.MemberFatherName, objProfile.getString("FatherName"))
                    .putString(SPUtils.MemberDOB, objProfile.getString("DOB"))
                    .putString(SPUtils.MemberAddress, objProfile.getString("Addrs"))
                    .putString(SPUtils.MemberEducation, objProfile.getString("Qualification"))
                    .putString(SPUtils.MemberBusinessName, objProfile.getString("Occupation"))
                    .putString(SPUtils.MemberBusinessAddress, objProfile.getString("OccuAddress"))
                    .putString(SPUtils.MemberWifeName, objProfile.getString("SpouseName"))
                    .putString(SPUtils.MemberWifeofDOB, AppUtils.getDateFromAPIDate(objProfile.getString("SpouseDOB")))
                    .putString(SPUtils.MemberWeddingofDate, AppUtils.getDateFromAPIDate(objProfile.getString("MarrigeDate")))
                    .putString(SPUtils.MemberBloodGroup, objProfile.getString("BloodGroup"))
                    .putString(SPUtils.MemberHobby, objProfile.getString("Hobby"))
                    .putString(SPUtils.MemberIsPaymentSuccess, objProfile.getString("IsPaymentSuccess"))
                    .putString(SPUtils.MemberIsProfileUpdate, objProfile.getString("IsProfileUpdate"))
                    .putString(SPUtils.MemberActiveSts, objProfile.getString("ActiveStatus"))
                    .putString(SPUtils.MemberDOJ, AppUtils.getDateFromAPIDate(objProfile.getString("RTS")))
                    .putString(SPUtils.MemberMaritalStatus, objProfile.getString("WeddingStatus"))
                    .putString(SPUtils.MemberUserPic, objProfile.getString("ProfilePhoto"))
                    .putString(SPUtils.MemberSpousePic, objProfile.getString("SpousePhoto"))
                    .commit();

            // The flag lives in its own preference file and is committed only after the profile
            // commit returns, so HomeActivity's onResume never sees the flag without the profile.
            AppController.getSpIsLogin().edit().putBoolean(SPUtils.IS_LOGIN, true).commit();

            // A new HomeActivity is started and this screen is finished, so back does not return
            // to the login form.
            Intent intent = new Intent(act, HomeActivity.class);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(act);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Closes a progress dialog that is still open if the screen is destroyed while the
            // request is running.
            AppUtils.dismissProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(LoginActivity.this);
        }
        System.gc();
    }
}
