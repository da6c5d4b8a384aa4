/*
 * Collects a donation either online or offline, validates the form, and sends it to the server as
 * name/value pairs. The login flag in shared preferences decides the source of donor details: a
 * guest types them in, while a signed-in member's come from the saved profile. For the online
 * path, the first server call returns a RefNo; that value goes to the payment gateway SDK as the
 * order id. The gateway's result comes back through onActivityResult and is reported to a second
 * server endpoint. For the offline path, a reference number, date, transfer type and a receipt
 * photo from the camera or gallery are uploaded in a single call. Validation, request building and
 * result handling share the activity's donor, amount and receipt fields, so each request must be
 * built right after its validate method fills them.
 */
package com.selbevio.shreemkct;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.test.pg.secure.pgsdkv4.PGConstants;
import com.test.pg.secure.pgsdkv4.PaymentGatewayPaymentInitializer;
import com.test.pg.secure.pgsdkv4.PaymentParams;
import com.selbevio.shreemkct.Utils.AppController;
import com.selbevio.shreemkct.Utils.AppUtils;
import com.selbevio.shreemkct.Utils.QueryUtils;
import com.selbevio.shreemkct.Utils.SPUtils;
import com.selbevio.shreemkct.Utils.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Donation_Amount_Activity extends AppCompatActivity   implements AdapterView.OnItemSelectedListener{
    /**
     * Log tag, also passed to every AppUtils.callWebServiceWithMultiParam call in this class.
     */
    private static final String TAG = "Donation_Amount_Activity";
    /**
     * Records which option was picked in the photo dialog, set in selectImage before the camera or
     * gallery is launched.
     */
    String userChoosenTask;
    /**
     * Request code for the camera capture; onActivityResult matches it to route the result to
     * onCaptureImageResult.
     */
    private int REQUEST_CAMERA=0;
    /**
     * Request code for the gallery chooser; onActivityResult matches it to route the result to
     * onSelectFromGalleryResult.
     */
    private int SELECT_FILE=1;
    /**
     * Set to this activity in onCreate and used as the context for dialogs, permission helpers and
     * web calls; it is null until onCreate runs.
     */
    Activity act;
    ImageView img_menu,img_user,iv_title_toolbar;
    TextView txt_heading_toolbar;
    TelephonyManager telephonyManager;

    RadioButton rb_offline,rb_online;

    TextInputEditText edtxt_donator_name,edtxt_email_id,edtxt_mobile_no,edtxt_donate_amount,edtxt_remarks,edtxt_ref_no,edtxt_txn_date,edtxt_donate_amount_offline,edtxt_remarks_offline,edtxt_address;
    LinearLayout ll_register_1,ll_register_2,ll_offline;
    RadioGroup rg_pay_mode;
    Button btn_donate_payment_submit,btn_submit,btn_donate_payment_submit_offfline;
    /**
     * paymode starts as "Online" to match the radio button label and is sent as PaymentType.
     * whichdate tells the date listener which field to fill. The off_ fields hold the offline form
     * values read by the offline validators.
     */
    String paymode="Online",whichdate="",donate_amount="",off_reff_no="",off_txn_date="" , off_donot_amount="" ,  off_transfer_type="";
    DatePickerDialog datePickerDialog;
    Calendar myCalendar;
    SimpleDateFormat sdf;
    Spinner spinner_type;
    ArrayAdapter<String> dataAdapter;
    /**
     * Receipt image from the camera or gallery. It stays null until a pick succeeds, and the
     * offline validators refuse to submit while it is null.
     */
    Bitmap bitmapself;
    ImageView iv_Profile_Pic,iv_upload;

    /**
     * Defaults for fields the form never asks for. They fill the gateway JSON and PaymentParams.
     * DonerType is overwritten with "G" (guest) or "M" (member) by each validator.
     */
    String s_email="test@gmail.com",donator_name,donarid,email_id,mobile_no,s_city="test city",address,s_state="0" , remarks ,s_address="test address",s_ZIPCODE="123456",DonerType="G";

    /**
     * Turns the shared toolbar into a titled "Donation" bar whose left icon is a back arrow that
     * closes this screen.
     */
    public void SetupToolbar()
    {
        img_menu = findViewById(R.id.img_menu);
        img_user = findViewById(R.id.img_user);
        iv_title_toolbar = findViewById(R.id.iv_title_toolbar);
        txt_heading_toolbar = findViewById(R.id.txt_heading_toolbar);
        img_user.setVisibility(View.GONE);
        iv_title_toolbar.setVisibility(View.GONE);
        txt_heading_toolbar.setVisibility(View.VISIBLE);
        txt_heading_toolbar.setText("Donation");
        img_menu.setImageResource(R.drawable.ic_left_arrow_white_24dp);
        img_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }


    /**
     * Builds the whole screen inside one try block. An exception at any step is only printed, so
     * every listener registered after that step stays unattached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate_amount);
        try
        {
            // Vector support and the support action bar are set up first because SetupToolbar
            // looks up views inside the toolbar layout.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            getSupportActionBar().setTitle("");
            SetupToolbar();

            act=Donation_Amount_Activity.this;
            // Keeps the soft keyboard hidden when the screen opens, even though some inputs
            // request focus below.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);


            rg_pay_mode=findViewById(R.id.rg_pay_mode);
            rb_offline=findViewById(R.id.rb_offline);
            rb_online=findViewById(R.id.rb_online);

            ll_register_1=findViewById(R.id.ll_register_1);
            edtxt_donator_name=findViewById(R.id.edtxt_donator_name);
            edtxt_email_id=findViewById(R.id.edtxt_email_id);
            edtxt_address=findViewById(R.id.edtxt_address);
            edtxt_mobile_no=findViewById(R.id.edtxt_mobile_no);


            ll_register_2=findViewById(R.id.ll_register_2);
            edtxt_donate_amount=findViewById(R.id.edtxt_donate_amount);
            edtxt_remarks=findViewById(R.id.edtxt_remarks);
            btn_donate_payment_submit=findViewById(R.id.btn_donate_payment_submit);


            ll_offline=findViewById(R.id.ll_offline);
            edtxt_ref_no=findViewById(R.id.edtxt_ref_no);
            edtxt_txn_date=findViewById(R.id.edtxt_txn_date);
            edtxt_donate_amount_offline=findViewById(R.id.edtxt_donate_amount_offline);
            edtxt_remarks_offline=findViewById(R.id.edtxt_remarks_offline);
            spinner_type=findViewById(R.id.spinner_type);
            iv_Profile_Pic=findViewById(R.id.iv_Profile_Pic);
            iv_upload=findViewById(R.id.iv_upload);
            btn_donate_payment_submit_offfline=findViewById(R.id.btn_donate_payment_submit_offfline);



            // The online submit button only hides the keyboard and shows an alert; nothing in this
            // listener calls ValidateData or ValidateData2.
            btn_donate_payment_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {

                    // hide keyboard
                    AppUtils.hideKeyboardOnClick(Donation_Amount_Activity.this,v);
                    AppUtils.alertDialog(act,"Payment Gateway Not Available.");
                }
            });

            // Offline submit picks the validator by login state: members use ValidateData2offline
            // with profile data, and guests use ValidateDataoffline with the typed donor fields.
            btn_donate_payment_submit_offfline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // hide keyboard
                    AppUtils.hideKeyboardOnClick(Donation_Amount_Activity.this,v);

                    if (AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false))
                    {
                        ValidateData2offline();
                    }
                    else
                    {
                        ValidateDataoffline();
                    }
                }
            });



            // Initial layout for the default Online mode: members see only the amount section, and
            // guests see both the donor-detail and amount sections.
            if (AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false))
            {
                edtxt_donate_amount.requestFocus();

                ll_register_1.setVisibility(View.GONE);
                ll_register_2.setVisibility(View.VISIBLE);
                // The 50 passed to setMargins is in pixels, not dp, so the gap it opens above the
                // amount section differs with screen density.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_register_2.getLayoutParams();
                params.setMargins(0,50, 0, 0);
                ll_register_2.setLayoutParams(params);
            }
            else
            {
                ll_register_1.setVisibility(View.VISIBLE);
                ll_register_2.setVisibility(View.VISIBLE);
            }



            // Switches sections when the payment mode changes. The layout set in onCreate is
            // repeated here for Online so that switching back from Offline restores it.
            rg_pay_mode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The mode is decided by the checked button's visible text. Any label other
                    // than exactly "Online" is treated as Offline, so renaming the Online button
                    // would break this test.
                    if(((RadioButton)group.findViewById(checkedId)).getText().equals("Online"))
                    {
                        paymode="Online";

                        if (AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false))
                        {
                            edtxt_donate_amount.requestFocus();

                            ll_register_1.setVisibility(View.GONE);
                            ll_register_2.setVisibility(View.VISIBLE);
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_register_2.getLayoutParams();
                            params.setMargins(0,50, 0, 0);
                            ll_register_2.setLayoutParams(params);
                        }
                        else
                        {
                            ll_register_1.setVisibility(View.VISIBLE);
                            ll_register_2.setVisibility(View.VISIBLE);
                        }


                        ll_offline.setVisibility(View.GONE);
                    }
                    else
                    {
                        // Offline hides the online amount section but leaves the donor-detail
                        // section as it was, so guests keep typing their details while members
                        // still see none.
                        paymode="Offline";
                        ll_offline.setVisibility(View.VISIBLE);
                        ll_register_2.setVisibility(View.GONE);

                    }
                }
            });

            // Both the preview image and the upload icon open the same photo dialog; its result
            // fills bitmapself and the preview.
            iv_Profile_Pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectImage();

                }
            });
            iv_upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectImage();

                }
            });



            // Pre-fills the transaction date with today in the form day, full month name, year, in
            // the default locale. myCalendar is later reused by the date listener, so it keeps the
            // time of day from this moment.
            myCalendar = Calendar.getInstance();
            sdf = new SimpleDateFormat("dd MMMM yyyy");
            edtxt_txn_date.setText(sdf.format(myCalendar.getTime()));

            // Setting whichdate before opening the picker is what lets the shared date listener
            // know which field to write into.
            edtxt_txn_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    whichdate="edtxt_txn_date";
                    showdatePicker();
                }
            });


            // This is the same view as spinner_type; the activity itself handles selections
            // through onItemSelected.
            Spinner spinner = (Spinner) findViewById(R.id.spinner_type);
            // Spinner click listener
            spinner.setOnItemSelectedListener(this);

            // Spinner Drop down elements
            List<String> categories = new ArrayList<String>();
            // The first entry is a prompt, not a real transfer type; onItemSelected maps it to an
            // empty off_transfer_type.
            categories.add("Deposit From");
            categories.add("NEFT/RTGS/IMPS");
            categories.add("Cheque");
            categories.add("Wallet");

            // Creating adapter for spinner
            dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
            // Drop down layout style

            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // attaching data adapter to spinner
            spinner.setAdapter(dataAdapter);

            // Looks up the last saved guest details by mobile number while a guest types it.
            edtxt_mobile_no.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String str = s.toString().toLowerCase();
                    // The lookup fires on every change once the text is 10 or more characters.
                    // Typing the 10th digit starts one lookup and an 11th starts another; deleting
                    // back to 9 starts none.
                    if(str.length() > 9)
                    {
                        executeGuestdetailautofill(str);

                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Stores the chosen transfer type for the offline request. Until a real option is picked,
     * off_transfer_type stays empty and both offline validators stop with "Select Deposit From".
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // On selecting a spinner item
        String item = parent.getItemAtPosition(position).toString();

        if(item.equalsIgnoreCase("Deposit From"))
        {
            off_transfer_type="";
        }
        else
        {
            off_transfer_type=item;

        }
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }





    /**
     * Validates the guest online form and copies its values into the shared fields. On success it
     * starts startdonationRequest half a second later, which reads those same fields.
     */
    public void ValidateData() //For guest user
    {
        donator_name=edtxt_donator_name.getText().toString();
        mobile_no=edtxt_mobile_no.getText().toString();
        email_id=edtxt_email_id.getText().toString();
        address=edtxt_address.getText().toString();
        donate_amount=edtxt_donate_amount.getText().toString();
        remarks=edtxt_remarks.getText().toString();

        // Guests are sent with type "G" and donor id "0"; the member validators overwrite both.
        DonerType="G";
        donarid= "0";
        String val;
        // Works out up front whether the amount is a multiple of 100, because the else-if chain
        // below can only test a flag. For example, "300" gives 300 % 100 = 0, so val is Y; "250"
        // leaves 50, so val is N and the multiple-of-100 alert appears.
        if(TextUtils.isEmpty(donate_amount))
        {
            val="N";

        }
        else
        {
            // parseInt throws NumberFormatException for text that is not a whole number within int
            // range; this method has no catch around it.
            if(Integer.parseInt(donate_amount) % 100 == 0)
            {
                val="Y";
            }
            else {
                val="N";
            }
        }
        // Only the first failing check in the chain below shows an alert, and focusView records
        // the field to focus for that check.
        boolean cancel = false;
        View focusView = null;
        if (TextUtils.isEmpty(donator_name))
        {
            cancel = true;
            AppUtils.alertDialog(this,"Enter donator name");
            focusView = edtxt_donator_name;
        }
        else if(donator_name.startsWith(" ")) {

            AppUtils.alertDialog(act,"Invalid name start with space");
            focusView = edtxt_donator_name;
            cancel = true;
        }
        else if (TextUtils.isEmpty(mobile_no))
        {
            cancel = true;
            AppUtils.alertDialog(this,"Enter mobile no.");
            focusView = edtxt_mobile_no;
        }
        else if (!AppUtils.isValidMobileno(mobile_no))
        {
            AppUtils.alertDialog(this,"Enter valid mobile no.");
            focusView = edtxt_mobile_no;
            cancel = true;
        }
        else if (TextUtils.isEmpty(email_id))
        {
            cancel = true;
            AppUtils.alertDialog(this,"Enter Emailid no.");
            focusView = edtxt_email_id;
        }
        else if(TextUtils.isEmpty(donate_amount))
        {
            AppUtils.alertDialog(this,"Enter valid donation amount");
            focusView = edtxt_donate_amount;
            cancel = true;
        }
        else if(Integer.parseInt(donate_amount)==0)
        {
            AppUtils.alertDialog(this,"Enter valid donation amount , amount must be greater than zero");
            focusView = edtxt_donate_amount;
            cancel = true;
        }
        else if(val.equalsIgnoreCase("N"))
        {
            AppUtils.alertDialog(this,"Enter donation amount only in multiple of Rs. 100");
            focusView = edtxt_donate_amount;
            cancel = true;
        }
        else if(TextUtils.isEmpty(remarks))
        {
            AppUtils.alertDialog(this,"Enter donation remark");
            focusView = edtxt_remarks;
            cancel = true;
        }
        else if(remarks.startsWith(" ")) {

            AppUtils.alertDialog(act,"Invalid donation remark start with space");
            focusView = edtxt_remarks;
            cancel = true;
        }


        // Because exactly one branch of the chain set cancel, focusView is non-null whenever
        // cancel is true.
        if (cancel)
        {
            // There was an error; focus the first form field with an error.
            focusView.requestFocus();
        } else {
            // The network is checked here and again inside startdonationRequest, since the request
            // runs later on a delayed post.
            if(AppUtils.isNetworkAvailable(this))
            {


                Runnable progressRunnable = new Runnable() {

                    @Override
                    public void run() {
                        startdonationRequest();
                    }
                };

                // A Handler created without arguments posts to the current thread's looper; here
                // that is the UI thread, so startdonationRequest runs on it 500 ms later.
                Handler pdCanceller = new Handler();
                pdCanceller.postDelayed(progressRunnable, 500);



            }
            else
            {
                AppUtils.alertDialog(this,getResources().getString(R.string.txt_networkAlert));
            }
        }
    }

    /**
     * Member version of the online validator. Donor identity comes from the saved profile in
     * shared preferences, with "" when a key is missing, and only the amount and remarks come from
     * the form.
     */
    public void ValidateData2() // For register Users
    {
        donate_amount=edtxt_donate_amount.getText().toString();
        remarks=edtxt_remarks.getText().toString();

        donarid=AppController.getSpUserInfo().getString(SPUtils.Member_ID,"");
        donator_name=AppController.getSpUserInfo().getString(SPUtils.MemberName,"");
        mobile_no=AppController.getSpUserInfo().getString(SPUtils.MemberMobileNo,"");
        email_id=AppController.getSpUserInfo().getString(SPUtils.MemberEmail,"");
        address=AppController.getSpUserInfo().getString(SPUtils.MemberAddress,"");
        DonerType="M";


        String val;
        if(TextUtils.isEmpty(donate_amount))
        {
            val="N";

        }
        else
        {
            if(Integer.parseInt(donate_amount) % 100 == 0)
            {
                val="Y";
            }
            else {
                val="N";
            }
        }
        boolean cancel = false;
        View focusView = null;
        // An empty member id means no usable profile, so the request is blocked before the other
        // profile fields are checked.
        if(donarid.equalsIgnoreCase(""))
        {
            AppUtils.alertDialog(this,"Invalid donar");

            focusView = edtxt_donator_name;
            cancel = true;
        }
        else if(donator_name.equalsIgnoreCase(""))
        {
            cancel = true;
            AppUtils.alertDialog(this,"Donar name missing , complete profile first");
            focusView = edtxt_donator_name;
        }
        else if(mobile_no.equalsIgnoreCase(""))
        {
            cancel = true;
            AppUtils.alertDialog(this,"Donar mobile no missing , complete profile first");
            focusView = edtxt_mobile_no;
        }

        else if(email_id.equalsIgnoreCase(""))
        {
            cancel = true;
            AppUtils.alertDialog(this,"Donar email-id missing , complete profile first");
            focusView = edtxt_email_id;
        }
        else if(TextUtils.isEmpty(donate_amount))
        {
            AppUtils.alertDialog(this,"Enter valid donation amount");
            focusView = edtxt_donate_amount;
            cancel = true;
        }
        else if(Integer.parseInt(donate_amount)==0)
        {
            AppUtils.alertDialog(this,"Enter valid donation amount , amount must be greater than zero");
            focusView = edtxt_donate_amount;
            cancel = true;
        }
        else if(val.equalsIgnoreCase("N"))
        {
            AppUtils.alertDialog(this,"Enter donation amount only in multiple of Rs. 100");
            focusView = edtxt_donate_amount;
            cancel = true;
        }
        else if(TextUtils.isEmpty(remarks))
        {
            AppUtils.alertDialog(this,"Enter donation remarks");
            focusView = edtxt_remarks;
            cancel = true;
        }
        else if(remarks.startsWith(" ")) {

            AppUtils.alertDialog(act,"Invalid donation remark start with space");
            focusView = edtxt_remarks;
            cancel = true;
        }

        if (cancel) {
            // There was an error; focus the first form field with an error.
            focusView.requestFocus();
        } else {

            // On success the request is deferred by 500 ms in the same way as the guest path.
            if(AppUtils.isNetworkAvailable(this))
            {


                Runnable progressRunnable = new Runnable() {

                    @Override
                    public void run() {
                        startdonationRequest();
                    }
                };

                Handler pdCanceller = new Handler();
                pdCanceller.postDelayed(progressRunnable, 500);


            }
            else
            {
                AppUtils.alertDialog(this,getResources().getString(R.string.txt_networkAlert));
            }
        }
    }

    /**
     * Validates the guest offline form. Besides donor details it needs a reference number, a
     * non-zero amount, a transfer type, a receipt image and remarks. On success it schedules
     * startdonationRequestoffline.
     */
    public void ValidateDataoffline() //For guest user
    {

        donator_name=edtxt_donator_name.getText().toString();
        mobile_no=edtxt_mobile_no.getText().toString();
        email_id=edtxt_email_id.getText().toString();
        address=edtxt_address.getText().toString();

        // Offline uses its own amount and remarks inputs, so values typed in the online section
        // are ignored here.
        off_donot_amount=edtxt_donate_amount_offline.getText().toString();
        remarks=edtxt_remarks_offline.getText().toString();

        off_reff_no=edtxt_ref_no.getText().toString();
        remarks=edtxt_remarks_offline.getText().toString();
        // The date is taken as the formatted display text, not as a Calendar value; that text is
        // what is sent as PaymentDate.
        off_txn_date=edtxt_txn_date.getText().toString();


        DonerType="G";
        donarid= "0";

        boolean cancel = false;
        View focusView = null;
        if (TextUtils.isEmpty(donator_name))
        {
            cancel = true;
            AppUtils.alertDialog(this,"Enter donator name");
            focusView = edtxt_donator_name;
        }
        else if(donator_name.startsWith(" "))
        {

            AppUtils.alertDialog(act,"Invalid name start with space");
            focusView = edtxt_donator_name;
            cancel = true;
        }
        else if (TextUtils.isEmpty(mobile_no)) {
            cancel = true;
            AppUtils.alertDialog(this,"Enter mobile no.");
            focusView = edtxt_mobile_no;
        }
        else if (!AppUtils.isValidMobileno(mobile_no)) {
            AppUtils.alertDialog(this,"Enter valid mobile no.");
            focusView = edtxt_mobile_no;
            cancel = true;
        }
        else if (TextUtils.isEmpty(email_id)) {
            cancel = true;
            AppUtils.alertDialog(this,"Enter Emailid ");
            focusView = edtxt_email_id;
        }
        else if (AppUtils.isValidMail(email_id)) {
            cancel = true;
            AppUtils.alertDialog(this,"Enter valid Emailid");
            focusView = edtxt_email_id;
        }
        else if (TextUtils.isEmpty(off_reff_no))
        {
            cancel = true;
            AppUtils.alertDialog(this,"Enter reference no.");
            focusView = edtxt_ref_no;
        }

        else if (TextUtils.isEmpty(off_donot_amount)) {
            cancel = true;
            AppUtils.alertDialog(this,"Enter valid donation amount");
            focusView = edtxt_donate_amount_offline;
        }

        else if (Integer.parseInt(off_donot_amount) == 0) {
            cancel = true;
            AppUtils.alertDialog(this,"Enter valid donation amount , amount must be greater than zero");
            focusView = edtxt_donate_amount_offline;
        }
        else if (TextUtils.isEmpty(off_transfer_type))
        {
            cancel = true;
            AppUtils.alertDialog(this,"Select Deposit From");
            focusView = edtxt_remarks_offline;
        }

        else if (bitmapself==null)
        {
            cancel = true;
            AppUtils.alertDialog(this,"Select Recipt");
            focusView = edtxt_remarks_offline;
        }
        else if(TextUtils.isEmpty(remarks))
        {
            AppUtils.alertDialog(this,"Enter donation remark");
            focusView = edtxt_remarks_offline;
            cancel = true;
        }
        else if(remarks.startsWith(" ")) {

            AppUtils.alertDialog(act,"Invalid donation remark start with space");
            focusView = edtxt_remarks_offline;
            cancel = true;
        }
        if (cancel) {
            // There was an error; focus the first form field with an error.
            focusView.requestFocus();
        } else
        {
            // The network check here is repeated when the delayed request runs 500 ms later.
            if(AppUtils.isNetworkAvailable(this))
            {
                Runnable progressRunnable = new Runnable() {

                    @Override
                    public void run() {
                        startdonationRequestoffline();
                    }
                };

                Handler pdCanceller = new Handler();
                pdCanceller.postDelayed(progressRunnable, 500);


            }
            else
            {
                AppUtils.alertDialog(this,getResources().getString(R.string.txt_networkAlert));
            }
        }
    }

    /**
     * Member version of the offline validator. Identity comes from the saved profile, while the
     * reference, amount, date, transfer type and receipt come from the offline form.
     */
    public void ValidateData2offline() // For register Users
    {
        off_donot_amount=edtxt_donate_amount_offline.getText().toString();
        remarks=edtxt_remarks_offline.getText().toString();

        donarid=AppController.getSpUserInfo().getString(SPUtils.Member_ID,"");
        donator_name=AppController.getSpUserInfo().getString(SPUtils.MemberName,"");
        mobile_no=AppController.getSpUserInfo().getString(SPUtils.MemberMobileNo,"");
        email_id=AppController.getSpUserInfo().getString(SPUtils.MemberEmail,"");
        address=AppController.getSpUserInfo().getString(SPUtils.MemberAddress,"");

        // The reference and date are read before validation so the checks below and the request
        // built later see the same values.
        off_reff_no=edtxt_ref_no.getText().toString();
        remarks=edtxt_remarks_offline.getText().toString();
        off_txn_date=edtxt_txn_date.getText().toString();
        DonerType="M";



        boolean cancel = false;
        View focusView = null;
        if(donarid.equalsIgnoreCase(""))
        {
            AppUtils.alertDialog(this,"Invalid donar");

            focusView = edtxt_donator_name;
            cancel = true;
        }
        else if(donator_name.equalsIgnoreCase(""))
        {
            cancel = true;
            AppUtils.alertDialog(this,"Donar name missing , complete profile first");
            focusView = edtxt_donator_name;
        }
        else if(mobile_no.equalsIgnoreCase(""))
        {
            cancel = true;
            AppUtils.alertDialog(this,"Donar mobile no missing , complete profile first");
            focusView = edtxt_mobile_no;
        }

        else if(email_id.equalsIgnoreCase(""))
        {
            cancel = true;
            AppUtils.alertDialog(this,"Donar email-id missing , complete profile first");
            focusView = edtxt_email_id;
        }

        else if (AppUtils.isValidMail(email_id)) {
            cancel = true;
            AppUtils.alertDialog(this,"Enter valid Emailid");
            focusView = edtxt_email_id;
        }
        else if (TextUtils.isEmpty(off_reff_no))
        {
            cancel = true;
            AppUtils.alertDialog(this,"Enter reference no.");
            focusView = edtxt_ref_no;
        }

        else if (TextUtils.isEmpty(off_donot_amount)) {
            cancel = true;
            AppUtils.alertDialog(this,"Enter donation amount");
            focusView = edtxt_donate_amount_offline;
        }

        else if (Integer.parseInt(off_donot_amount) == 0) {
            cancel = true;
            AppUtils.alertDialog(this,"Enter valid donation amount , amount must be greater than zero");
            focusView = edtxt_donate_amount_offline;
        }
        else if (TextUtils.isEmpty(off_transfer_type))
        {
            cancel = true;
            AppUtils.alertDialog(this,"Select Deposit From");
            focusView = edtxt_remarks_offline;
        }

        else if (bitmapself==null)
        {
            cancel = true;
            AppUtils.alertDialog(this,"Select Recipt");
            focusView = edtxt_remarks_offline;
        }
        else if(TextUtils.isEmpty(remarks))
        {
            AppUtils.alertDialog(this,"Enter donation remark");
            focusView = edtxt_remarks_offline;
            cancel = true;
        }
        else if(remarks.startsWith(" ")) {

            AppUtils.alertDialog(act,"Invalid donation remark start with space");
            focusView = edtxt_remarks_offline;
            cancel = true;
        }

        // On success the offline request is deferred by 500 ms on the UI thread's looper, as in
        // the other validators.
        if (cancel) {
            // There was an error; focus the first form field with an error.
            focusView.requestFocus();
        } else {

            if(AppUtils.isNetworkAvailable(this))
            {
                Runnable progressRunnable = new Runnable() {

                    @Override
                    public void run() {
                        startdonationRequestoffline();
                    }
                };

                Handler pdCanceller = new Handler();
                pdCanceller.postDelayed(progressRunnable, 500);

            }
            else
            {
                AppUtils.alertDialog(this,getResources().getString(R.string.txt_networkAlert));
            }
        }
    }


    /**
     * Builds the first online request. A gateway-style JSON object is embedded as RequestString
     * next to flat donor fields, and the list is then handed to executeLoginDonationBeforeRequest.
     */
    private void startdonationRequest() {
        try {
            if (AppUtils.isNetworkAvailable(act)) {

                List<NameValuePair> paramsList = new ArrayList<>();

                JSONObject jsonResponse = new JSONObject();
                jsonResponse.put("API_KEY", "YOUR_PG_API_KEY");
                // Trims the amount and turns any comma into a space; for example " 1,000 " becomes
                // "1 000".
                jsonResponse.put("AMOUNT", "" + donate_amount.trim().replace(",", " "));
                // The JSON EMAIL entry uses the fixed s_email default, while the donor's own email
                // travels separately as DonerEmail.
                jsonResponse.put("EMAIL", "" + s_email);
                jsonResponse.put("NAME", "" + donator_name);
                jsonResponse.put("PHONE", "" + mobile_no);
                // ORDER_ID is blank here; the order id the gateway receives is the RefNo returned
                // by this call.
                jsonResponse.put("ORDER_ID", "");
                jsonResponse.put("CURRENCY", "INR");
                jsonResponse.put("DESCRIPTION", "" + remarks);
                jsonResponse.put("CITY", "" + s_city);
                jsonResponse.put("STATE", "" + s_state);
                jsonResponse.put("ADD_1", "" + s_address);
                jsonResponse.put("ADD_2", "");
                jsonResponse.put("ZIPCODE", "" + s_ZIPCODE);
                jsonResponse.put("COUNTRY", "IND");
                jsonResponse.put("RETURN_URL", "https://www.google.co.in/");
                jsonResponse.put("MODE", "TEST");
                jsonResponse.put("UDF1", "udf1");
                jsonResponse.put("UDF2", "udf2");
                jsonResponse.put("UDF3", "udf3");
                jsonResponse.put("UDF4", "udf4");
                jsonResponse.put("UDF5", "udf5");


                paramsList.add(new BasicNameValuePair("DonerType", "" + DonerType));
                paramsList.add(new BasicNameValuePair("DonerID", "" + donarid));
                paramsList.add(new BasicNameValuePair("DonerName", "" + donator_name));
                paramsList.add(new BasicNameValuePair("DonerMobile", "" + mobile_no));
                paramsList.add(new BasicNameValuePair("DonerEmail", "" + email_id));
                paramsList.add(new BasicNameValuePair("DonerAddress", "" + address));
                paramsList.add(new BasicNameValuePair("DonerRemarks", "" + remarks));
                paramsList.add(new BasicNameValuePair("DonationAmount", "" + donate_amount));
                paramsList.add(new BasicNameValuePair("RequestString", "" + jsonResponse.toString()));
                paramsList.add(new BasicNameValuePair("PaymentType", "" + paymode));
                // Without READ_PHONE_STATE granted the method returns here: no request is sent and
                // no message is shown.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // The device id is added only after the permission check, because
                // AppUtils.getDeviceID reads it through the telephony service.
                paramsList.add(new BasicNameValuePair("DeviceID", AppUtils.getDeviceID(act)));
                // The offline-only keys are sent empty so both payment modes post the same set of
                // parameters to the same endpoint.
                paramsList.add(new BasicNameValuePair("DepositFrom", ""));
                paramsList.add(new BasicNameValuePair("UploadReceipt", ""));
                paramsList.add(new BasicNameValuePair("ReceiptExtension", ""));
                paramsList.add(new BasicNameValuePair("Ref", ""));
                paramsList.add(new BasicNameValuePair("PaymentDate",""));




                executeLoginDonationBeforeRequest(paramsList);

            } else
                AppUtils.alertDialog(act, getResources().getString(R.string.txt_networkAlert));

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(act);
        }
    }
    /**
     * Runs the first donation call off the UI thread, then hands the returned RefNo to the
     * gateway. The progress dialog shown before the call is dismissed in onPostExecute.
     */
    private void executeLoginDonationBeforeRequest(final List<NameValuePair> paramsList) {
        try {
            if (AppUtils.isNetworkAvailable(act)) {

                AsyncTask<Void, Void, String> donationTask = new AsyncTask<Void, Void, String>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        AppUtils.showProgressDialog(act);
                    }

                    @Override
                    protected String doInBackground(Void... voids) {
                        String postResponse = "";
                        try {
                            // Any exception from the web call is only printed, and the task
                            // returns an empty string.
                            postResponse = AppUtils.callWebServiceWithMultiParam(act, paramsList, QueryUtils.methodToDonation1st, TAG);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // An empty response makes new JSONObject throw in onPostExecute, which
                        // ends in the generic exception dialog.
                        return postResponse;
                    }

                    @Override
                    protected void onPostExecute(String postResponse) {
                        try {
                            AppUtils.dismissProgressDialog();
                            JSONObject jResponse = new JSONObject(postResponse);
                            // Status is compared without regard to case, so "true" also counts as
                            // success; otherwise the server's Message is shown.
                            if (jResponse.getString("Status").equalsIgnoreCase("True") ) {

                                // Only the first element of the Data array is read, and its RefNo
                                // becomes the gateway order id.
                                JSONObject jResponse2 = jResponse.getJSONArray("Data").getJSONObject(0);

                                OnlinePaymentRedirection(jResponse2.getString("RefNo"));

                            } else {
                                AppUtils.alertDialog(act, jResponse.getString("Message"));

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showExceptionDialog(act);
                        }
                    }
                };
                // Runs on the shared thread pool rather than the default serial executor, so it
                // does not wait behind other AsyncTasks.
                donationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(act);
        }
    }
    /**
     * Fills the gateway SDK's PaymentParams from the shared donor fields and the server RefNo,
     * then starts the SDK payment screen. Its result comes back through onActivityResult.
     */
    private void OnlinePaymentRedirection(String txnNoo)
    {
        try {

            PaymentParams mPaymentParams = new PaymentParams();
            mPaymentParams.setAPiKey("YOUR_PG_API_KEY");
            // The amount is trimmed but, unlike the JSON sent earlier, commas are kept.
            mPaymentParams.setAmount(donate_amount.trim());
            mPaymentParams.setEmail(email_id);
            mPaymentParams.setName("" + donator_name);
            mPaymentParams.setPhone("" + mobile_no.trim().replace(",", " "));
            mPaymentParams.setOrderId(txnNoo);
            mPaymentParams.setCurrency("INR");
            mPaymentParams.setDescription(remarks);

            // An empty city is replaced by the literal "city".
            if (!s_city.equalsIgnoreCase("")) {
                mPaymentParams.setCity(s_city.trim().replace(",", " "));
            } else
                mPaymentParams.setCity("city");
            mPaymentParams.setState(s_state.trim().replaceAll(",", " "));

            // The real donor address is used here, with commas turned into spaces; for example
            // "12, Main Rd" becomes "12  Main Rd". The earlier JSON used the s_address default
            // instead.
            mPaymentParams.setAddressLine1(address.trim().replaceAll(",", " "));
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


            // The initializer gets the activity so the SDK can start its screen for a result that
            // onActivityResult receives.
            PaymentGatewayPaymentInitializer paymentGatewayPaymentInitializer = new PaymentGatewayPaymentInitializer(mPaymentParams, act);

            paymentGatewayPaymentInitializer.initiatePaymentProcess();
        } catch (Exception e) {
            Log.e("gateway failed : ", "" + e.getMessage());
            AppUtils.showExceptionDialog(act);
        }


    }


    /**
     * Routes every returned result. Request codes 0 and 1 are image picks, 123 is ignored, and any
     * other code with RESULT_OK is read as a payment gateway response.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, including a cancelled camera or gallery pick, is only
        // logged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 123) {
                // Nothing to do for this request code
            }

            else if( requestCode == SELECT_FILE)
            {

                onSelectFromGalleryResult(data);
            }
            else if(requestCode==REQUEST_CAMERA)
            {
                onCaptureImageResult(data);

            }


            else {
                try {


                    String paymentResponse = data.getStringExtra(PGConstants.PAYMENT_RESPONSE);
                    System.out.println("paymentResponse: " + paymentResponse);
                    // The text "null" is treated as a failed transaction; the user sees an alert
                    // and is sent back through alertDialogWithHomeFinish.
                    if (paymentResponse.equals("null")) {
                        System.out.println("Transaction Error!");
                        AppUtils.alertDialogWithHomeFinish(act,"Transaction Error!");
                    }
                    else {
                        // A parse error is only printed, so malformed gateway text produces no
                        // message and no server report.
                        JSONObject jsonObject = new JSONObject(paymentResponse);
                        startAfterPaymentRequest(jsonObject);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Log.e("MainActivity", "Failed on payment gateway");
        }
    }
    /**
     * Packs the gateway response into the second server request: the full JSON text plus its
     * response_message and order_id. getString throws when either key is missing, and the catch
     * then only prints the error.
     */
    private void startAfterPaymentRequest(JSONObject jsonObject){
        try {

            List<NameValuePair> paramsList = new ArrayList<>();


            paramsList.add(new BasicNameValuePair("ResponseString", "" + jsonObject.toString()));
            paramsList.add(new BasicNameValuePair("PaymentStatus", "" + jsonObject.getString("response_message")));
            paramsList.add(new BasicNameValuePair("RefNo", "" + jsonObject.getString("order_id")));

            // This request carries the device id under the key "Device", unlike "DeviceID" in the
            // first request.
            paramsList.add(new BasicNameValuePair("Device", "" + AppUtils.getDeviceID(act)));

            executeToAfterLoginOnlinePaymentRequest(paramsList, jsonObject);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // Reports the gateway result to the server after payment.
    private void executeToAfterLoginOnlinePaymentRequest(final List<NameValuePair> paramsList,
                                                         final JSONObject onlineafterresponse) {

        // Posts the gateway outcome to the second donation endpoint. Once the server accepts it,
        // the gateway's own response_code decides the final message.
        try {
            if (AppUtils.isNetworkAvailable(act)) {

                AsyncTask<Void, Void, String> afterPaymentTask = new AsyncTask<Void, Void, String>() {
                    @Override
                    protected void onPreExecute() {
                        AppUtils.showProgressDialog(act);
                    }

                    @Override
                    protected String doInBackground(Void... voids) {
                        String postResponse = "";
                        try {
                            // A failure here leaves postResponse empty, which makes the JSON parse
                            // in onPostExecute fail and show the exception dialog.
                            postResponse = AppUtils.callWebServiceWithMultiParam(act, paramsList, QueryUtils.methodToDonation2nd, TAG);

                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showExceptionDialog(act);
                        }

                        return postResponse;
                    }

                    @Override
                    protected void onPostExecute(String postResponse) {
                        try {
                            AppUtils.dismissProgressDialog();
                            JSONObject jResponse = new JSONObject(postResponse);
                            if (jResponse.getString("Status").equalsIgnoreCase("True")) {
                                // response_code "0" is treated as a successful payment, and its
                                // message gets the order id appended, for example "... . Your Txn
                                // No. is : " plus the RefNo. Any other code shows the message
                                // alone. Both branches close through alertDialogWithFinishHome.
                                if (onlineafterresponse.getString("response_code").equalsIgnoreCase("0")) {
                                    AppUtils.alertDialogWithFinishHome(act, onlineafterresponse.getString("response_message") +
                                            " . Your Txn No. is : " + onlineafterresponse.getString("order_id"));
                                } else {
                                    AppUtils.alertDialogWithFinishHome(act, onlineafterresponse.getString("response_message"));
                                }
                            }
                            else {
                                // If the server rejects the report, its Message is shown through
                                // alertDialogWithHomeFinish.
                                AppUtils.alertDialogWithHomeFinish(act, jResponse.getString("Message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showExceptionDialog(act);
                        }


                    }
                };
                afterPaymentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else
                AppUtils.alertDialog(act, getResources().getString(R.string.txt_networkAlert));

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(act);
        }
    }




    /**
     * Offers camera, gallery or cancel for the receipt photo. Both permission helpers run on every
     * tap, whichever option is picked, and the matching intent starts only if its check returns
     * true.
     */
    private void selectImage()
    {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel" };
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The camera and storage permission results are kept separately so each option is
                // gated only by its own permission.
                boolean result1=Utility.checkPermissionCamera(act);

                boolean result=Utility.checkPermission(act);

                if (items[item].equals("Take Photo")) {
                    userChoosenTask="Take Photo";
                    if(result1)
                        cameraIntent();

                } else if (items[item].equals("Choose from Library")) {
                    userChoosenTask="Choose from Library";
                    if(result)
                        galleryIntent();

                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }
    /**
     * Opens a chooser for any image type; the picked content URI comes back with request code
     * SELECT_FILE.
     */
    private void galleryIntent()
    {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"),SELECT_FILE);
    }
    /**
     * Starts the camera without an output file, so the result carries only the small bitmap in the
     * "data" extra.
     */
    private void cameraIntent()
    {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }
    /**
     * Keeps the camera thumbnail as the receipt, shows it in the preview, and also writes a JPEG
     * copy to the root of external storage.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap bm = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Compresses at JPEG quality 90 into memory before the file is written.
        bm.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        // The file name is the current time in milliseconds plus ".jpg", so each capture gets a
        // new file.
        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");

        String convertedImage=destination.getAbsolutePath();

        // A failed file write is only printed; the preview and bitmapself are still updated below.
        try {
            destination.createNewFile();
            try (FileOutputStream fo = new FileOutputStream(destination)) {
                fo.write(bytes.toByteArray());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        iv_Profile_Pic.setImageBitmap(bm);

        bitmapself=bm;
        Log.e("from camera data",convertedImage);
    }

    /**
     * Loads the full-size picked image through the content resolver as the receipt.
     */
    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {

        Bitmap bm=null;
        if (data != null)
        {
            try
            {
                bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());

            } catch (IOException e) {
                e.printStackTrace();
                AppUtils.showExceptionDialog(act);
                // On a read error the method returns before touching the preview, so any earlier
                // receipt in bitmapself is kept.
                return;
            }
        }

        // When the result has no intent, bm stays null; this clears the preview and bitmapself, so
        // the offline validators ask for the receipt again.
        iv_Profile_Pic.setImageBitmap(bm);
        bitmapself=bm;

        Log.e("from gallery data",String.valueOf(bm));

    }



    /**
     * Writes the picked date into myCalendar and accepts it only if it is before the current
     * moment.
     */
    final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
        {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            Date datenow = new Date();
            // myCalendar keeps the time of day from onCreate, so picking today usually passes:
            // that stored time is earlier than now, and the field updates.
            if(datenow.after(myCalendar.getTime()))
            {
                if(whichdate.equalsIgnoreCase("edtxt_txn_date"))
                {
                    edtxt_txn_date.setText(sdf.format(myCalendar.getTime()));
                }

            }
            else
            {
                // Reached only when the picked date and stored time are not before now; the field
                // keeps its previous text.
                AppUtils.alertDialog(act,"Selected Date Can't be After today");
            }
        }
    };


    /**
     * Opens the picker on today's date and limits it so no later day can be chosen.
     */
    private void showdatePicker() {
        Calendar cal = Calendar.getInstance();

        datePickerDialog = new DatePickerDialog(act, date, cal
                .get(Calendar.YEAR), cal.get(Calendar.MONTH), cal
                .get(Calendar.DAY_OF_MONTH));

        if(whichdate.equalsIgnoreCase("edtxt_txn_date"))
        {
            cal.add(Calendar.YEAR, 0);
        }


        // setMaxDate takes epoch milliseconds, so the limit is today at the moment the dialog
        // opens.
        datePickerDialog.getDatePicker().setMaxDate(cal.getTime().getTime());

        datePickerDialog.show();
    }


    /**
     * Builds the offline request: the same donor fields and JSON as the online path, plus the
     * transfer type, a Base64 receipt image, the reference number and the payment date. It then
     * hands the list to executeLoginDonationBeforeRequestoffline.
     */
    private void startdonationRequestoffline() {
        try {
            if (AppUtils.isNetworkAvailable(act)) {

                List<NameValuePair> paramsList = new ArrayList<>();

                JSONObject jsonResponse = new JSONObject();
                jsonResponse.put("API_KEY", "YOUR_PG_API_KEY");
                // The offline amount is trimmed with commas turned into spaces, in the same way as
                // the online JSON.
                jsonResponse.put("AMOUNT", "" + off_donot_amount.trim().replace(",", " "));
                jsonResponse.put("EMAIL", "" + s_email);
                jsonResponse.put("NAME", "" + donator_name);
                jsonResponse.put("PHONE", "" + mobile_no);
                jsonResponse.put("ORDER_ID", "");
                jsonResponse.put("CURRENCY", "INR");
                jsonResponse.put("DESCRIPTION", "" + remarks);
                jsonResponse.put("CITY", "" + s_city);
                jsonResponse.put("STATE", "" + s_state);
                jsonResponse.put("ADD_1", "" + s_address);
                jsonResponse.put("ADD_2", "");
                jsonResponse.put("ZIPCODE", "" + s_ZIPCODE);
                jsonResponse.put("COUNTRY", "IND");
                jsonResponse.put("RETURN_URL", "https://www.google.co.in/");
                jsonResponse.put("MODE", "TEST");
                jsonResponse.put("UDF1", "udf1");
                jsonResponse.put("UDF2", "udf2");
                jsonResponse.put("UDF3", "udf3");
                jsonResponse.put("UDF4", "udf4");
                jsonResponse.put("UDF5", "udf5");


                paramsList.add(new BasicNameValuePair("DonerType", "" + DonerType));
                paramsList.add(new BasicNameValuePair("DonerID", "" + donarid));
                paramsList.add(new BasicNameValuePair("DonerName", "" + donator_name));
                paramsList.add(new BasicNameValuePair("DonerMobile", "" + mobile_no));
                paramsList.add(new BasicNameValuePair("DonerEmail", "" + email_id));
                paramsList.add(new BasicNameValuePair("DonerAddress", "" + address));
                paramsList.add(new BasicNameValuePair("DonerRemarks", "" + remarks));
                paramsList.add(new BasicNameValuePair("DonationAmount", "" + off_donot_amount));
                paramsList.add(new BasicNameValuePair("RequestString", "" + jsonResponse.toString()));
                paramsList.add(new BasicNameValuePair("PaymentType", "" + paymode));

                // Without READ_PHONE_STATE granted, the method returns here and nothing is sent or
                // shown.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                paramsList.add(new BasicNameValuePair("DeviceID", AppUtils.getDeviceID(act)));
                paramsList.add(new BasicNameValuePair("DepositFrom", "" + off_transfer_type));
                // The receipt bitmap is encoded by AppUtils.getBase64StringFromBitmap and sent
                // inline as text.
                paramsList.add(new BasicNameValuePair("UploadReceipt",   "" +  AppUtils.getBase64StringFromBitmap(bitmapself)));
                // The receipt is always labelled ".PNG", whether it came from the camera JPEG or
                // from the gallery.
                paramsList.add(new BasicNameValuePair("ReceiptExtension", ".PNG"));
                paramsList.add(new BasicNameValuePair("Ref", "" + off_reff_no));
                // PaymentDate is the display text from the date field, in the day, full month
                // name, year pattern set in onCreate.
                paramsList.add(new BasicNameValuePair("PaymentDate", ""+off_txn_date));




                executeLoginDonationBeforeRequestoffline(paramsList);

            } else
                AppUtils.alertDialog(act, getResources().getString(R.string.txt_networkAlert));

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(act);
        }
    }
    /**
     * Sends the offline donation to the same first endpoint as the online path. On success it
     * shows the server message and closes through alertDialogWithFinishHome, with no gateway step;
     * on failure it shows the message and stays open.
     */
    private void executeLoginDonationBeforeRequestoffline(final List<NameValuePair> paramsList) {
        try {
            if (AppUtils.isNetworkAvailable(act)) {

                AsyncTask<Void, Void, String> donationTask = new AsyncTask<Void, Void, String>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        AppUtils.showProgressDialog(act);

                    }

                    @Override
                    protected String doInBackground(Void... voids) {
                        String postResponse = "";
                        try {
                            // An exception is only printed, and the empty result then fails the
                            // JSON parse in onPostExecute.
                            postResponse = AppUtils.callWebServiceWithMultiParam(act, paramsList, QueryUtils.methodToDonation1st, TAG);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return postResponse;
                    }
                    protected void onPostExecute(String postResponse) {
                        try {
                            AppUtils.dismissProgressDialog();
                            JSONObject jResponse = new JSONObject(postResponse);
                            if (jResponse.getString("Status").equalsIgnoreCase("True") ) {


                                AppUtils.alertDialogWithFinishHome(act, jResponse.getString("Message"));


                            } else {
                                AppUtils.alertDialog(act, jResponse.getString("Message"));

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showExceptionDialog(act);
                        }
                    }
                };
                // Runs on the thread pool executor, so it can overlap with other tasks such as the
                // autofill lookup.
                donationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(act);
        }
    }


    /**
     * Looks up the last saved guest details for a mobile number and, if the server finds a record,
     * fills in the guest's name, address and email.
     */
    private void executeGuestdetailautofill(final String Mobileno) {

        try {
            if (AppUtils.isNetworkAvailable(act)) {

                AsyncTask<Void, Void, String> guestDetailTask = new AsyncTask<Void, Void, String>() {
                    @Override
                    protected void onPreExecute() {
                        // No progress dialog is shown, so the lookup runs silently while the user
                        // keeps typing.
                        super.onPreExecute();

                    }

                    @Override
                    protected String doInBackground(Void... voids) {
                        String postResponse = "";

                        // The parameter list is built inside the background method, so each task
                        // carries only the number it was started with.
                        List<NameValuePair> paramsList = new ArrayList<>();


                        try {
                            paramsList.add(new BasicNameValuePair("Mobile",""+Mobileno));
                            postResponse = AppUtils.callWebServiceWithMultiParam(act, paramsList, QueryUtils.methodToGuestLastDetailByMobile, TAG);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return postResponse;
                    }
                    protected void onPostExecute(String postResponse) {
                        try {

                            JSONObject jResponse = new JSONObject(postResponse);
                            // A non-success status is ignored, and the fields keep whatever the
                            // user typed.
                            if (jResponse.getString("Status").equalsIgnoreCase("True")) {

                                JSONObject jResponse2=jResponse.getJSONArray("Data").getJSONObject(0);

                                // The first Data record overwrites the name, address and email
                                // fields, including anything already typed in them.
                                edtxt_donator_name.setText(jResponse2.getString("DonerName"));
                                edtxt_address.setText(jResponse2.getString("DonerAddress"));
                                edtxt_email_id.setText(jResponse2.getString("DonerEmail"));


                            } else {

                            }
                        } catch (Exception e) {
                            // Parse errors and empty responses are only printed, so a failed
                            // lookup never interrupts the user.
                            e.printStackTrace();

                        }
                    }
                };
                guestDetailTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }




}
