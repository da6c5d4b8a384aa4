/*
 * Drives a three-step member registration form: a first panel, a personal and spouse details
 * panel, and a family-members panel, with exactly one of ll_second, ll_third and ll_fourth shown
 * at a time. Values arrive from the launching Intent, are copied into the edit fields when the
 * user moves to the details panel, and are read back into the s_3_ string fields and checked
 * before the family panel opens. Family rows live in myList, which is shared with the RecyclerView
 * adapter and changed by the add button and by OnRemoveClick. On final submit the fields, two
 * photo bitmaps and a concatenated SQL text for the family rows become form parameters that an
 * AsyncTask posts through AppUtils. A success reply shows a dialog whose button opens
 * LoginActivity.
 */
package com.selbevio.shreemkct;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.selbevio.shreemkct.Adapter.OtherFamilyMembersAdapter;
import com.selbevio.shreemkct.Interface.RemoveClickListner;
import com.selbevio.shreemkct.Utils.AppUtils;
import com.selbevio.shreemkct.Utils.CircularImageView;
import com.selbevio.shreemkct.Utils.QueryUtils;
import com.selbevio.shreemkct.Utils.Utility;
import com.selbevio.shreemkct.model.OtherFamilyMembesData;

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
import org.json.JSONObject;

/**
 * Acts as its own removal callback for the family list adapter and as the single item-selected
 * listener shared by all four spinners.
 */
public class Member_Register_Second_Activity extends Activity implements RemoveClickListner, AdapterView.OnItemSelectedListener {

    /**
     * Log tag, also passed to AppUtils.callWebServiceWithMultiParam with the registration request.
     */
    private static final String TAG = "Member_Register_Activity";
    ImageView img_menu, img_user, iv_title_toolbar;
    TextView txt_heading_toolbar;
    Activity act;
    private Button btn_submit_first_prev, btn_submit_second, btn_submit_third, btn_submit_fourth, btn_submit_second_prev, btn_submit_third_prev, btn_submit_fourth_prev;
    private LinearLayout ll_second, ll_third, ll_fourth, ll_button_submit, ll_button_submit_third, ll_button_submit_fourth, ll_button_submit_second, ll_reg_3_self_picture, ll_reg_3_spouse_picture;
    private ImageView iv_wedding_status_yes, iv_wedding_status_no;
    /**
     * Marital status flag, "Y" for married and "N" for unmarried; it decides whether the spouse
     * fields are shown and checked, and it is sent as WeddingStatus.
     */
    String s_marital_status = "Y";
    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell a gallery
     * pick (1) from a camera capture (0).
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    private ImageView iv_upload, iv_spouse_upload;
    String userChoosenTask;
    /**
     * Latest bitmaps chosen for the member and the spouse; they stay null until an image result
     * arrives and are encoded into the request on submit.
     */
    Bitmap bitmapself, bitmapspouse;
    private CircularImageView iv_Profile_Pic, iv_spouse_Profile_Pic;
    private ScrollView scrollView;
    private TextInputEditText edtxt_3_memberName, txt_3_dob, edtxt_3_father_name, edtxt_3_education, edtxt_3_business, edtxt_3_business_address, edtxt_3_wife_name, edtxt_3_wife_dob, edtxt_3_home_address, edtxt_3_mobileNumber;
    private TextInputEditText edtxt_3_email_id, edtxt_3_wedding_date, edtxt_3_hobby, edtxt_3_blood_group;

    /**
     * Family rows in the order they were added; the adapter gets this same list, so any change
     * here must be followed by notifyData to refresh the screen.
     */
    ArrayList<OtherFamilyMembesData> myList = new ArrayList<>();
    ImageView crossImage;
    Button btnAddItem;
    EditText etTitle, etDescription, et_4_sno, et_4_name, et_4_dob, et_4_worth, et_4_blood_group, et_4_other, et_4_relation;
    String s_4_sno = "", s_4_name = "", s_4_dob = "", s_4_worth = "", s_4_blood_group = "", s_4_other = "", s_4_relation = "";
    /**
     * Running serial number for family rows; it only goes up, so removing a row leaves a gap (add
     * three rows numbered 1, 2, 3, remove the second, and the next one added is numbered 4).
     */
    int count = 0;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private OtherFamilyMembersAdapter mRecyclerAdapter;
    /**
     * Holds the date last picked in any date dialog; onDateSet overwrites only year, month and
     * day, so its time of day stays as set when it was created in onCreate.
     */
    Calendar myCalendar;
    DatePickerDialog datePickerDialog;
    SimpleDateFormat sdf;
    TextView txt_same_as_home_address;
    String FSessid = "";
    /**
     * Names the field the open date dialog should fill; each date field's click listener sets it
     * just before showdatePicker runs, and onDateSet reads it.
     */
    String whichdate = "";
    /**
     * Says which photo an image result belongs to: "PP" for the member photo and "SP" for the
     * spouse photo; the image click listeners set it before selectImage opens.
     */
    String whichUpload = "PP";
    private TextInputLayout til_wife_dob, til_wife_name, til_wedding_date, til_education, til_business;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below, since every lookup searches
        // this content view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_register_second);

        // All setup runs inside one try block, so an exception here is only printed and every
        // listener after the failing line is left unwired.
        try {
            act = Member_Register_Second_Activity.this;

            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
            SetupToolbar();

            edtxt_3_memberName = findViewById(R.id.edtxt_3_memberName);
            txt_3_dob = findViewById(R.id.txt_3_dob);
            edtxt_3_father_name = findViewById(R.id.edtxt_3_father_name);
            edtxt_3_education = findViewById(R.id.edtxt_3_education);
            edtxt_3_business = findViewById(R.id.edtxt_3_business);
            edtxt_3_business_address = findViewById(R.id.edtxt_3_business_address);
            edtxt_3_wife_name = findViewById(R.id.edtxt_3_wife_name);
            edtxt_3_wife_dob = findViewById(R.id.edtxt_3_wife_dob);
            edtxt_3_home_address = findViewById(R.id.edtxt_3_home_address);
            edtxt_3_mobileNumber = findViewById(R.id.edtxt_3_mobileNumber);
            edtxt_3_email_id = findViewById(R.id.edtxt_3_email_id);
            edtxt_3_wedding_date = findViewById(R.id.edtxt_3_wedding_date);
            edtxt_3_hobby = findViewById(R.id.edtxt_3_hobby);
            edtxt_3_blood_group = findViewById(R.id.edtxt_3_blood_group);


            ll_second = findViewById(R.id.ll_second);
            ll_third = findViewById(R.id.ll_third);
            ll_fourth = findViewById(R.id.ll_fourth);
            ll_button_submit_third = findViewById(R.id.ll_button_submit_third);
            ll_button_submit_fourth = findViewById(R.id.ll_button_submit_fourth);
            btn_submit_second = findViewById(R.id.btn_submit_second);
            btn_submit_third = findViewById(R.id.btn_submit_third);
            btn_submit_fourth = findViewById(R.id.btn_submit_fourth);
            iv_wedding_status_yes = findViewById(R.id.iv_wedding_status_yes);
            iv_wedding_status_no = findViewById(R.id.iv_wedding_status_no);
            iv_upload = findViewById(R.id.iv_upload);
            iv_spouse_upload = findViewById(R.id.iv_spouse_upload);
            iv_Profile_Pic = findViewById(R.id.iv_Profile_Pic);
            iv_spouse_Profile_Pic = findViewById(R.id.iv_spouse_Profile_Pic);
            scrollView = findViewById(R.id.scrollView);
            ll_reg_3_spouse_picture = findViewById(R.id.ll_reg_3_spouse_picture);


            et_4_sno = findViewById(R.id.et_4_sno);
            et_4_name = findViewById(R.id.et_4_name);
            et_4_dob = findViewById(R.id.et_4_dob);
            et_4_worth = findViewById(R.id.et_4_worth);
            et_4_blood_group = findViewById(R.id.et_4_blood_group);
            et_4_other = findViewById(R.id.et_4_other);
            et_4_relation = findViewById(R.id.et_4_relation);
            btnAddItem = findViewById(R.id.btnAddItem);

            til_wife_dob = findViewById(R.id.til_wife_dob);
            til_wife_name = findViewById(R.id.til_wife_name);
            til_wedding_date = findViewById(R.id.til_wedding_date);

            til_education = findViewById(R.id.til_education);
            til_business = findViewById(R.id.til_business);


            btn_submit_second_prev = findViewById(R.id.btn_submit_second_prev);
            btn_submit_third_prev = findViewById(R.id.btn_submit_third_prev);
            btn_submit_fourth_prev = findViewById(R.id.btn_submit_fourth_prev);


            // Extras come from the screen that launched this one; with no extras at all the
            // prefill strings keep their empty defaults.
            if (getIntent().getExtras() != null) {
                intent_Donorid = getIntent().getStringExtra("Donorid");
                intent_Name = getIntent().getStringExtra("Name");
                intent_Mobile = getIntent().getStringExtra("Mobile");
                intent_Email = getIntent().getStringExtra("Email");
                intent_Password = getIntent().getStringExtra("Password");

                // These three values are what the details panel later copies into the name, mobile
                // and email fields.
                s_member_name = intent_Name;
                s_3_mobileNumber = intent_Mobile;
                s_3_email_id = intent_Email;

            }

            // The circular preview and the upload icon both open the same picker for the member
            // photo; the spouse pair below do the same with "SP".
            iv_Profile_Pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    whichUpload = "PP";
                    selectImage();
                }
            });

            iv_upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    whichUpload = "PP";
                    selectImage();
                }
            });

            iv_spouse_Profile_Pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    whichUpload = "SP";
                    selectImage();
                }
            });

            iv_spouse_upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    whichUpload = "SP";
                    selectImage();
                }
            });

            myCalendar = Calendar.getInstance();
            // Display pattern for every picked date: two-digit day, full month name, four-digit
            // year; the formatted text is what gets validated and sent.
            sdf = new SimpleDateFormat("dd MMMM yyyy");


            // Each date field records its own key in whichdate before opening the shared dialog,
            // so one listener can fill the right field afterwards.
            txt_3_dob.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    whichdate = "txt_3_dob";
                    showdatePicker();
                }
            });
            edtxt_3_wife_dob.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    whichdate = "edtxt_3_wife_dob";
                    showdatePicker();
                }
            });
            edtxt_3_wedding_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    whichdate = "edtxt_3_wedding_date";
                    showdatePicker();
                }
            });
            et_4_dob.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    whichdate = "et_4_dob";
                    showdatePicker();
                }
            });


            // The form always starts on the first panel, with the other two hidden.
            ll_second.setVisibility(View.VISIBLE);
            ll_third.setVisibility(View.GONE);
            ll_fourth.setVisibility(View.GONE);

            // Moving from the first panel to the details panel copies the prefill values into the
            // edit fields and sets which spouse fields to show.
            btn_submit_second.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.hideKeyboardOnClick(act, view);
                    edtxt_3_father_name.requestFocus();
                    ll_second.setVisibility(View.GONE);
                    ll_third.setVisibility(View.VISIBLE);
                    ll_fourth.setVisibility(View.GONE);

                    // The concatenation turns a null into the text "null": if extras exist but one
                    // of these keys is absent, getStringExtra returns null and the field shows
                    // "null", which is non-empty and so gets locked below.
                    edtxt_3_memberName.setText("" + s_member_name);
                    edtxt_3_email_id.setText("" + s_3_email_id);
                    edtxt_3_mobileNumber.setText("" + s_3_mobileNumber);


                    // A prefilled field is made read-only; only a field that ended up empty stays
                    // editable.
                    if (!edtxt_3_memberName.getText().toString().equalsIgnoreCase("")) {
                        edtxt_3_memberName.setEnabled(false);
                    } else {
                        edtxt_3_memberName.setEnabled(true);
                    }

                    if (!edtxt_3_email_id.getText().toString().equalsIgnoreCase("")) {
                        edtxt_3_email_id.setEnabled(false);
                    } else {
                        edtxt_3_email_id.setEnabled(true);
                    }

                    if (!edtxt_3_mobileNumber.getText().toString().equalsIgnoreCase("")) {
                        edtxt_3_mobileNumber.setEnabled(false);
                    } else {
                        edtxt_3_mobileNumber.setEnabled(true);
                    }

                    // Spouse inputs and the spouse photo row follow the yes/no choice made before
                    // this button was pressed; choosing "N" hides all four.
                    if (s_marital_status.equalsIgnoreCase("N")) {
                        til_wife_name.setVisibility(View.GONE);
                        til_wife_dob.setVisibility(View.GONE);
                        til_wedding_date.setVisibility(View.GONE);
                        ll_reg_3_spouse_picture.setVisibility(View.GONE);

                    } else {
                        til_wife_name.setVisibility(View.VISIBLE);
                        til_wife_dob.setVisibility(View.VISIBLE);
                        til_wedding_date.setVisibility(View.VISIBLE);
                        ll_reg_3_spouse_picture.setVisibility(View.VISIBLE);
                    }


                }
            });

            // Moving to the family panel reads every details field into the s_3_ strings, which
            // createRegistrationRequest later sends, then runs the checks in order.
            btn_submit_third.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AppUtils.hideKeyboardOnClick(act, view);

                    // These strings are updated only by this click, so any edit made after it but
                    // before the final submit is not sent until this button is pressed again.
                    s_3_memberName = edtxt_3_memberName.getText().toString();
                    s_3_dob = txt_3_dob.getText().toString();
                    s_3_father_name = edtxt_3_father_name.getText().toString();
                    s_3_education = edtxt_3_education.getText().toString();
                    s_3_business = edtxt_3_business.getText().toString();
                    s_3_business_address = edtxt_3_business_address.getText().toString();
                    s_3_wife_name = edtxt_3_wife_name.getText().toString();
                    s_3_wife_dob = edtxt_3_wife_dob.getText().toString();
                    s_3_home_address = edtxt_3_home_address.getText().toString();
                    s_3_mobileNumber = edtxt_3_mobileNumber.getText().toString();
                    s_3_email_id = edtxt_3_email_id.getText().toString();
                    s_3_wedding_date = edtxt_3_wedding_date.getText().toString();
                    s_3_hobby = edtxt_3_hobby.getText().toString();
                    s_3_blood_group = edtxt_3_blood_group.getText().toString();

                    // Checks run top to bottom and the first failure shows its alert and returns,
                    // leaving the user on this panel; matches("") is true only for an empty
                    // string.
                    if (s_3_memberName.matches("")) {
                        AppUtils.alertDialog(act, "You did not enter a name");
                        edtxt_3_memberName.requestFocus();
                        return;
                    }

                    if (s_3_mobileNumber.matches("")) {
                        AppUtils.alertDialog(act, "You did not enter a mobile no.");
                        edtxt_3_mobileNumber.requestFocus();
                        return;
                    }

                    // Exactly ten characters are needed before the pattern check; for example
                    // "12345" stops here with the ten-digit message.
                    if (s_3_mobileNumber.length() != 10) {
                        AppUtils.alertDialog(act, "You did not enter a 10 digits valid mobile no.");
                        edtxt_3_mobileNumber.requestFocus();
                        return;
                    }

                    if (!AppUtils.isValidMobileno(s_3_mobileNumber)) {
                        AppUtils.alertDialog(act, "You did not enter a valid mobile no.");
                        edtxt_3_mobileNumber.requestFocus();
                        return;
                    }
                    // The email check runs only when something was typed, so an empty email
                    // passes.
                    if (!TextUtils.isEmpty(s_3_email_id)) {

                        if (AppUtils.isValidMail(s_3_email_id.trim())) {
                            AppUtils.alertDialog(act, "You did not enter a valid emaild id.");
                            edtxt_3_email_id.requestFocus();
                            return;
                        }
                    }

                    // Date fields get no focus call on failure, because they are filled only
                    // through the date dialog.
                    if (s_3_dob.matches("")) {
                        AppUtils.alertDialog(act, "You did not enter a DOB.");
                        return;
                    }

                    if (s_3_home_address.matches("")) {
                        AppUtils.alertDialog(act, "You did not enter a home address.");
                        edtxt_3_home_address.requestFocus();
                        return;
                    }

                    if (s_3_business_address.matches("")) {
                        AppUtils.alertDialog(act, "You did not enter a business address.");
                        edtxt_3_business_address.requestFocus();
                        return;
                    }

                    // The three spouse checks run only when the status is "Y"; an unmarried member
                    // skips them even if these fields hold text.
                    if (s_marital_status.equalsIgnoreCase("Y")) {

                        if (s_3_wife_name.matches("")) {
                            AppUtils.alertDialog(act, "You did not enter a wife name.");
                            edtxt_3_wife_name.requestFocus();
                            return;
                        }

                        if (s_3_wife_dob.matches("")) {
                            AppUtils.alertDialog(act, "You did not enter a wife DOB.");
                            return;
                        }

                        if (s_3_wedding_date.matches("")) {
                            AppUtils.alertDialog(act, "You did not enter a anniversary date.");
                            return;
                        }

                    }


                    // Reached only when every check above passed.
                    ll_second.setVisibility(View.GONE);
                    ll_third.setVisibility(View.GONE);
                    ll_fourth.setVisibility(View.VISIBLE);


                }
            });

            // Both this and the third panel's back button return to the first panel; the family
            // panel's back button returns to the details panel.
            btn_submit_second_prev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.hideKeyboardOnClick(act, view);
                    ll_second.setVisibility(View.VISIBLE);
                    ll_third.setVisibility(View.GONE);
                    ll_fourth.setVisibility(View.GONE);
                }
            });
            btn_submit_third_prev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.hideKeyboardOnClick(act, view);
                    ll_second.setVisibility(View.VISIBLE);
                    ll_third.setVisibility(View.GONE);
                    ll_fourth.setVisibility(View.GONE);
                }
            });
            btn_submit_fourth_prev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.hideKeyboardOnClick(act, view);
                    ll_second.setVisibility(View.GONE);
                    ll_third.setVisibility(View.VISIBLE);
                    ll_fourth.setVisibility(View.GONE);
                }
            });


            //Marital Status - "Y" means Married, "N" means Unmarried

            iv_wedding_status_yes.setImageResource(R.drawable.ic_yes_active);
            iv_wedding_status_no.setImageResource(R.drawable.ic_no_deactive);
            // The married state is set up both in the icons and in the flag, so the two agree on
            // first display; each icon click below keeps them in step.
            s_marital_status = "Y";
            iv_wedding_status_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iv_wedding_status_yes.setImageResource(R.drawable.ic_yes_active);
                    iv_wedding_status_no.setImageResource(R.drawable.ic_no_deactive);
                    s_marital_status = "Y";
                }
            });
            iv_wedding_status_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iv_wedding_status_yes.setImageResource(R.drawable.ic_yes_deactive);
                    iv_wedding_status_no.setImageResource(R.drawable.ic_no_active);
                    s_marital_status = "N";
                }
            });


            // recyclerview
            mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            // The adapter takes the same myList instance and this activity as its remove callback,
            // so OnRemoveClick gets the tapped row's position.
            mRecyclerAdapter = new OtherFamilyMembersAdapter(myList, this);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            mRecyclerView.setAdapter(mRecyclerAdapter);

            // Adds one family row from the inline inputs; name and date of birth are required, the
            // other fields may be empty.
            btnAddItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.hideKeyboardOnClick(act, v);
                    s_4_name = et_4_name.getText().toString();
                    s_4_dob = et_4_dob.getText().toString();
                    s_4_worth = et_4_worth.getText().toString();
                    s_4_blood_group = et_4_blood_group.getText().toString();
                    s_4_other = et_4_other.getText().toString();
                    s_4_relation = et_4_relation.getText().toString();
                    if (s_4_name.matches("")) {
                        AppUtils.alertDialog(act, "You did not enter a Name");
                        return;
                    }
                    if (s_4_dob.matches("")) {
                        AppUtils.alertDialog(act, "You did not enter a DOB");
                        return;
                    }


                    // The counter is bumped only after both checks pass, so a rejected add does
                    // not use up a number.
                    count++;

                    et_4_sno.setText("" + count);
                    s_4_sno = String.valueOf(count);

                    OtherFamilyMembesData data = new OtherFamilyMembesData();
                    data.setSno(s_4_sno);
                    data.setName(s_4_name);
                    data.setDob(s_4_dob);
                    data.setWorth(s_4_worth);
                    data.setBlood_group(s_4_blood_group);
                    data.setOther(s_4_other);
                    data.setRelation(s_4_relation);
                    // The row goes into the shared list, and notifyData refreshes the RecyclerView
                    // from it.
                    myList.add(data);
                    mRecyclerAdapter.notifyData(myList);

                    // All inputs are cleared so the next member can be typed in from scratch.
                    et_4_sno.setText("");
                    et_4_name.setText("");
                    et_4_dob.setText("");
                    et_4_worth.setText("");
                    et_4_blood_group.setText("");
                    et_4_other.setText("");
                    et_4_relation.setText("");

                }
            });

            // The final button builds and sends the request right away; it relies on the s_3_
            // strings from the last time the details panel was passed.
            btn_submit_fourth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    createRegistrationRequest();


                }
            });


            // Copies whatever the home address field holds into the business address field at the
            // moment of the tap; later edits to either field are not mirrored.
            txt_same_as_home_address = findViewById(R.id.txt_same_as_home_address);
            txt_same_as_home_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    edtxt_3_business_address.setText(edtxt_3_home_address.getText().toString());

                }
            });


            // The education spinner writes its choice into edtxt_3_education through
            // onItemSelected; its first entry is a prompt that writes nothing.
            Spinner spinner_education = findViewById(R.id.spinner_education);
            spinner_education.setOnItemSelectedListener(this);

// Spinner Drop down elements
            List<String> categories_education = new ArrayList<>();
            categories_education.add("शैक्षणिक योग्यता");
            categories_education.add("10th");
            categories_education.add("12th");
            categories_education.add("डिप्लोमा / Diploma");
            categories_education.add("स्नातक / Graduation");
            categories_education.add("स्नातकोत्तर / Post Graduation");
            categories_education.add("अन्य / Others");


// Creating adapter for spinner_education
            ArrayAdapter<String> dataAdapter_education = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories_education);

// Drop down layout style - list view with radio button
            dataAdapter_education.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

// attaching data adapter to spinner
            spinner_education.setAdapter(dataAdapter_education);


            // The occupation spinner feeds edtxt_3_business the same way, and "Others" reveals the
            // typed field.
            Spinner spinner_business = findViewById(R.id.spinner_business);
            spinner_business.setOnItemSelectedListener(this);

// Spinner Drop down elements
            List<String> categories_business = new ArrayList<>();
            categories_business.add("पेशे का चयन करें");
            categories_business.add("सरकारी नौकरी / Govt Job");
            categories_business.add("निजी नौकरी / Private Job");
            categories_business.add("व्यापार / Business");
            categories_business.add("दुकान / Shop");
            categories_business.add("पेशेवर / Professional");
            categories_business.add("अन्य व्यवसाय / Others");


// Creating adapter for spinner_business
            ArrayAdapter<String> dataAdapter_business = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories_business);

// Drop down layout style - list view with radio button
            dataAdapter_business.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

// attaching data adapter to spinner
            spinner_business.setAdapter(dataAdapter_business);


            // The member's blood group spinner; onItemSelected tells it apart from the family
            // spinner by view id, since both list the same group labels.
            Spinner spinner_blood_group = findViewById(R.id.spinner_blood_group);
            spinner_blood_group.setOnItemSelectedListener(this);

// Spinner Drop down elements
            List<String> blood_groups = new ArrayList<>();
            blood_groups.add("रक्त समूह का चयन करें");
            blood_groups.add("A+");
            blood_groups.add("A-");
            blood_groups.add("B+");
            blood_groups.add("B-");
            blood_groups.add("O+");
            blood_groups.add("O-");
            blood_groups.add("AB+");
            blood_groups.add("AB-");


// Creating adapter for spinner_blood_group
            ArrayAdapter<String> dataAdapter_blood_group = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, blood_groups);

// Drop down layout style - list view with radio button
            dataAdapter_blood_group.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

// attaching data adapter to spinner
            spinner_blood_group.setAdapter(dataAdapter_blood_group);



            // Blood group spinner for a family row; its first entry is a shorter prompt, which
            // onItemSelected uses to clear et_4_blood_group.
            Spinner spinner_blood_group_child = findViewById(R.id.spinner_blood_group_child);
            spinner_blood_group_child.setOnItemSelectedListener(this);

// Spinner Drop down elements
            List<String> blood_groups_child = new ArrayList<>();
            blood_groups_child.add("रक्त समूह");
            blood_groups_child.add("A+");
            blood_groups_child.add("A-");
            blood_groups_child.add("B+");
            blood_groups_child.add("B-");
            blood_groups_child.add("O+");
            blood_groups_child.add("O-");
            blood_groups_child.add("AB+");
            blood_groups_child.add("AB-");


// Creating adapter for spinner_blood_group_child
            ArrayAdapter<String> dataAdapter_blood_group_child = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, blood_groups_child);

// Drop down layout style - list view with radio button
            dataAdapter_blood_group_child.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

// attaching data adapter to spinner
            spinner_blood_group_child.setAdapter(dataAdapter_blood_group_child);


        } catch (Exception e) {
            // Any failure during setup is only printed; the activity stays open with whatever
            // listeners were wired before the failure.
            e.printStackTrace();
        }

    }

    /**
     * Sets up the shared toolbar as a titled screen with a back arrow that closes this activity,
     * and hides the user and title images.
     */
    public void SetupToolbar() {
        img_menu = findViewById(R.id.img_menu);
        img_user = findViewById(R.id.img_user);
        iv_title_toolbar = findViewById(R.id.iv_title_toolbar);
        txt_heading_toolbar = findViewById(R.id.txt_heading_toolbar);


        // Disable Visibility
        img_user.setVisibility(View.GONE);
        iv_title_toolbar.setVisibility(View.GONE);

        // Enable Visibility
        txt_heading_toolbar.setVisibility(View.VISIBLE);

        // Set Text
        txt_heading_toolbar.setText("New Registration");

        img_menu.setImageResource(R.drawable.ic_left_arrow_white_24dp);


        img_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Opens a date dialog that starts on today, capping the latest pickable date at today, or at
     * 18 years before today for the member and spouse birth dates.
     */
    private void showdatePicker() {

        final Calendar c = Calendar.getInstance();
        // The dialog reads year, month and day from c before c is moved back below, so the
        // starting date is today even when the cap is earlier.
        datePickerDialog = new DatePickerDialog(this, date, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));


        // Member and spouse must be at least 18 years old
        if (whichdate.equalsIgnoreCase("txt_3_dob")) {
            c.add(Calendar.YEAR, -18);

        } else if (whichdate.equalsIgnoreCase("edtxt_3_wife_dob")) {
            c.add(Calendar.YEAR, -18);
        }
        // For a birth date opened on some day, the cap is that same day 18 years earlier; wedding
        // and family birth dates are capped at the present moment.
        datePickerDialog.getDatePicker().setMaxDate(c.getTime().getTime());
        datePickerDialog.show();

    }

    /**
     * Fills the field named by whichdate, but only for a date before the current moment; otherwise
     * it shows an alert and leaves the field unchanged.
     */
    final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // The comparison includes time of day: myCalendar keeps the time from onCreate, which
            // is earlier than now, so picking today passes the check.
            Date date = new Date();

            if (date.after(myCalendar.getTime())) {
                if (whichdate.equalsIgnoreCase("txt_3_dob")) {
                    txt_3_dob.setText(sdf.format(myCalendar.getTime()));
                } else if (whichdate.equalsIgnoreCase("edtxt_3_wife_dob")) {
                    edtxt_3_wife_dob.setText(sdf.format(myCalendar.getTime()));
                }else if (whichdate.equalsIgnoreCase("et_4_dob")) {
                    et_4_dob.setText(sdf.format(myCalendar.getTime()));
                } else if (whichdate.equalsIgnoreCase("edtxt_3_wedding_date")) {
                    edtxt_3_wedding_date.setText(sdf.format(myCalendar.getTime()));
                }
            } else {
                AppUtils.alertDialog(act, "Selected Date Can't be After today");
            }
        }
    };


    /**
     * One handler for all four spinners, matching on the chosen label's text; branches are tried
     * in order and only the first match runs.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
// On selecting a spinner item
        String item = parent.getItemAtPosition(position).toString();


        // Each prompt entry has an empty branch so choosing it changes no field.
        if(item.equalsIgnoreCase("शैक्षणिक योग्यता")) {

        } else if (item.equalsIgnoreCase("10th")) {
            // Graded choices fill the hidden field and keep the free-text box hidden; "Others"
            // below clears it and shows the box so the user can type.
            edtxt_3_education.setText(item);
            til_education.setVisibility(View.GONE);

        } else if (item.equalsIgnoreCase("12th")) {
            edtxt_3_education.setText(item);
            til_education.setVisibility(View.GONE);
        } else if (item.equalsIgnoreCase("डिप्लोमा / Diploma")) {
            edtxt_3_education.setText("Diploma");
            til_education.setVisibility(View.GONE);
        } else if (item.equalsIgnoreCase("स्नातक / Graduation")) {
            edtxt_3_education.setText("Graduation");
            til_education.setVisibility(View.GONE);
        } else if (item.equalsIgnoreCase("स्नातकोत्तर / Post Graduation")) {
            edtxt_3_education.setText("Post Graduation");
            til_education.setVisibility(View.GONE);
        } else if (item.equalsIgnoreCase("अन्य / Others")) {
            edtxt_3_education.setText("");
            til_education.setVisibility(View.VISIBLE);


        } else if(item.equalsIgnoreCase("पेशे का चयन करे")) {

        } else if (item.equalsIgnoreCase("सरकारी नौकरी / Govt Job")) {
            // Occupation labels pair a Hindi and an English name; only the English part is stored.
            edtxt_3_business.setText("Govt Job");
            til_business.setVisibility(View.GONE);

        } else if (item.equalsIgnoreCase("निजी नौकरी / Private Job")) {
            edtxt_3_business.setText("Private Job");
            til_business.setVisibility(View.GONE);
        } else if (item.equalsIgnoreCase("व्यापार / Business")) {
            edtxt_3_business.setText("Business");
            til_business.setVisibility(View.GONE);
        } else if (item.equalsIgnoreCase("दुकान / Shop")) {
            edtxt_3_business.setText("Shop");
            til_business.setVisibility(View.GONE);
        } else if (item.equalsIgnoreCase("पेशेवर / Professional")) {
            edtxt_3_business.setText("Professional");
            til_business.setVisibility(View.GONE);
        } else if (item.equalsIgnoreCase("अन्य व्यवसाय / Others")) {
            edtxt_3_business.setText("");
            til_business.setVisibility(View.VISIBLE);

        } else if(item.equalsIgnoreCase("रक्त समूह का चयन करें")) {

        } else if (parent.getId() == R.id.spinner_blood_group) {
            edtxt_3_blood_group.setText(item);


        }else if(item.equalsIgnoreCase("रक्त समूह")) {
                // Choosing the family spinner's prompt clears the row's blood group, so a reset
                // spinner adds the row with an empty value.
                et_4_blood_group.setText("");

            }else if (item.equalsIgnoreCase("A+")) {
            // A real group from the family spinner fills the row's field and hides it; the field
            // stays hidden for later rows too, since no branch here shows it again.
            et_4_blood_group.setText(item);
            et_4_blood_group.setVisibility(View.GONE);

        } else if (item.equalsIgnoreCase("A-")) {
            et_4_blood_group.setText(item);
            et_4_blood_group.setVisibility(View.GONE);

        } else if (item.equalsIgnoreCase("B+")) {
            et_4_blood_group.setText(item);
            et_4_blood_group.setVisibility(View.GONE);

        } else if (item.equalsIgnoreCase("B-")) {
            et_4_blood_group.setText(item);
            et_4_blood_group.setVisibility(View.GONE);

        } else if (item.equalsIgnoreCase("O+")) {
            et_4_blood_group.setText(item);
            et_4_blood_group.setVisibility(View.GONE);

        } else if (item.equalsIgnoreCase("O-")) {
            et_4_blood_group.setText(item);
            et_4_blood_group.setVisibility(View.GONE);

        } else if (item.equalsIgnoreCase("AB+")) {
            et_4_blood_group.setText(item);
            et_4_blood_group.setVisibility(View.GONE);

        } else if (item.equalsIgnoreCase("AB-")) {
            et_4_blood_group.setText(item);
            et_4_blood_group.setVisibility(View.GONE);

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Called by the adapter with the tapped row's position; the row leaves the shared list and the
     * view is refreshed, while the serial counter stays where it is.
     */
    @Override
    public void OnRemoveClick(int position) {
        myList.remove(position);
        mRecyclerAdapter.notifyData(myList);

    }

    /**
     * s_member_name holds the prefill name from the Intent and is written into the name field when
     * the details panel opens.
     */
    private String s_refer_name = "", s_member_name = "", s_branch_name = "";

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Snapshot of the details panel taken when its next button passes validation;
     * createRegistrationRequest reads these, not the live fields.
     */
    private String s_3_memberName = "", s_3_dob = "", s_3_father_name = "", s_3_education = "", s_3_business = "", s_3_business_address = "", s_3_wife_name = "", s_3_wife_dob = "", s_3_home_address = "";
    private String s_3_mobileNumber = "", s_3_email_id = "", s_3_wedding_date = "", s_3_hobby = "", s_3_blood_group = "";


    /**
     * Builds the registration request parameters.
     */

    private void createRegistrationRequest() {
        // Builds the form parameters for the registration call from the stored snapshot, the
        // Intent values, the photos and the family list, then hands them to the network method.
        try {
            List<NameValuePair> postParameters = new ArrayList<>();


            // Stays empty when no family rows were added, so the server then receives an empty
            // MemberDeailQuery.
            String memberDetailQuery = "";
            for (int j = 0; j < myList.size(); j++) {

                // One INSERT...SELECT per row, each ending in a semicolon and all joined into a
                // single string; row values pass through AppUtils.sqlText and are wrapped in
                // doubled quotes, and the worth value fills the Education column.
                memberDetailQuery = memberDetailQuery + "INSERT INTO M_DonerMemberDetail(DonerID,Name,Relation,DOB,Education,Other,BloodGroup)" +
                        "SELECT "
                        + "''" + intent_Donorid + "''" + "," + "''" + AppUtils.sqlText(myList.get(j).getName()) + "''" + "," + "'' " + AppUtils.sqlText(myList.get(j).getRelation()) + "''" + "," + "''" + AppUtils.sqlText(myList.get(j).getDob().trim()) + "''" + "," + "'' " + AppUtils.sqlText(myList.get(j).getWorth()) + "''" + "," + "'' " + AppUtils.sqlText(myList.get(j).getOther()) + "''" + "," + "'' " + AppUtils.sqlText(myList.get(j).getBlood_group()) + "'' ;";

            }


            postParameters.add(new BasicNameValuePair("UseType", "R"));
            postParameters.add(new BasicNameValuePair("DONERID", "" + intent_Donorid));
            // The name sent is the one from the Intent, not the text read from the name field.
            postParameters.add(new BasicNameValuePair("Name", "" + intent_Name));
            postParameters.add(new BasicNameValuePair("FatherName", "" + s_3_father_name));
            postParameters.add(new BasicNameValuePair("DOB", "" + s_3_dob));


            postParameters.add(new BasicNameValuePair("Addrs", "" + s_3_home_address));
            postParameters.add(new BasicNameValuePair("Qualification", "" + s_3_education));
            postParameters.add(new BasicNameValuePair("Occupation", "" + s_3_business));
            postParameters.add(new BasicNameValuePair("OccuAddress", "" + s_3_business_address));
            postParameters.add(new BasicNameValuePair("SpouseName", "" + s_3_wife_name));
            postParameters.add(new BasicNameValuePair("SpouseDOB", "" + s_3_wife_dob));
            postParameters.add(new BasicNameValuePair("MarrigeDate", "" + s_3_wedding_date));
            postParameters.add(new BasicNameValuePair("BloodGroup", "" + s_3_blood_group));
            postParameters.add(new BasicNameValuePair("Hobby", "" + s_3_hobby));
            postParameters.add(new BasicNameValuePair("WeddingStatus", "" + s_marital_status));
            // Each photo is sent as a Base64 string from AppUtils, with a fixed "PNG" extension
            // beside it.
            postParameters.add(new BasicNameValuePair("ProfilePhoto", "" + AppUtils.getBase64StringFromBitmap(bitmapself)));
            postParameters.add(new BasicNameValuePair("ProfilePhotoExtenstion", "PNG"));
            postParameters.add(new BasicNameValuePair("SpousePhoto", "" + AppUtils.getBase64StringFromBitmap(bitmapspouse)));
            postParameters.add(new BasicNameValuePair("SpousePhotoExtenstion", "PNG"));
            postParameters.add(new BasicNameValuePair("MemberDeailQuery", "" + memberDetailQuery));


            // Logs the whole parameter list, including both encoded photos and the family SQL
            // text.
            Log.e("para", postParameters.toString());


//Now executing the post request for storing content details
            executeMemberRegistrationRequest(postParameters);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Values from the launching Intent; the donor id keys both the main record and every family
     * row's INSERT.
     */
    String intent_Donorid="",intent_MemberID="",intent_Name="",intent_Mobile="",intent_Email="",intent_Password="";


    /**
     * Server Interaction
     */
    private void executeMemberRegistrationRequest(final List<NameValuePair> postParameters) {

        // Sends the parameters to QueryUtils.methodToRegistration3rd on a background thread when a
        // network is present, and reports the server's reply in a dialog.
        try {

            if (AppUtils.isNetworkAvailable(act)) {
                // Runs on the thread pool executor, so this task does not wait behind other
                // AsyncTasks the app may have queued.
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected void onPreExecute() {
                        AppUtils.showProgressDialog(act);

                    }

                    @Override
                    protected String doInBackground(Void... voids) {
                        // Stays empty if the call throws; new JSONObject on an empty string then
                        // throws in onPostExecute, which leads to the exception dialog.
                        String strServerResponse = "";

                        try {

                            strServerResponse = AppUtils.callWebServiceWithMultiParam(act, postParameters, QueryUtils.methodToRegistration3rd, TAG);
                            Log.e("response", strServerResponse);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return strServerResponse;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        try {
                            // The progress dialog is closed before parsing, so it goes away even
                            // when the reply cannot be parsed.
                            AppUtils.dismissProgressDialog();

                            JSONObject jsonObjectMain = new JSONObject(result);
                            if (jsonObjectMain.length() > 0) {
                              // "True" in any letter case counts as success and opens the static
                              // dialog whose button moves on to the login screen; any other status
                              // shows the server's Message in a plain alert.
                              if (jsonObjectMain.getString("Status").equalsIgnoreCase("True")) {

                                    Member_Register_Second_Activity.alertDialog(act, "" + jsonObjectMain.getString("Message"));

                                } else {
                                    if ((jsonObjectMain.getString("Message").contains("System.Data.SqlClient.SqlException"))) {
                                        AppUtils.alertDialog(act, "" + jsonObjectMain.getString("Message"));

                                    } else {
                                        AppUtils.alertDialog(act, "" + jsonObjectMain.getString("Message"));
                                    }

                                }
                            } else {
                                // An empty JSON object counts as an unusable reply.
                                AppUtils.showExceptionDialog(act);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showExceptionDialog(act);
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            } else {
                // With no network nothing is sent and the user sees the network alert text.
                AppUtils.alertDialog(act, getResources().getString(R.string.txt_networkAlert));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(act);

        }
    }


    /**
     * The home action closes the activity; the superclass result is still returned whatever item
     * was tapped.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            switch (item.getItemId()) {
                case android.R.id.home:
                    finish();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(act);

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a dialog with no title bar that cannot be dismissed by back or outside taps, so the
     * user must press the layout's own button; success picks custom_dialog_one, else
     * custom_dialog_two.
     */
    public static Dialog createDialog(Context context, boolean success) {
        Dialog dialog = new Dialog(context, R.style.ThemeDialogCustom);
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        if (success) {

            dialog.setContentView(R.layout.custom_dialog_one);
        } else {

            dialog.setContentView(R.layout.custom_dialog_two);
        }
        return dialog;
    }

    /**
     * Shows a message in the success layout; its button starts LoginActivity and finishes the
     * given context, so the context must be an Activity or the cast fails.
     */
    public static void alertDialog(final Context context, String message) {

        try {

            final Dialog dialog = createDialog(context, true);

            TextView txt_DialogTitle = (TextView) dialog.findViewById(R.id.txt_DialogTitle);
            txt_DialogTitle.setText(message);
            dialog.findViewById(R.id.txt_submit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new screen is started before this one is finished, so the user lands on
                    // login and back does not return to this form.
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    ((Activity) context).finish();

                }
            });
            dialog.show();

        } catch (Exception ex) {
            ex.printStackTrace();

        }

    }


    /**
     * Offers camera, gallery or cancel; the choice starts an activity for result, and the image is
     * routed by the whichUpload value set before this opened.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                // Both permission checks run on every tap, whichever item was chosen.
                boolean cameraPermission = Utility.checkPermissionCamera(act);
                boolean result = Utility.checkPermission(act);

                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    // When the permission check returns false, no intent is launched and the
                    // dialog just closes.
                    if (cameraPermission)
                        cameraIntent();

                } else if (items[item].equals("Choose from Library")) {
                    userChoosenTask = "Choose from Library";
                    if (result)
                        galleryIntent();

                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }


    /**
     * Asks any app that can return an image; the chosen content Uri comes back in onActivityResult
     * under SELECT_FILE.
     */
    private void galleryIntent()
    {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"),SELECT_FILE);
    }

    /**
     * No output location is given, so the camera app returns its image as a small bitmap in the
     * "data" extra.
     */
    private void cameraIntent()
    {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Cancelled or failed results are ignored, leaving any earlier photo in place; a success is
     * sent to the gallery or camera handler by request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    /**
     * Shows and stores the camera bitmap for whichever photo whichUpload names, and also writes a
     * JPEG copy to storage.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // JPEG at quality 90; these bytes are only written to the file below, while the bitmap
        // itself is what gets shown and sent.
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        // The file is named by the current time in milliseconds, so each capture gets a new file
        // in the external storage root.
        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");

        String filePath = destination.getAbsolutePath();
        try {
            destination.createNewFile();
            // try-with-resources closes the stream even if the write throws; any failure here is
            // only printed and the photo is still shown and stored.
            try (FileOutputStream fo = new FileOutputStream(destination)) {
                fo.write(bytes.toByteArray());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The two checks are independent, but whichUpload holds only one of the two values, so one
        // photo slot is filled.
        if (whichUpload.equalsIgnoreCase("PP")) {
            iv_Profile_Pic.setImageBitmap(thumbnail);
            bitmapself = thumbnail;
        }
        if (whichUpload.equalsIgnoreCase("SP")) {
            iv_spouse_Profile_Pic.setImageBitmap(thumbnail);
            bitmapspouse = thumbnail;
        }


        Log.e("from camera data",""+filePath);
    }

    /**
     * Loads the picked image from its Uri and puts it in the photo slot named by whichUpload.
     */
    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {
        Bitmap bm = null;
        // A null intent skips loading, so bm stays null and that null is still shown and stored in
        // the slot below.
        if (data != null)
        {
            try {
                 bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
            }
            catch (IOException e) {
                e.printStackTrace();
                AppUtils.showExceptionDialog(act);
                return;
            }
        }
        // Fills the member or spouse photo, the same as the camera path.
        if (whichUpload.equalsIgnoreCase("PP")) {
            iv_Profile_Pic.setImageBitmap(bm);
            bitmapself = bm;
        }
        if (whichUpload.equalsIgnoreCase("SP")) {
            iv_spouse_Profile_Pic.setImageBitmap(bm);
            bitmapspouse = bm;
        }


        // String.valueOf writes "null" when no bitmap was loaded.
        Log.e("from gallery data", String.valueOf(bm));
    }





}
