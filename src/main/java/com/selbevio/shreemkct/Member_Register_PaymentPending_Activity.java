/*
 * Runs the payment step of member registration: it collects donation remarks, registers the donor
 * with the server, opens the payment gateway and reports the gateway's result back to the server.
 * onCreate shows the step 2 panel at once and fills the donor fields from intent extras.
 * ValidateData2 checks the remarks and, after a 500 ms delay, startdonationRequest posts the donor
 * data to the first registration method. On success the returned RefNo becomes the gateway order
 * id. The gateway result comes back through onActivityResult and is sent to the second
 * registration method. When both the server and the gateway report success,
 * Member_Register_Second_Activity opens with the donor details. The fields name, mobile_no, email,
 * password, remarks and Donorid carry values from one step to the next.
 */
package com.selbevio.shreemkct;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.test.pg.secure.pgsdkv4.PGConstants;
import com.test.pg.secure.pgsdkv4.PaymentGatewayPaymentInitializer;
import com.test.pg.secure.pgsdkv4.PaymentParams;
import com.selbevio.shreemkct.Utils.AppUtils;
import com.selbevio.shreemkct.Utils.QueryUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Member_Register_PaymentPending_Activity extends AppCompatActivity {

    /**
     * Passed as the tag argument to both callWebServiceWithMultiParam calls.
     */
    private static final String TAG = "Member_Register_First_Activity";
    ImageView img_user, iv_title_toolbar, img_menu;
    TextView txt_heading_toolbar;

    Activity act;
    /**
     * Shared state read by both requests and the gateway setup. Of these, only donate_amount has
     * an initial value, and its "521" is the amount sent both in the request JSON and in
     * PaymentParams.
     */
    String member_mobile,name,mobile_no,email,password,Donorid,remarks,donate_amount = "521";
    /**
     * The two registration panels; every handler that switches between them shows one and hides
     * the other.
     */
    LinearLayout ll_register_1,ll_register_2;

    //register 1
    TextView txt_member_name;
    TextInputEditText edtxt_member_mobile_no,edtxt_name,edtxt_mobile_no,edtxt_email_id,edtxt_password,edtxt_remarks,edtxt_donate_amount;
    Button btn_submit;

    //register 2
    Button btn_payment_submit,btn_payment_back,btn_cancel;

    /**
     * Fixed address values copied into both the request JSON and PaymentParams, so the two always
     * carry the same city, state, address and zip code.
     */
    String s_city = "test city", s_state = "0", s_address = "test address", s_ZIPCODE = "123456";
    TelephonyManager telephonyManager;

    /**
     * Binds the shared toolbar views, so it has to run after setContentView. The back arrow
     * returns from the step 2 panel to the step 1 panel rather than closing. Because onCreate
     * opens on step 2, the first back press shows step 1, and a back press on step 1 finishes the
     * activity.
     */
    public void SetupToolbar() {
        img_menu = findViewById(R.id.img_menu);
        img_user = findViewById(R.id.img_user);
        iv_title_toolbar = findViewById(R.id.iv_title_toolbar);
        txt_heading_toolbar = findViewById(R.id.txt_heading_toolbar);

        img_user.setVisibility(View.GONE);
        iv_title_toolbar.setVisibility(View.GONE);
        txt_heading_toolbar.setVisibility(View.VISIBLE);

        txt_heading_toolbar.setText("Registration Step 1");
        img_menu.setImageResource(R.drawable.ic_left_arrow_white_24dp);

        img_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ll_register_2.getVisibility() == View.VISIBLE){
                    ll_register_1.setVisibility(View.VISIBLE);
                    ll_register_2.setVisibility(View.GONE);
                    txt_heading_toolbar.setText("Registration Step 1");
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_register_first);

        // All view binding happens inside this try. An exception part way through leaves the later
        // views unbound, and it is only printed.
        try {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("");

            // Must come before the heading is set further down, because this call assigns
            // txt_heading_toolbar.
            SetupToolbar();
            act = this;
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

            ll_register_1 = (LinearLayout) findViewById(R.id.ll_register_1);
            txt_member_name = (TextView) findViewById(R.id.txt_member_name);
            edtxt_member_mobile_no = (TextInputEditText) findViewById(R.id.edtxt_member_mobile_no);
            edtxt_name = (TextInputEditText) findViewById(R.id.edtxt_name);
            edtxt_mobile_no = (TextInputEditText) findViewById(R.id.edtxt_mobile_no);
            edtxt_email_id = (TextInputEditText) findViewById(R.id.edtxt_email_id);
            edtxt_password = (TextInputEditText) findViewById(R.id.edtxt_password);
            btn_submit = (Button)findViewById(R.id.btn_submit);
            btn_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.hideKeyboardOnClick(act, view);
                    ValidateData();
                }
            });

            ll_register_2 = (LinearLayout) findViewById(R.id.ll_register_2);
            edtxt_donate_amount = (TextInputEditText) findViewById(R.id.edtxt_donate_amount);
            edtxt_remarks = (TextInputEditText) findViewById(R.id.edtxt_remarks);

            btn_payment_submit = (Button) findViewById(R.id.btn_payment_submit);
            btn_cancel = (Button) findViewById(R.id.btn_cancel);
            btn_payment_back = (Button) findViewById(R.id.btn_payment_back);

            btn_payment_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.hideKeyboardOnClick(act, view);
                    ValidateData2();
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            btn_payment_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            // The activity opens directly on the payment panel. The step 1 panel is reached only
            // through the toolbar back arrow.
            ll_register_1.setVisibility(View.GONE);
            ll_register_2.setVisibility(View.VISIBLE);
            txt_heading_toolbar.setText("Registration Step 2");

            if (!getIntent().getExtras().equals(null)) {
                // The "" prefix turns a missing extra into the text "null" instead of null. For
                // example, with no "Email" extra the field becomes "null", and that value is later
                // sent to the server and the gateway. MemberID is stored in member_mobile and sent
                // back as MemberID.
                member_mobile = "" + getIntent().getStringExtra("MemberID");
                Donorid = "" + getIntent().getStringExtra("Donorid");
                name = "" + getIntent().getStringExtra("Name");
                mobile_no = "" + getIntent().getStringExtra("Mobile");
                email = "" + getIntent().getStringExtra("Email");
                password = "" + getIntent().getStringExtra("Password");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Step 1
    public void ValidateData() {
        // Reads the step 1 fields, overwriting any values taken from the intent extras. The checks
        // run in a fixed order, and only the first one that fails is reported.
        member_mobile = edtxt_member_mobile_no.getText().toString();
        name = edtxt_name.getText().toString();
        mobile_no = edtxt_mobile_no.getText().toString();
        email = edtxt_email_id.getText().toString();
        password = edtxt_password.getText().toString();

        // focusView is set in every branch that sets cancel, so it is non-null whenever cancel is
        // true.
        boolean cancel = false;
        View focusView = null;

        if (TextUtils.isEmpty(member_mobile)) {
            AppUtils.alertDialog(act, "Enter member mobile no.");
            cancel = true;
            focusView = edtxt_member_mobile_no;
        } else if (!AppUtils.isValidMobileno(member_mobile)) {
            AppUtils.alertDialog(act, "Enter valid member mobile no.");
            cancel = true;
            focusView = edtxt_member_mobile_no;
        } else if (TextUtils.isEmpty(name)) {
            AppUtils.alertDialog(act, "Enter name");
            cancel = true;
            focusView = edtxt_name;
        } else if (name.startsWith(" ")) {
            AppUtils.alertDialog(act, "Invalid name start with space");
            cancel = true;
            focusView = edtxt_name;
        } else if (name.matches("  ")) {
            AppUtils.alertDialog(act, "Invalid name format");
            cancel = true;
            focusView = edtxt_name;
        } else if (TextUtils.isEmpty(mobile_no)) {
            AppUtils.alertDialog(act, "Enter mobile no.");
            cancel = true;
            focusView = edtxt_mobile_no;
        } else if (!AppUtils.isValidMobileno(mobile_no)) {
            AppUtils.alertDialog(act, "Enter valid mobile no.");
            cancel = true;
            focusView = edtxt_mobile_no;
        } else if (TextUtils.isEmpty(email)) {
            AppUtils.alertDialog(act, "Enter emaild id.");
            cancel = true;
            focusView = edtxt_email_id;
        } else if (AppUtils.isValidMail(email.trim())) {
            AppUtils.alertDialog(act, "You did not enter a valid emaild id.");
            cancel = true;
            focusView = edtxt_email_id;
        } else if (TextUtils.isEmpty(password)) {
            AppUtils.alertDialog(act, "Enter password");
            cancel = true;
            focusView = edtxt_password;
        } else if (password.startsWith(" ")) {
            AppUtils.alertDialog(act, "Invalid password start with space");
            cancel = true;
            focusView = edtxt_password;
        } else if (password.length() < 6) {
            AppUtils.alertDialog(act, "Enter password atleast 6 digits");
            cancel = true;
            focusView = edtxt_password;
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            // After a successful validation with the network up, the switch to step 2 is delayed
            // by 500 ms.
            if (AppUtils.isNetworkAvailable(act)) {
                final Runnable r = new Runnable() {
                    public void run() {
                        ll_register_1.setVisibility(View.GONE);
                        ll_register_2.setVisibility(View.VISIBLE);
                        txt_heading_toolbar.setText("Registration Step 2");
                    }
                };

                // The Handler is created on the UI thread inside a click handler, so the posted
                // Runnable also runs on the UI thread and can change the views.
                final Handler handler = new Handler();
                handler.postDelayed(r, 500);

            } else {
                AppUtils.alertDialog(act, getResources().getString(R.string.txt_networkAlert));
            }
        }
    }

    //Step 2
    public void ValidateData2(){
        // Remarks is the only field this step validates. It must be non-empty and must not start
        // with a space.
        remarks = edtxt_remarks.getText().toString();

        boolean cancel = false;
        View focusView = null;

        if (TextUtils.isEmpty(remarks)) {
            AppUtils.alertDialog(act, "Enter donation remarks");
            cancel = true;
            focusView = edtxt_remarks;
        } else if (remarks.startsWith(" ")) {
            AppUtils.alertDialog(act, "Invalid donation remarks start with space");
            cancel = true;
            focusView = edtxt_remarks;
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            // The network is checked here and again inside startdonationRequest. The second check
            // covers a connection lost during the 500 ms delay.
            if (AppUtils.isNetworkAvailable(act)) {
                final Runnable r = new Runnable() {
                    public void run() {
                        startdonationRequest();
                    }
                };

                final Handler handler = new Handler();
                handler.postDelayed(r, 500);

            } else {
                AppUtils.alertDialog(act, getResources().getString(R.string.txt_networkAlert));
            }
        }
    }

    /**
     * Builds the form for the first registration call. It includes a JSON copy of the gateway
     * parameters, so the server receives the same values that OnlinePaymentRedirection later gives
     * the gateway.
     */
    private void startdonationRequest() {
        try {
            if (AppUtils.isNetworkAvailable(act)) {
                List<NameValuePair> postparam = new ArrayList<NameValuePair>();
                JSONObject obj = new JSONObject();
                obj.put("API_KEY", "YOUR_API_KEY");
                // Commas in the amount become spaces; with the fixed "521" the value does not
                // change.
                obj.put("AMOUNT", ""+donate_amount.trim().replace(",", " "));
                obj.put("EMAIL", ""+email);
                obj.put("NAME", ""+name);
                obj.put("PHONE", ""+mobile_no);
                // Left empty because the order id, RefNo, is returned by the server in the
                // response to this request.
                obj.put("ORDER_ID", "");
                obj.put("CURRENCY", "INR");
                obj.put("DESCRIPTION", "" + remarks);
                obj.put("CITY", "" + s_city);
                obj.put("STATE", "" + s_state);
                obj.put("ADD_1", "" + s_address);
                obj.put("ADD_2", "");
                obj.put("ZIPCODE", "" + s_ZIPCODE);
                obj.put("COUNTRY", "IND");
                obj.put("RETURN_URL", "https://www.google.co.in/");
                obj.put("MODE", "TEST");
                obj.put("UDF1", "udf1");
                obj.put("UDF2", "udf2");
                obj.put("UDF3", "udf3");
                obj.put("UDF4", "udf4");
                obj.put("UDF5", "udf5");

                // MemberID carries member_mobile, which is either the MemberID extra or the step 1
                // member mobile field, depending on which set it last.
                postparam.add(new BasicNameValuePair("MemberID", "" + member_mobile));
                postparam.add(new BasicNameValuePair("DonerName", "" + name));
                postparam.add(new BasicNameValuePair("DonerMobile", "" + mobile_no));
                postparam.add(new BasicNameValuePair("DonerEmail", "" + email));
                postparam.add(new BasicNameValuePair("Password", "" + password));
                postparam.add(new BasicNameValuePair("RequestString", "" + obj.toString()));
                postparam.add(new BasicNameValuePair("DonerID", "" + Donorid));
                postparam.add(new BasicNameValuePair("Device", "" + AppUtils.getDeviceID(act)));

                // Starts an asynchronous request and returns at once; the flow continues in its
                // onPostExecute.
                executeRegister1Request(postparam);

            } else {
                AppUtils.alertDialog(act, getResources().getString(R.string.txt_networkAlert));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(act);
        }
    }

    /**
     * Posts to QueryUtils.methodToRegistration1st on the thread pool and reacts on the UI thread.
     * When there is no network it does nothing and shows no alert.
     */
    private void executeRegister1Request(final List<NameValuePair> postParameters) {
        try {

            if (AppUtils.isNetworkAvailable(act)) {
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        AppUtils.showProgressDialog(act);
                    }

                    // Runs off the UI thread. On failure it returns "", which new JSONObject("")
                    // rejects in onPostExecute, so the user sees the exception dialog.
                    protected String doInBackground(Void... urls) {
                        String response = null;
                        try {
                            response = AppUtils.callWebServiceWithMultiParam(act, postParameters, QueryUtils.methodToRegistration1st, TAG);
                        } catch (Exception e) {
                            e.printStackTrace();
                            response = "";
                        }
                        return response;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        try {
                            // Dismissed before parsing, so the progress dialog closes on every
                            // outcome, including parse failures.
                            AppUtils.dismissProgressDialog();
                            JSONObject mainResponse = new JSONObject(result);
                            String Status = mainResponse.getString("Status");
                            // The comparison ignores case, so "true" and "TRUE" also count as
                            // success. Only the first element of Data is read. Its DonerID
                            // replaces the value from the extras and is sent later with the
                            // payment result and to the next screen.
                            if (Status.equalsIgnoreCase("True")) {
                                JSONArray jsonArray = mainResponse.getJSONArray("Data");
                                JSONObject innr_obj = jsonArray.getJSONObject(0);
                                Donorid = innr_obj.getString("DonerID");
                                // The server's RefNo becomes the gateway order id. The gateway
                                // returns it as order_id, which is then sent back as RefNo.
                                OnlinePaymentRedirection(innr_obj.getString("RefNo"));
                            } else {
                                AppUtils.alertDialog(act, mainResponse.getString("Message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showExceptionDialog(act);
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(act);
        }
    }

    /**
     * Fills PaymentParams from the shared fields and starts the gateway with this activity as the
     * host. The gateway's outcome arrives in onActivityResult.
     */
    private void OnlinePaymentRedirection(String orderid) {

        try {
            PaymentParams mPaymentParams = new PaymentParams();
            mPaymentParams.setAPiKey("YOUR_API_KEY");
            mPaymentParams.setAmount(donate_amount.trim());
            mPaymentParams.setEmail(email);
            mPaymentParams.setName("" + name);
            // Commas in the phone number become spaces. For example, "98,76" becomes "98 76".
            mPaymentParams.setPhone("" + mobile_no.trim().replace(",", " "));
            mPaymentParams.setOrderId(orderid);
            mPaymentParams.setCurrency("INR");
            mPaymentParams.setDescription(remarks);

            // An empty city is replaced with "city". With the default "test city", the first
            // branch applies and sends "test city".
            if (!s_city.equalsIgnoreCase(""))
                mPaymentParams.setCity(s_city.trim()
                        .replace(",", " "));
            else
                mPaymentParams.setCity("city");

            mPaymentParams.setState(s_state.trim().replaceAll(",", " "));
            mPaymentParams.setAddressLine1(s_address.trim().replaceAll(",", " "));
            mPaymentParams.setAddressLine2("abc");
            mPaymentParams.setZipCode(s_ZIPCODE.trim().replace(",", " "));
            mPaymentParams.setCountry("IND");
            mPaymentParams.setReturnUrl("https://www.google.co.in/");
            mPaymentParams.setMode("TEST");
            mPaymentParams.setUdf1("udf1");
            mPaymentParams.setUdf2("udf2");
            mPaymentParams.setUdf3("udf3");
            mPaymentParams.setUdf4("udf4");
            mPaymentParams.setUdf5("udf5");
            PaymentGatewayPaymentInitializer mPaymentGatewayPaymentInitializer = new PaymentGatewayPaymentInitializer(
                    mPaymentParams, act);
            mPaymentGatewayPaymentInitializer.initiatePaymentProcess();

        } catch (Exception e) {
            Log.e("gateway failed : ", "" + e.getMessage());
            AppUtils.showExceptionDialog(act);
        }
    }

    /**
     * A result with request code 123 is ignored. Any other request code with RESULT_OK is treated
     * as the gateway's answer. A non-OK result is only logged.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Check if the request code is the same we passed when firing the
        // intent.
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 123:
                    break;
                default:
                    try {
                        String paymentResponse = intent
                                .getStringExtra(PGConstants.PAYMENT_RESPONSE);
                        System.out.println("paymentResponse: " + paymentResponse);
                        // The text "null" in the response extra is treated as a failed
                        // transaction, and the user gets a dialog that finishes back to home.
                        if (paymentResponse.equals("null")) {
                            System.out.println("Transaction Error!");
                            AppUtils.alertDialogWithHomeFinish(act, "Transaction Error!");
                        } else {
                            // Text that is not valid JSON throws a JSONException, which is only
                            // printed, so nothing is sent to the server.
                            startAfterPaymentRequest(new JSONObject(paymentResponse));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } else {
            Log.e("MainActivity", "Failed to pick contact");
        }

    }

    /**
     * Reads response_message and order_id from the gateway JSON. If either key is missing, the
     * JSONException is printed and the second registration request is never sent.
     */
    private void startAfterPaymentRequest(JSONObject paymentResponse) {
        try {
            List<NameValuePair> postparam = new ArrayList<NameValuePair>();
            postparam.add(new BasicNameValuePair("ResponseString", "" + paymentResponse.toString()));
            postparam.add(new BasicNameValuePair("PaymentStatus", "" + paymentResponse.getString("response_message")));
            postparam.add(new BasicNameValuePair("RefNo", "" + paymentResponse.getString("order_id")));
            // The same Donorid set by the first registration response ties this payment record to
            // that donor.
            postparam.add(new BasicNameValuePair("DonerID", "" + Donorid));
            postparam.add(new BasicNameValuePair("Device", "" + AppUtils.getDeviceID(act)));
            executeToAfterOnlinePaymentRequest(postparam, paymentResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts the payment result to QueryUtils.methodToRegistration2nd and uses two checks to decide
     * what happens next. Server Status "True" with gateway response_code "0" goes on to the second
     * registration screen. Server True with any other response code shows the gateway's message.
     * Any other server Status shows the server's Message.
     */
    private void executeToAfterOnlinePaymentRequest(final List<NameValuePair> postParameters, final JSONObject onlineafterresponse) {
        try {
            if (AppUtils.isNetworkAvailable(act)) {
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected void onPreExecute() {
                        AppUtils.showProgressDialog(act);
                    }

                    protected String doInBackground(Void... urls) {
                        String response = null;
                        try {
                            response = AppUtils.callWebServiceWithMultiParam(act, postParameters, QueryUtils.methodToRegistration2nd, TAG);
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showExceptionDialog(act);
                            response = "";
                        }
                        return response;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        try {
                            AppUtils.dismissProgressDialog();
                            JSONObject mainResponse = new JSONObject(result);
                            // Both checks ignore case. The gateway's response_code is judged only
                            // after the server has accepted the record.
                            if (mainResponse.getString("Status").equalsIgnoreCase("True")) {
                                if (onlineafterresponse.getString("response_code").equalsIgnoreCase("0")) {

                                    // Hands the donor details to the next screen. finish() then
                                    // removes this activity, so pressing back does not return to
                                    // the payment panel.
                                    Intent intent = new Intent(act, Member_Register_Second_Activity.class);
                                    intent.putExtra("Donorid", "" + Donorid);
                                    intent.putExtra("Name", "" + name);
                                    intent.putExtra("Mobile", "" + mobile_no);
                                    intent.putExtra("Email", "" + email);
                                    intent.putExtra("Password", "" + password);
                                    startActivity(intent);
                                    finish();

                                } else {
                                    AppUtils.alertDialogWithFinishHome(act, onlineafterresponse.getString("response_message"));
                                }
                            } else {
                                AppUtils.alertDialogWithHomeFinish(act, mainResponse.getString("Message"));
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
}
