/*
 * Loads the signed-in member's profile from a web service, fills an editable form with it, and
 * posts the edited profile back with two photos and a list of other family members. onCreate binds
 * the views and listeners, then starts an async view-profile call; its result goes through
 * saveLoginUserInfo into shared preferences and the form. Three spinners share one onItemSelected
 * handler that turns a bilingual label into the English value kept in a text field. The fields
 * whichdate and whichUpload record which field a date or image result belongs to, so they must be
 * set before showdatePicker or selectImage. The submit button validates the form, then
 * createRegistrationRequest builds the parameters and executeMemberRegistrationRequest sends them.
 */
package com.selbevio.shreemkct;

import android.app.Activity;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.selbevio.shreemkct.Utils.AppController;
import com.selbevio.shreemkct.Utils.AppUtils;
import com.selbevio.shreemkct.Utils.CircularImageView;
import com.selbevio.shreemkct.Utils.QueryUtils;
import com.selbevio.shreemkct.Utils.SPUtils;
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
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements RemoveClickListner so rows of OtherFamilyMembersAdapter can ask this screen to drop
 * an entry, and OnItemSelectedListener so one handler serves all three spinners.
 */
public class Member_Update_Profile_Activity extends Activity implements RemoveClickListner, AdapterView.OnItemSelectedListener {
    /**
     * Passed as the last argument to every AppUtils.callWebServiceWithMultiParam call made here.
     */
    private static final String TAG = "Member_Update_Profile_New_Activity";
    /**
     * Set to this activity at the start of onCreate and used as the Context for dialogs, pickers
     * and web calls; it is null until onCreate runs.
     */
    Activity act;
    private CircularImageView iv_Profile_Pic;
    private CircularImageView iv_spouse_Profile_Pic;
    private ImageView iv_upload;
    private ImageView iv_spouse_upload;
    private RecyclerView mRecyclerView;
    private OtherFamilyMembersAdapter mRecyclerAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Backing list for the family-member rows: the same instance is handed to mRecyclerAdapter,
     * changed by btnAddItem and OnRemoveClick, and read by createRegistrationRequest to build the
     * member-detail text.
     */
    ArrayList<OtherFamilyMembesData> myList = new ArrayList<>();

    Button btnAddItem;
    private TextInputEditText edtxt_3_memberName, edtxt_3_father_name, edtxt_3_education, edtxt_3_business, edtxt_3_business_address, edtxt_3_wife_name, edtxt_3_wife_dob, edtxt_3_home_address, edtxt_3_mobileNumber, edtxt_3_wedding_date, edtxt_3_email_id, edtxt_3_hobby, txt_3_dob, edtxt_3_blood_group;
    private LinearLayout ll_first, ll_second, ll_third, ll_fourth, ll_five, ll_reg_3_self_picture, ll_reg_3_spouse_picture, ll_button_submit_third, ll_button_submit_fourth, ll_button_submit, ll_button_submit_second;
    private Button btn_submit_first, btn_cancel, btn_submit_second, btn_submit_third, btn_submit_fourth, btn_submit_second_prev, btn_submit_third_prev, btn_submit_fourth_prev;
    private EditText et_refer_name, et_member_name, et_branch_name;
    EditText et_4_sno, et_4_name, et_4_dob, et_4_worth, et_4_blood_group, et_4_other;
    private RadioButton rb_yes, rb_no;
    private RadioGroup rg_side;
    private ImageView iv_wedding_status_yes, iv_wedding_status_no;
    private ScrollView scrollView;
    private TextInputLayout til_wife_dob, til_wife_name, til_wedding_date, til_education, til_business;

    DatePickerDialog datePickerDialog;
    Calendar myCalendar;
    SimpleDateFormat sdf;
    Spinner spinner, spinner_business, spinner_blood_group;
    TextView txt_same_as_home_address;

    /**
     * The s_4_ values hold the add-member row as read in btnAddItem's click; s_3_blood_group is
     * captured on submit with the other s_3_ fields.
     */
    String s_4_sno = "", s_4_name = "", s_4_dob = "", s_4_worth = "", s_4_blood_group = "", s_3_blood_group = "", s_4_other;
    /**
     * Number of rows added through btnAddItem; the next serial shown is count + 1, and removing a
     * row does not lower it, so serials keep rising.
     */
    int count = 0;
    String FSessid = "";

    /**
     * Called for the education, occupation and blood-group spinners alike, including the selection
     * a spinner reports once its adapter is attached or setSelection is called.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

        // On selecting a spinner item
        String item = parent.getItemAtPosition(pos).toString();

        // The handler tells the spinners apart only by the item's text, not by parent, so the
        // tests nest: an item is checked against education labels first, then occupation labels,
        // then blood groups; this works because no label appears in two lists. A list's first
        // entry sets no field.
        if (!item.equalsIgnoreCase("शैक्षणिक योग्यता")) {
            // A known education value writes its English part into edtxt_3_education and hides the
            // free-text box; for example the Diploma entry stores "Diploma", which is what submit
            // later sends as Qualification.
            if (item.equalsIgnoreCase("10th")) {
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
            } else if (!item.equalsIgnoreCase("पेशे का चयन करे")) {
                // Occupation labels follow the same rule: the English part goes into
                // edtxt_3_business and til_business is hidden.
                if (item.equalsIgnoreCase("सरकारी नौकरी / Govt Job")) {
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
                } else if (!item.equalsIgnoreCase("रक्त समूह का चयन करें")) {
                    // Blood groups are stored exactly as listed; no text box is shown or hidden
                    // for them.
                    if (item.equalsIgnoreCase("A+")) {
                        edtxt_3_blood_group.setText(item);
                    } else if (item.equalsIgnoreCase("A-")) {
                        edtxt_3_blood_group.setText(item);
                    } else if (item.equalsIgnoreCase("B+")) {
                        edtxt_3_blood_group.setText(item);
                    } else if (item.equalsIgnoreCase("B-")) {
                        edtxt_3_blood_group.setText(item);
                    } else if (item.equalsIgnoreCase("O+")) {
                        edtxt_3_blood_group.setText(item);
                    } else if (item.equalsIgnoreCase("O-")) {
                        edtxt_3_blood_group.setText(item);
                    } else if (item.equalsIgnoreCase("AB+")) {
                        edtxt_3_blood_group.setText(item);
                    } else if (item.equalsIgnoreCase("AB-")) {
                        edtxt_3_blood_group.setText(item);
                    }
                }

            }
        }
    }

    /**
     * The position comes from the adapter row that was tapped; the row is removed from the shared
     * list and the adapter is handed the list again to redraw. A position outside the list makes
     * ArrayList.remove throw.
     */
    @Override
    public void OnRemoveClick(int position) {
        myList.remove(position);
        mRecyclerAdapter.notifyData(myList);
    }

    /**
     * No-op, so fields keep whatever the last selection wrote.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Receives the date picked in the dialog from showdatePicker and writes it, formatted with
     * sdf, into the field named by whichdate.
     */
    final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // The picked day is stored in the shared myCalendar; its hours and minutes stay as
            // they were when the calendar was created in onCreate.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            Date currentTime = new Date();
            // Only dates before the current moment are accepted; because myCalendar keeps the time
            // of day from onCreate, picking today usually passes since that time already lies in
            // the past.
            if (currentTime.after(myCalendar.getTime())) {


                // whichdate was set by the click handler that opened the picker; a value matching
                // none of the four names sets no field.
                if (whichdate.equalsIgnoreCase("txt_3_dob")) {
                    txt_3_dob.setText(sdf.format(myCalendar.getTime()));
                } else if (whichdate.equalsIgnoreCase("edtxt_3_wife_dob")) {
                    edtxt_3_wife_dob.setText(sdf.format(myCalendar.getTime()));
                } else if (whichdate.equalsIgnoreCase("et_4_dob")) {
                    et_4_dob.setText(sdf.format(myCalendar.getTime()));
                } else if (whichdate.equalsIgnoreCase("edtxt_3_wedding_date")) {
                    edtxt_3_wedding_date.setText(sdf.format(myCalendar.getTime()));
                }

            } else {
                // A later date is refused with an alert and the field keeps its previous text.
                AppUtils.alertDialog(act, "Selected Date Can't be After today");
            }

        }
    };
    /**
     * Name of the field that opened the picker, one of the four strings set in onCreate; read when
     * the date listener fires.
     */
    String whichdate = "";

    ImageView img_menu, img_user, iv_title_toolbar;
    TextView txt_heading_toolbar;

    /**
     * Opens a date picker whose highest selectable day depends on whichdate: for the member's and
     * spouse's birth dates it is today minus 18 years, for the wedding date and a family member's
     * birth date it is today. For example, opened on some day D for txt_3_dob, any day after D
     * minus 18 years cannot be chosen.
     */
    private void showdatePicker() {
        Calendar today = Calendar.getInstance();
        // The dialog is built from today before today is shifted, so it starts on the current date
        // while the limit below uses the shifted value.
        datePickerDialog = new DatePickerDialog(act, date, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));

        // Own and spouse birth dates must be at least 18 years back
        if (whichdate.equalsIgnoreCase("txt_3_dob")) {
            today.add(Calendar.YEAR, -18);
        } else if (whichdate.equalsIgnoreCase("edtxt_3_wife_dob")) {
            today.add(Calendar.YEAR, -18);
        }


        // setMaxDate takes epoch milliseconds, obtained from the Calendar through Date.getTime().
        datePickerDialog.getDatePicker().setMaxDate(today.getTime().getTime());
        datePickerDialog.show();
    }

    /**
     * Reuses the shared toolbar views: hides the user icon and title image, shows a plain heading,
     * and turns the menu icon into a back arrow that finishes this screen.
     */
    public void SetupToolbar() {
        img_menu = (ImageView) findViewById(R.id.img_menu);
        img_user = (ImageView) findViewById(R.id.img_user);
        iv_title_toolbar = (ImageView) findViewById(R.id.iv_title_toolbar);
        txt_heading_toolbar = (TextView) findViewById(R.id.txt_heading_toolbar);

        img_user.setVisibility(View.GONE);
        iv_title_toolbar.setVisibility(View.GONE);
        txt_heading_toolbar.setVisibility(View.VISIBLE);

        txt_heading_toolbar.setText("Update Profile");
        img_menu.setImageResource(R.drawable.ic_left_arrow_white_24dp);
        img_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.activity_update_profile);

        act = Member_Update_Profile_Activity.this;

        // Allows vector drawables from resources, used by the toolbar and status icons set below.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);



        SetupToolbar();

        et_refer_name = (EditText) findViewById(R.id.edtxt_refer_name);
        et_member_name = (EditText) findViewById(R.id.edtxt_member_name);
        et_branch_name = (EditText) findViewById(R.id.edtxt_branch_name);
        edtxt_3_memberName = (TextInputEditText) findViewById(R.id.edtxt_3_memberName);
        txt_3_dob = (TextInputEditText) findViewById(R.id.txt_3_dob);
        edtxt_3_father_name = (TextInputEditText) findViewById(R.id.edtxt_3_father_name);
        edtxt_3_education = (TextInputEditText) findViewById(R.id.edtxt_3_education);
        edtxt_3_business = (TextInputEditText) findViewById(R.id.edtxt_3_business);
        edtxt_3_business_address = (TextInputEditText) findViewById(R.id.edtxt_3_business_address);
        edtxt_3_wife_name = (TextInputEditText) findViewById(R.id.edtxt_3_wife_name);
        edtxt_3_wife_dob = (TextInputEditText) findViewById(R.id.edtxt_3_wife_dob);
        edtxt_3_home_address = (TextInputEditText) findViewById(R.id.edtxt_3_home_address);
        edtxt_3_mobileNumber = (TextInputEditText) findViewById(R.id.edtxt_3_mobileNumber);
        edtxt_3_email_id = (TextInputEditText) findViewById(R.id.edtxt_3_email_id);
        edtxt_3_wedding_date = (TextInputEditText) findViewById(R.id.edtxt_3_wedding_date);
        edtxt_3_hobby = (TextInputEditText) findViewById(R.id.edtxt_3_hobby);
        edtxt_3_blood_group = (TextInputEditText) findViewById(R.id.edtxt_3_blood_group);


        ll_first = (LinearLayout) findViewById(R.id.ll_first);
        ll_second = (LinearLayout) findViewById(R.id.ll_second);
        ll_third = (LinearLayout) findViewById(R.id.ll_third);
        ll_fourth = (LinearLayout) findViewById(R.id.ll_fourth);
        ll_button_submit_third = (LinearLayout) findViewById(R.id.ll_button_submit_third);
        ll_button_submit_fourth = (LinearLayout) findViewById(R.id.ll_button_submit_fourth);
        ll_button_submit = (LinearLayout) findViewById(R.id.ll_button_submit);
        ll_five = (LinearLayout) findViewById(R.id.ll_five);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_submit_first = (Button) findViewById(R.id.btn_submit_first);
        btn_submit_second = (Button) findViewById(R.id.btn_submit_second);
        btn_submit_third = (Button) findViewById(R.id.btn_submit_third);
        btn_submit_fourth = (Button) findViewById(R.id.btn_submit_fourth);
        rg_side = (RadioGroup) findViewById(R.id.rg_side);
        rb_yes = (RadioButton) findViewById(R.id.rb_yes);
        rb_no = (RadioButton) findViewById(R.id.rb_no);

        iv_wedding_status_yes = (ImageView) findViewById(R.id.iv_wedding_status_yes);
        iv_wedding_status_no = (ImageView) findViewById(R.id.iv_wedding_status_no);
        iv_upload = (ImageView) findViewById(R.id.iv_upload);
        iv_spouse_upload = (ImageView) findViewById(R.id.iv_spouse_upload);
        iv_Profile_Pic = (CircularImageView) findViewById(R.id.iv_Profile_Pic);
        iv_spouse_Profile_Pic = (CircularImageView) findViewById(R.id.iv_spouse_Profile_Pic);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        ll_reg_3_spouse_picture = (LinearLayout) findViewById(R.id.ll_reg_3_spouse_picture);

        et_4_sno = (EditText) findViewById(R.id.et_4_sno);
        et_4_name = (EditText) findViewById(R.id.et_4_name);
        et_4_dob = (EditText) findViewById(R.id.et_4_dob);
        et_4_worth = (EditText) findViewById(R.id.et_4_worth);
        et_4_blood_group = (EditText) findViewById(R.id.et_4_blood_group);
        et_4_other = (EditText) findViewById(R.id.et_4_other);
        btnAddItem = (Button) findViewById(R.id.btnAddItem);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The adapter gets the shared myList and this activity as its remove listener, which is
        // how OnRemoveClick gets called.
        mRecyclerAdapter = new OtherFamilyMembersAdapter(myList, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mRecyclerAdapter);
        til_wife_dob = (TextInputLayout) findViewById(R.id.til_wife_dob);
        til_wife_name = (TextInputLayout) findViewById(R.id.til_wife_name);
        til_wedding_date = (TextInputLayout) findViewById(R.id.til_wedding_date);
        til_education = (TextInputLayout) findViewById(R.id.til_education);
        til_business = (TextInputLayout) findViewById(R.id.til_business);

        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_submit_second_prev = (Button) findViewById(R.id.btn_submit_second_prev);
        btn_submit_third_prev = (Button) findViewById(R.id.btn_submit_third_prev);
        btn_submit_fourth_prev = (Button) findViewById(R.id.btn_submit_fourth_prev);
        spinner = (Spinner) findViewById(R.id.spinner_education);

        // The previous button on the last step closes the screen without saving anything.
        btn_submit_fourth_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Starts the profile load before the spinners and their adapters are set up further down.
        // onPostExecute runs on the main thread, which stays busy until onCreate returns, so
        // saveLoginUserInfo finds dataAdapter, dataAdapter2 and dataAdapter3 already built; moving
        // that setup out of onCreate would leave them null there.
        executeMemberViewProfileRequest();

        // Tapping this section opens OtherfamilyMembersActivity on top of this screen.
        ll_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(act, OtherfamilyMembersActivity.class);
                startActivity(i);
            }
        });

        // Both the picture and its upload icon set whichUpload before opening the chooser so the
        // result lands on the right image: "PP" for the member's own photo, "SP" for the spouse's.
        iv_Profile_Pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                whichUpload = "PP";
                selectImage();
            }
        });
        iv_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                whichUpload = "PP";
                selectImage();
            }
        });
        iv_spouse_Profile_Pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                whichUpload = "SP";
                selectImage();
            }
        });
        iv_spouse_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                whichUpload = "SP";
                selectImage();
            }
        });

        // Both must exist before the date listener first runs; sdf gives the day as two digits,
        // the full month name and a four-digit year.
        myCalendar = Calendar.getInstance();
        sdf = new SimpleDateFormat("dd MMMM yyyy");

        // Each date field records its own name in whichdate and then opens the picker.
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


        // The form starts in the married state, and s_marital_status becomes "Y" instead of the
        // field's default "N", until the profile load replaces it with the server's value.
        iv_wedding_status_yes.setImageResource(R.drawable.ic_yes_active);
        iv_wedding_status_no.setImageResource(R.drawable.ic_no_deactive);
        s_marital_status = "Y";
        // Marks the member as married and shows the spouse name, spouse birth date, wedding date
        // and spouse photo inputs.
        iv_wedding_status_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_wedding_status_yes.setImageResource(R.drawable.ic_yes_active);
                iv_wedding_status_no.setImageResource(R.drawable.ic_no_deactive);
                s_marital_status = "Y";
                til_wife_name.setVisibility(View.VISIBLE);
                til_wife_dob.setVisibility(View.VISIBLE);
                til_wedding_date.setVisibility(View.VISIBLE);
                ll_reg_3_spouse_picture.setVisibility(View.VISIBLE);

            }

        });
        // Marks the member as unmarried and hides the spouse inputs; their text stays and is still
        // sent on submit.
        iv_wedding_status_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_wedding_status_yes.setImageResource(R.drawable.ic_yes_deactive);
                iv_wedding_status_no.setImageResource(R.drawable.ic_no_active);
                s_marital_status = "N";
                til_wife_name.setVisibility(View.GONE);
                til_wife_dob.setVisibility(View.GONE);
                til_wedding_date.setVisibility(View.GONE);
                ll_reg_3_spouse_picture.setVisibility(View.GONE);
            }

        });

        // Adds one family member from the input row to the list, after checking that serial, name
        // and birth date are filled in.
        btnAddItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The serial is generated rather than typed: after two successful adds count is 2,
                // so the next entry gets "3".
                et_4_sno.setText("" + (count + 1));
                s_4_sno = et_4_sno.getText().toString();
                s_4_name = et_4_name.getText().toString();
                s_4_dob = et_4_dob.getText().toString();
                s_4_worth = et_4_worth.getText().toString();
                s_4_blood_group = et_4_blood_group.getText().toString();
                s_4_other = et_4_other.getText().toString();
                // matches("") is true only for an empty string, because the regex must match the
                // whole input; text of only spaces passes.
                if (s_4_sno.matches("")) {
                    AppUtils.alertDialog(act, "You did not enter a Sno");
                    return;
                } else if (s_4_name.matches("")) {
                    AppUtils.alertDialog(act, "You did not enter a Name");
                    return;
                } else if (s_4_dob.matches("")) {
                    AppUtils.alertDialog(act, "You did not enter a DOB");
                    return;
                }
                // count grows only after the checks pass, so a rejected entry does not use up a
                // serial.
                count++;

                OtherFamilyMembesData data = new OtherFamilyMembesData();
                data.setSno(s_4_sno);
                data.setName(s_4_name);
                data.setDob(s_4_dob);
                data.setWorth(s_4_worth);
                data.setBlood_group(s_4_blood_group);
                data.setOther(s_4_other);
                myList.add(data);


                // Redraws the list with the new row at the end.
                mRecyclerAdapter.notifyData(myList);

                // Clears the input row for the next entry.
                et_4_sno.setText("");
                et_4_name.setText("");
                et_4_dob.setText("");
                et_4_worth.setText("");
                et_4_blood_group.setText("");
                et_4_other.setText("");
            }
        });

        // Final submit: copies every form field into the s_3_ fields, checks them in a fixed
        // order, and only then builds and sends the update.
        btn_submit_fourth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // createRegistrationRequest reads these s_3_ snapshots rather than the views, so
                // they must be taken before it is called.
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

                // Checks run in order and the first failure shows an alert, focuses the field
                // where possible and stops, so only one problem is reported per tap.
                if (s_3_memberName.matches("")) {
                    AppUtils.alertDialog(act, "You did not enter a name");
                    edtxt_3_memberName.requestFocus();
                    return;
                } else if (s_3_mobileNumber.matches("")) {
                    AppUtils.alertDialog(act, "You did not enter a mobile no.");
                    edtxt_3_mobileNumber.requestFocus();
                    return;
                } else if (s_3_mobileNumber.length() != 10) {
                    AppUtils.alertDialog(act, "You did not enter a 10 digits valid mobile no.");
                    edtxt_3_mobileNumber.requestFocus();
                    return;
                } else if (!AppUtils.isValidMobileno(s_3_mobileNumber)) {
                    AppUtils.alertDialog(act, "You did not enter a valid mobile no.");
                    edtxt_3_mobileNumber.requestFocus();
                    return;
                } else if (!TextUtils.isEmpty(s_3_email_id) && AppUtils.isValidMail(s_3_email_id.trim())) {
                    AppUtils.alertDialog(act, "You did not enter a valid emaild id.");
                    edtxt_3_email_id.requestFocus();
                    return;
                } else if (s_3_dob.matches("")) {
                    AppUtils.alertDialog(act, "You did not enter a DOB.");
                    return;
                } else if (s_3_home_address.matches("")) {
                    AppUtils.alertDialog(act, "You did not enter a home address.");
                    edtxt_3_home_address.requestFocus();
                    return;
                } else if (s_3_business_address.matches("")) {
                    AppUtils.alertDialog(act, "You did not enter a business address.");
                    edtxt_3_business_address.requestFocus();
                    return;
                } else if (s_marital_status.equalsIgnoreCase("Y")) {
                    if (s_3_wife_name.matches("")) {
                        AppUtils.alertDialog(act, "You did not enter a wife name.");
                        edtxt_3_wife_name.requestFocus();
                        return;
                    } else if (s_3_wife_dob.matches("")) {
                        AppUtils.alertDialog(act, "You did not enter a wife DOB.");
                        return;
                    } else if (s_3_wedding_date.matches("")) {
                        AppUtils.alertDialog(act, "You did not enter a anniversary date.");
                        return;
                    }
                }

                createRegistrationRequest();

            }
        });


        // Copies the home address into the business address once; later edits to either field are
        // not mirrored.
        txt_same_as_home_address = (TextView) findViewById(R.id.txt_same_as_home_address);
        txt_same_as_home_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edtxt_3_business_address.setText(edtxt_3_home_address.getText().toString());
            }
        });

        // Spinner click listener
        spinner.setOnItemSelectedListener(this);

        // Spinner Drop down elements
        List<String> categories = new ArrayList<String>();
        // The first entry is the prompt; the other labels must match, character for character, the
        // strings tested in onItemSelected and produced in saveLoginUserInfo, because the spinner
        // is matched by text, so a change here needs the same change there.
        categories.add("शैक्षणिक योग्यता");
        categories.add("10th");
        categories.add("12th");
        categories.add("डिप्लोमा / Diploma");
        categories.add("स्नातक / Graduation");
        categories.add("स्नातकोत्तर / Post Graduation");
        categories.add("अन्य / Others");

        // Creating adapter for spinner
        dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);


        /*spinner_business*/
        spinner_business = (Spinner) findViewById(R.id.spinner_business);

        // Spinner click listener
        spinner_business.setOnItemSelectedListener(this);

        // Spinner Drop down elements
        List<String> list_business = new ArrayList<String>();
        // Occupation labels; saveLoginUserInfo maps the server's English value back to one of
        // these before calling getPosition.
        list_business.add("पेशे का चयन करें");
        list_business.add("सरकारी नौकरी / Govt Job");
        list_business.add("निजी नौकरी / Private Job");
        list_business.add("व्यापार / Business");
        list_business.add("दुकान / Shop");
        list_business.add("पेशेवर / Professional");
        list_business.add("अन्य व्यवसाय / Others");

        // Creating adapter for spinner
        dataAdapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list_business);

        // Drop down layout style - list view with radio button
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinner_business.setAdapter(dataAdapter2);

        /*spinner_blood_group*/
        spinner_blood_group = (Spinner) findViewById(R.id.spinner_blood_group);

        // Spinner click listener
        spinner_blood_group.setOnItemSelectedListener(this);

        // Spinner Drop down elements
        List<String> list_blood_group = new ArrayList<String>();
        // Blood-group labels; saveLoginUserInfo passes the server's BloodGroup straight to
        // getPosition, so these must equal the stored values.
        list_blood_group.add("रक्त समूह का चयन करें");
        list_blood_group.add("A+");
        list_blood_group.add("A-");
        list_blood_group.add("B+");
        list_blood_group.add("B-");
        list_blood_group.add("O+");
        list_blood_group.add("O-");
        list_blood_group.add("AB+");
        list_blood_group.add("AB-");

        // Creating adapter for spinner
        dataAdapter3 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list_blood_group);

        // Drop down layout style - list view with radio button
        dataAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinner_blood_group.setAdapter(dataAdapter3);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Kept as fields so saveLoginUserInfo can look up a label's position after the profile
     * arrives.
     */
    ArrayAdapter<String> dataAdapter, dataAdapter2, dataAdapter3;
    /**
     * Snapshots of the form taken on submit and read by createRegistrationRequest.
     */
    private String s_refer_name = "", s_member_name = "", s_branch_name = "", s_3_memberName = "", s_3_dob = "", s_3_father_name = "", s_3_education = "", s_3_business = "", s_3_business_address = "", s_3_wife_name = "", s_3_wife_dob = "", s_3_home_address = "", s_3_mobileNumber = "", s_3_wedding_date = "", s_3_hobby = "", s_3_email_id = "";
    /**
     * "Y" or "N"; set in onCreate, by the two status icons and from the server's WeddingStatus; it
     * decides whether spouse fields are checked and is sent as WeddingStatus.
     */
    String s_marital_status = "N";

    /**
     * Builds the form parameters for the update call from the s_3_ snapshots, the stored member
     * id, the two photos and the family-member list, then hands them to
     * executeMemberRegistrationRequest.
     */
    private void createRegistrationRequest() {
        try {


            List<NameValuePair> postParameters = new ArrayList<NameValuePair>();

            // Insert statements for the family members, sent along with the profile
            String memberDetailQuery = "";
            // Each family member adds one INSERT ... SELECT statement ending in a semicolon, so
            // two rows give two statements joined into one string; an empty list leaves it empty.
            for (int i = 0; i < myList.size(); i++) {
                // Every value goes through AppUtils.sqlText and is wrapped in doubled single
                // quotes; the stored Member_ID becomes DonerID and the row's worth value fills the
                // Education column.
                memberDetailQuery = memberDetailQuery +
                        "INSERT INTO M_DonerMemberDetail(" +
                        "DonerID," +
                        "Name," +
                        "Relation," +
                        "DOB," +
                        "Education," +
                        "Other" +
                        ")" +
                        "SELECT " +
                        "''" + AppController.getSpUserInfo().getString(SPUtils.Member_ID, "") + "'',"+
                        "''" + AppUtils.sqlText(myList.get(i).getName()) + "'',"+
                        "'' " + AppUtils.sqlText(myList.get(i).getRelation()) + "'',"+
                        "''" + AppUtils.sqlText(myList.get(i).getDob().trim()) + "'',"+
                        "'' " + AppUtils.sqlText(myList.get(i).getWorth()) + "'',"+
                        "'' " + AppUtils.sqlText(myList.get(i).getOther()) + "'' ;";

            }
            // The photos are read back from the image views, so a photo loaded from the server is
            // sent again even if the user did not change it; if reading fails, the bitmap from the
            // last camera or gallery result stays in place.
            try {

                bitmapself = AppUtils.imageView2Bitmap(iv_Profile_Pic);
            } catch (Exception e) {
            }

            try {
                bitmapspouse = AppUtils.imageView2Bitmap(iv_spouse_Profile_Pic);
            } catch (Exception e) {
            }

            // UseType "U" marks this as an update of an existing member.
            postParameters.add(new BasicNameValuePair("UseType", "U"));
            // The member id and name come from shared preferences, which saveLoginUserInfo filled
            // from the server, not from the edited name field.
            postParameters.add(new BasicNameValuePair("DONERID", "" +AppController.getSpUserInfo().getString(SPUtils.Member_ID, "")));
            postParameters.add(new BasicNameValuePair("Name", "" + AppController.getSpUserInfo().getString(SPUtils.MemberName, "")));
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
            // Both photos are sent as Base64 text and labelled PNG, whatever their source.
            postParameters.add(new BasicNameValuePair("ProfilePhoto", "" + AppUtils.getBase64StringFromBitmap(bitmapself)));
            postParameters.add(new BasicNameValuePair("ProfilePhotoExtenstion", "PNG"));
            postParameters.add(new BasicNameValuePair("SpousePhoto", "" + AppUtils.getBase64StringFromBitmap(bitmapspouse)));
            postParameters.add(new BasicNameValuePair("SpousePhotoExtenstion", "PNG"));
            // Carries the concatenated family-member statements built above.
            postParameters.add(new BasicNameValuePair("MemberDeailQuery", "" + memberDetailQuery));

            Log.e("para", postParameters.toString());


            // Sending happens on a background thread, so this method returns before the server
            // answers.
            executeMemberRegistrationRequest(postParameters);


        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Sends the update off the main thread and reports the outcome in a dialog; on success the
     * dialog's button leads to HomeActivity.
     */
    private void executeMemberRegistrationRequest(final List<NameValuePair> postParameters) {
        try {
            // Without a network connection only an alert is shown and no request is made.
            if (AppUtils.isNetworkAvailable(act)) {
                new AsyncTask<Void, Void, String>() {

                    @Override
                    protected void onPreExecute() {
                        // The progress dialog shown here is dismissed first thing in
                        // onPostExecute, so it closes on every path, including parse errors.
                        AppUtils.showProgressDialog(act);
                    }

                    @Override
                    protected String doInBackground(Void... params) {
                        String response = "";
                        try {
                            // If the call throws, response stays empty; new JSONObject then
                            // rejects the empty text and the catch in onPostExecute shows the
                            // exception dialog.
                            response = AppUtils.callWebServiceWithMultiParam(act, postParameters, QueryUtils.methodToRegistration3rd, TAG);
                            Log.e("response", response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return response;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        try {
                            AppUtils.dismissProgressDialog();
                            JSONObject jobjResponse = new JSONObject(result);
                            // An empty JSON object counts as a failure and shows the generic
                            // exception dialog.
                            if (jobjResponse.length() > 0) {
                                if (jobjResponse.getString("Status").equalsIgnoreCase("True")) {
                                    // Success uses this class's own alertDialog, not
                                    // AppUtils.alertDialog, so the member is sent to HomeActivity
                                    // after pressing the button.
                                    alertDialog(act, jobjResponse.getString("Message"));
                                } else {
                                    // Both branches show the server's Message unchanged.
                                    if (jobjResponse.getString("Message").contains("System.Data.SqlClient.SqlException")) {
                                        AppUtils.alertDialog(act, "" + jobjResponse.getString("Message"));
                                    } else {
                                        AppUtils.alertDialog(act, jobjResponse.getString("Message"));
                                    }
                                }
                            } else {
                                AppUtils.showExceptionDialog(act);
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
     * The home item finishes the screen; the call still goes on to the superclass and returns its
     * result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            if (item.getItemId() == android.R.id.home) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(act);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Static so any Context can build it: applies the custom theme and animation, drops the title
     * bar and blocks cancelling by back press or outside tap, so the dialog closes only through
     * its own button. useOneLayout picks between the one- and two-button layouts.
     */
    public static Dialog createDialog(Context context, boolean useOneLayout) {

        Dialog dialog = new Dialog(context, R.style.ThemeDialogCustom);
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        // requestWindowFeature has to come before setContentView; Android throws if it is called
        // after content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        if (useOneLayout) {
            dialog.setContentView(R.layout.custom_dialog_one);
        } else {
            dialog.setContentView(R.layout.custom_dialog_two);
        }

        return dialog;
    }

    /**
     * Shows msg in the one-button dialog; its button starts HomeActivity and then dismisses the
     * dialog, while this activity itself is not finished. Any exception, such as a missing view in
     * the layout, is printed and no dialog appears.
     */
    public static void alertDialog(final Context context, String msg) {
        try {
            final Dialog dialog = createDialog(context, true);
            TextView txtmsg = (TextView) dialog.findViewById(R.id.txt_DialogTitle);
            txtmsg.setText(msg);
            View submitDialogButton = dialog.findViewById(R.id.txt_submit);
            submitDialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, HomeActivity.class);
                    context.startActivity(i);
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the last option chosen in selectImage.
     */
    String userChoosenTask;

    /**
     * Offers camera, gallery or cancel; both permission checks run on every choice, including
     * Cancel, and the camera or gallery is started only when its own check returns true.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(act);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                boolean resultCamera = Utility.checkPermissionCamera(act);
                boolean result = Utility.checkPermission(act);

                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    if (resultCamera) {
                        cameraIntent();
                    }
                } else if (items[item].equals("Choose from Library")) {
                    userChoosenTask = "Choose from Library";
                    if (result) {
                        galleryIntent();
                    }
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Lets any app that returns images supply one; the result comes back to onActivityResult under
     * SELECT_FILE.
     */
    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    /**
     * No output file is passed, so the camera returns only a small bitmap in the "data" extra,
     * which onCaptureImageResult reads.
     */
    private void cameraIntent() {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Request codes that onActivityResult uses to tell a camera result (0) from a gallery result
     * (1).
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    /**
     * "PP" sends the next picked image to the member's photo, "SP" to the spouse's; set by the
     * click handlers just before selectImage.
     */
    String whichUpload = "PP";

    /**
     * Cancelled or failed results are ignored, so the current picture stays as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                onSelectFromGalleryResult(intent);
            } else if (requestCode == REQUEST_CAMERA) {
                onCaptureImageResult(intent);
            }
        }
    }

    /**
     * Latest photo for the member and the spouse, set by the camera or gallery result and read
     * again from the image views in createRegistrationRequest.
     */
    Bitmap bitmapself, bitmapspouse;

    /**
     * Shows the camera thumbnail in the image chosen by whichUpload and also saves a JPEG copy to
     * external storage.
     */
    private void onCaptureImageResult(Intent data) {

        // Reads the thumbnail bitmap that the capture intent returns under "data".
        Bitmap bm = (Bitmap) data.getExtras().get("data");


        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Compresses to JPEG at quality 90 in memory before writing the file.
        bm.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        // The file is named from the current time in milliseconds, so each capture gets a new file
        // in the external storage root.
        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");

        String imagePath = destination.getAbsolutePath();

        // Write errors are only printed; the bitmap is still shown and kept below.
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

        // Only "PP" and "SP" place the bitmap; any other whichUpload value leaves both pictures
        // unchanged.
        if (whichUpload.equalsIgnoreCase("PP")) {
            iv_Profile_Pic.setImageBitmap(bm);
            bitmapself = bm;

        }
        if (whichUpload.equalsIgnoreCase("SP")) {
            iv_spouse_Profile_Pic.setImageBitmap(bm);
            bitmapspouse = bm;

        }

        Log.e("from camera data", imagePath);
    }

    /**
     * Loads the picked image through the content resolver and places it in the picture chosen by
     * whichUpload.
     */
    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {
        // When data is null, bm stays null and the chosen view is given a null bitmap, which
        // clears its picture.
        Bitmap bm = null;
        if (data != null) {
            try {
                // An IOException shows the exception dialog and returns before any view is
                // changed.
                bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
                AppUtils.showExceptionDialog(act);
                return;
            }
        }

        if (whichUpload.equalsIgnoreCase("PP")) {
            iv_Profile_Pic.setImageBitmap(bm);
            bitmapself = bm;
        }
        if (whichUpload.equalsIgnoreCase("SP")) {
            iv_spouse_Profile_Pic.setImageBitmap(bm);
            bitmapspouse = bm;
        }

        Log.e("from gallery data", String.valueOf(bm));
    }

    /**
     * Fetches the member's profile off the main thread and hands the Profile and Members arrays to
     * saveLoginUserInfo; failures end in an alert or the exception dialog.
     */
    private void executeMemberViewProfileRequest() {
        try {
            if (AppUtils.isNetworkAvailable(act)) {
                new AsyncTask<Void, Void, String>() {

                    @Override
                    protected void onPreExecute() {
                        AppUtils.showProgressDialog(act);
                    }

                    @Override
                    protected String doInBackground(Void... params) {
                        String response = "";
                        try {
                            List<NameValuePair> profileParams = new ArrayList<>();
                            // The stored member id is the only parameter; an empty string is sent
                            // when none is stored.
                            profileParams.add(new BasicNameValuePair("DonerID", AppController.getSpUserInfo().getString(SPUtils.Member_ID, "")));

                            response = AppUtils.callWebServiceWithMultiParam(act, profileParams, QueryUtils.methodToViewProfile, TAG);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return response;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        try {
                            AppUtils.dismissProgressDialog();
                            JSONObject jobjResponse = new JSONObject(result);
                            if (jobjResponse.length() > 0) {
                                if (jobjResponse.getString("Status").equalsIgnoreCase("True")) {
                                    // Both arrays must be present; if either is missing
                                    // getJSONArray throws and the catch shows the exception
                                    // dialog.
                                    JSONArray jsonArrayProfileDetails = jobjResponse.getJSONArray("Profile");
                                    JSONArray jsonArrayMembersDetails = jobjResponse.getJSONArray("Members");
                                    saveLoginUserInfo(jsonArrayProfileDetails, jsonArrayMembersDetails);
                                } else {
                                    if (jobjResponse.getString("Message").contains("System.Data.SqlClient.SqlException")) {
                                        AppUtils.alertDialog(act, "" + jobjResponse.getString("Message"));
                                    } else {
                                        AppUtils.alertDialog(act, jobjResponse.getString("Message"));
                                    }
                                }
                            } else {
                                AppUtils.showExceptionDialog(act);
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
     * Stores the first profile object in shared preferences and fills the form, spinners, photos
     * and marital-status controls from it.
     */
    private void saveLoginUserInfo(JSONArray jsonArrayProfileDetails, JSONArray jsonArrayMembersDetails) {
        try {
            AppUtils.dismissProgressDialog();
            System.gc();
            Runtime.getRuntime().gc();
            Runtime.getRuntime().runFinalization();
            System.runFinalization();

            // Only the first profile object is used; an empty array throws here and ends in the
            // exception dialog.
            JSONObject jobjLoginDetails = jsonArrayProfileDetails.getJSONObject(0);

            // clear() wipes every stored key before the puts, so any key not rewritten here is
            // lost; commit writes synchronously, so later reads of Member_ID and MemberName see
            // the server's Aid and Name.
            AppController.getSpUserInfo().edit().clear()
                    .putString(SPUtils.USER_TYPE, "Member")
                    .putString(SPUtils.Member_ID, jobjLoginDetails.getString("Aid"))
                    .putString(SPUtils.MemberReferName, jobjLoginDetails.getString("MemberID"))
                    .putString(SPUtils.MemberName, jobjLoginDetails.getString("Name"))
                    .putString(SPUtils.MemberMobileNo, jobjLoginDetails.getString("Mobile"))
                    .putString(SPUtils.MemberEmail, jobjLoginDetails.getString("Email"))
                    .putString(SPUtils.MemberFatherName, jobjLoginDetails.getString("FatherName"))
                    .putString(SPUtils.MemberDOB, jobjLoginDetails.getString("DOB"))
                    .putString(SPUtils.MemberAddress, jobjLoginDetails.getString("Addrs"))
                    .putString(SPUtils.MemberEducation, jobjLoginDetails.getString("Qualification"))

                    .putString(SPUtils.MemberBusinessName, jobjLoginDetails.getString("Occupation"))
                    .putString(SPUtils.MemberBusinessAddress, jobjLoginDetails.getString("OccuAddress"))
                    .putString(SPUtils.MemberWifeName, jobjLoginDetails.getString("SpouseName"))
                    .putString(SPUtils.MemberWifeofDOB, AppUtils.getDateFromAPIDate(jobjLoginDetails.getString("SpouseDOB")))
                    .putString(SPUtils.MemberWeddingofDate, AppUtils.getDateFromAPIDate(jobjLoginDetails.getString("MarrigeDate")))
                    .putString(SPUtils.MemberBloodGroup, jobjLoginDetails.getString("BloodGroup"))
                    .putString(SPUtils.MemberHobby, jobjLoginDetails.getString("Hobby"))
                    .putString(SPUtils.MemberIsPaymentSuccess, jobjLoginDetails.getString("IsPaymentSuccess"))
                    .putString(SPUtils.MemberIsProfileUpdate, jobjLoginDetails.getString("IsProfileUpdate"))
                    .putString(SPUtils.MemberActiveSts, jobjLoginDetails.getString("ActiveStatus"))

                    .putString(SPUtils.MemberDOJ, AppUtils.getDateFromAPIDate(jobjLoginDetails.getString("RTS")))

                    .putString(SPUtils.MemberMaritalStatus, jobjLoginDetails.getString("WeddingStatus"))
                    .putString(SPUtils.MemberUserPic, jobjLoginDetails.getString("ProfilePhoto"))
                    .putString(SPUtils.MemberSpousePic, jobjLoginDetails.getString("SpousePhoto"))

                    .commit();

            /*Self Details*/
            s_marital_status = "" + jobjLoginDetails.getString("WeddingStatus");

            // The server keeps the English value, so it is mapped back to the bilingual spinner
            // label; 10th and 12th appear in the list as they are and pass through unchanged.
            String s_education = "";
            if (!jobjLoginDetails.getString("Qualification").equalsIgnoreCase("")) {
                if (jobjLoginDetails.getString("Qualification").equalsIgnoreCase("Diploma")) {
                    s_education = "डिप्लोमा / Diploma";
                } else if (jobjLoginDetails.getString("Qualification").equalsIgnoreCase("Graduation")) {
                    s_education = "स्नातक / Graduation";
                } else if (jobjLoginDetails.getString("Qualification").equalsIgnoreCase("Post Graduation")) {
                    s_education = "स्नातकोत्तर / Post Graduation";
                } else {
                    s_education = "" + jobjLoginDetails.getString("Qualification");
                }
            }
            // ArrayAdapter.getPosition compares with equals and returns -1 when the text is not in
            // the list, as with a free-text qualification.
            int spinnerPosition = dataAdapter.getPosition("" + s_education);
            spinner.setSelection(spinnerPosition);

            // Same mapping for occupation: an English value such as "Shop" becomes its bilingual
            // label before the lookup.
            String s_Occupation = "";
            if (!jobjLoginDetails.getString("Occupation").equalsIgnoreCase("")) {
                if (jobjLoginDetails.getString("Occupation").equalsIgnoreCase("Govt Job")) {
                    s_Occupation = "सरकारी नौकरी / Govt Job";
                } else if (jobjLoginDetails.getString("Occupation").equalsIgnoreCase("Private Job")) {
                    s_Occupation = "निजी नौकरी / Private Job";
                } else if (jobjLoginDetails.getString("Occupation").equalsIgnoreCase("Business")) {
                    s_Occupation = "व्यापार / Business";
                } else if (jobjLoginDetails.getString("Occupation").equalsIgnoreCase("Shop")) {
                    s_Occupation = "दुकान / Shop";
                } else if (jobjLoginDetails.getString("Occupation").equalsIgnoreCase("Professional")) {
                    s_Occupation = "पेशेवर / Professional";
                } else {
                    s_Occupation = "" + jobjLoginDetails.getString("Occupation");
                }
            }
            int spinnerPosition2 = dataAdapter2.getPosition("" + s_Occupation);
            spinner_business.setSelection(spinnerPosition2);

            // The blood-group spinner is moved only when the server has a value, and the value is
            // looked up exactly as stored.
            if (!jobjLoginDetails.getString("BloodGroup").equalsIgnoreCase("")) {
                int spinnerPosition3 = dataAdapter3.getPosition("" + jobjLoginDetails.getString("BloodGroup"));
                spinner_blood_group.setSelection(spinnerPosition3);
            }


            // org.json's getString returns the text "null" for a JSON null, and that text is what
            // these fields would show.
            edtxt_3_memberName.setText("" + jobjLoginDetails.getString("Name"));
            edtxt_3_father_name.setText("" + jobjLoginDetails.getString("FatherName"));
            edtxt_3_education.setText("" + jobjLoginDetails.getString("Qualification"));
            edtxt_3_business.setText("" + jobjLoginDetails.getString("Occupation"));
            edtxt_3_business_address.setText("" + jobjLoginDetails.getString("OccuAddress"));
            edtxt_3_wife_name.setText("" + jobjLoginDetails.getString("SpouseName"));
            edtxt_3_home_address.setText("" + jobjLoginDetails.getString("Addrs"));
            edtxt_3_mobileNumber.setText("" + jobjLoginDetails.getString("Mobile"));
            edtxt_3_blood_group.setText("" + jobjLoginDetails.getString("BloodGroup"));
            edtxt_3_hobby.setText("" + jobjLoginDetails.getString("Hobby"));
            edtxt_3_email_id.setText("" + jobjLoginDetails.getString("Email"));

            // Name and mobile number become read-only once they hold text, so the member cannot
            // change them here.
            if (!edtxt_3_memberName.getText().toString().trim().isEmpty()) {
                edtxt_3_memberName.setClickable(false);
                edtxt_3_memberName.setFocusable(false);
                edtxt_3_memberName.setFocusableInTouchMode(false);
                edtxt_3_memberName.setCursorVisible(false);
            }
            if (!edtxt_3_mobileNumber.getText().toString().trim().isEmpty()) {
                edtxt_3_mobileNumber.setClickable(false);
                edtxt_3_mobileNumber.setFocusable(false);
                edtxt_3_mobileNumber.setFocusableInTouchMode(false);
                edtxt_3_mobileNumber.setCursorVisible(false);
            }
            // A date that AppUtils.getDateFromAPIDate renders as "01-Jan-1900", or a literal
            // "null", leaves the field empty so the picker has to be used.
            if (AppUtils.getDateFromAPIDate(jobjLoginDetails.getString("DOB")).equalsIgnoreCase("01-Jan-1900")) {
                txt_3_dob.setText("");
            } else if (jobjLoginDetails.getString("DOB").equalsIgnoreCase("null")) {
                txt_3_dob.setText("");
            } else {
                txt_3_dob.setText("" + AppUtils.getDateFromAPIDate(jobjLoginDetails.getString("DOB")));
            }

            if (AppUtils.getDateFromAPIDate(jobjLoginDetails.getString("SpouseDOB")).equalsIgnoreCase("01-Jan-1900")) {
                edtxt_3_wife_dob.setText("");
            } else if (jobjLoginDetails.getString("SpouseDOB").equalsIgnoreCase("null")) {
                edtxt_3_wife_dob.setText("");
            } else {
                edtxt_3_wife_dob.setText("" + AppUtils.getDateFromAPIDate(jobjLoginDetails.getString("SpouseDOB")));
            }
            if (AppUtils.getDateFromAPIDate(jobjLoginDetails.getString("MarrigeDate")).equalsIgnoreCase("01-Jan-1900")) {
                edtxt_3_wedding_date.setText("");
            } else if (jobjLoginDetails.getString("MarrigeDate").equalsIgnoreCase("null")) {
                edtxt_3_wedding_date.setText("");
            } else {
                edtxt_3_wedding_date.setText("" + AppUtils.getDateFromAPIDate(jobjLoginDetails.getString("MarrigeDate")));
            }

            // The stored photo path is appended to AppUtils.imageURL() with spaces encoded, so a
            // path such as "my pic.png" is requested as "my%20pic.png"; an empty path keeps the
            // current picture.
            if (!jobjLoginDetails.getString("ProfilePhoto").equalsIgnoreCase("")) {
                AppUtils.loadProductImage(act, AppUtils.imageURL() + jobjLoginDetails.getString("ProfilePhoto").replaceAll(" ", "%20"), iv_Profile_Pic);
            }

            if (!jobjLoginDetails.getString("SpousePhoto").equalsIgnoreCase("")) {
                AppUtils.loadProductImage(act, AppUtils.imageURL() + jobjLoginDetails.getString("SpousePhoto").replaceAll(" ", "%20"), iv_spouse_Profile_Pic);
            }

            // "Y" shows the spouse inputs and lights the yes icon; any other non-empty value hides
            // them; an empty value leaves the married state that onCreate set.
            if (!jobjLoginDetails.getString("WeddingStatus").equalsIgnoreCase("")) {
                if (jobjLoginDetails.getString("WeddingStatus").equalsIgnoreCase("Y")) {
                    iv_wedding_status_yes.setImageResource(R.drawable.ic_yes_active);
                    iv_wedding_status_no.setImageResource(R.drawable.ic_no_deactive);
                    til_wife_name.setVisibility(View.VISIBLE);
                    til_wife_dob.setVisibility(View.VISIBLE);
                    til_wedding_date.setVisibility(View.VISIBLE);
                    ll_reg_3_spouse_picture.setVisibility(View.VISIBLE);
                } else {
                    iv_wedding_status_yes.setImageResource(R.drawable.ic_yes_deactive);
                    iv_wedding_status_no.setImageResource(R.drawable.ic_no_active);
                    til_wife_name.setVisibility(View.GONE);
                    til_wife_dob.setVisibility(View.GONE);
                    til_wedding_date.setVisibility(View.GONE);
                    ll_reg_3_spouse_picture.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(act);
        }
    }
}
