/*
 * Lists the signed-in donor's other family members and adds new ones through a remote web service.
 * onCreate binds the form, toolbar, date picker and list adapter, then fetches the current list
 * with executeMemberListRequest. The add button checks the form and posts it with
 * executeOtherMemberInsertRequest. Both requests run on AsyncTask's thread pool, parse a JSON
 * reply holding Status and Data, and pass Data to getMemberListResult, which rebuilds the shared
 * myList and hands it to the adapter. The adapter calls OnRemoveClick to drop rows, and the date
 * picker fills the DOB field through the shared myCalendar and sdf.
 */
package com.selbevio.shreemkct;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selbevio.shreemkct.Adapter.OtherUpdateFamilyMembersAdapter;
import com.selbevio.shreemkct.Interface.RemoveClickListner;
import com.selbevio.shreemkct.Utils.AppController;
import com.selbevio.shreemkct.Utils.AppUtils;
import com.selbevio.shreemkct.Utils.QueryUtils;
import com.selbevio.shreemkct.Utils.SPUtils;
import com.selbevio.shreemkct.model.OtherFamilyMembesData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class OtherfamilyMembersActivity extends AppCompatActivity implements RemoveClickListner {
    private static final String TAG = OtherfamilyMembersActivity.class.getSimpleName();

    Activity act;

    ImageView  img_menu, img_user,iv_title_toolbar;
    TextView txt_heading_toolbar;

    EditText et_4_sno, et_4_name, et_4_dob, et_4_worth, et_4_blood_group,et_4_other,et_4_relation;
    /**
     * Snapshots of the form fields taken on each add tap; the background insert task reads these
     * rather than the EditTexts, so the values stay fixed while the request runs.
     */
    String s_4_sno = "", s_4_name = "", s_4_dob = "", s_4_worth = "", s_4_blood_group = "",s_4_other,s_4_relation;
    /**
     * Grows by one on every add tap, including taps that later fail the checks, and is written
     * into the sno field as the row number.
     */
    int count = 0;
    Button btn_submit_insert,btn_submit_insert_prev,btnAddItem;

    private OtherUpdateFamilyMembersAdapter mRecyclerAdapter;
    RecyclerView mRecyclerView,recycler_view_select;

    LinearLayout ll_insert,ll_update_delete;

    @Override
    public void OnRemoveClick(int position) {
        // Changes only the local list and the adapter's view; position must lie in 0..size-1 or
        // ArrayList.remove throws IndexOutOfBoundsException.
        myList.remove(position);
        mRecyclerAdapter.notifyData(myList);
    }

    /**
     * Shared by the adapter, OnRemoveClick and getMemberListResult, so all three see the same
     * rows.
     */
    ArrayList<OtherFamilyMembesData> myList = new ArrayList<>();
    OtherFamilyMembesData mLog = new OtherFamilyMembesData();

    public void SetupToolbar() {

        img_menu = (ImageView) findViewById(R.id.img_menu);
        img_user = (ImageView) findViewById(R.id.img_user);
        iv_title_toolbar = (ImageView) findViewById(R.id.iv_title_toolbar);
        txt_heading_toolbar = (TextView) findViewById(R.id.txt_heading_toolbar);

        img_user.setVisibility(View.GONE);
        iv_title_toolbar.setVisibility(View.GONE);
        txt_heading_toolbar.setVisibility(View.VISIBLE);

        txt_heading_toolbar.setText("Other Family Member");

        img_menu.setImageResource(R.drawable.ic_left_arrow_white_24dp);

        // The toolbar's left icon acts as a back arrow and simply closes this screen.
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
        setContentView(R.layout.activity_otherfamily_members);

        try {
            act = OtherfamilyMembersActivity.this;
            // enable vector drawable support
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

            SetupToolbar();


            et_4_sno = (EditText)findViewById(R.id.et_4_sno);
            et_4_name = (EditText)findViewById(R.id.et_4_name);
            et_4_dob = (EditText)findViewById(R.id.et_4_dob);
            et_4_worth = (EditText)findViewById(R.id.et_4_worth);
            et_4_blood_group = (EditText)findViewById(R.id.et_4_blood_group);
            et_4_other = (EditText)findViewById(R.id.et_4_other);
            et_4_relation = (EditText)findViewById(R.id.et_4_relation);

            btnAddItem = (Button) findViewById(R.id.btnAddItem);

            btn_submit_insert = (Button) findViewById(R.id.btn_submit_insert);
            btn_submit_insert_prev = (Button) findViewById(R.id.btn_submit_insert_prev);

            mRecyclerView = (RecyclerView)findViewById(R.id.recycler_view);
            recycler_view_select = (RecyclerView)findViewById(R.id.recycler_view_select);

            ll_insert = (LinearLayout)findViewById(R.id.ll_insert);
            ll_update_delete = (LinearLayout)findViewById(R.id.ll_update_delete);

            // This button stays hidden; adding goes through btnAddItem instead.
            btn_submit_insert.setVisibility(View.GONE);

            // Keeps the soft keyboard from opening on its own when the screen appears.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


            // myCalendar and sdf must exist before any date is picked, because the date listener
            // writes into myCalendar and formats with sdf; "dd MMMM yyyy" yields text such as "05
            // March 1990".
            myCalendar = Calendar.getInstance();
            sdf = new SimpleDateFormat("dd MMMM yyyy");


            et_4_dob.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The DOB field is not typed into; tapping it tags the request as a DOB pick
                    // so the listener and the picker's maximum date know which field they serve.
                    whichdate = "et_4_dob";
                    showdatePicker();
                }
            });

            // The activity is passed as the RemoveClickListner, so row removals in the adapter
            // come back to OnRemoveClick.
            mRecyclerAdapter = new OtherUpdateFamilyMembersAdapter(act, myList,OtherfamilyMembersActivity.this);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(OtherfamilyMembersActivity.this);

            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recycler_view_select.setLayoutManager(mLayoutManager);
            recycler_view_select.setAdapter(mRecyclerAdapter);

            btnAddItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    count++;
                    // The sno field is filled with count just before it is read, so the empty-sno
                    // check below only fails if that text were blank; name and DOB are the checks
                    // that normally stop a submit.
                    et_4_sno.setText("" + count);
                    s_4_sno = et_4_sno.getText().toString();
                    s_4_name = et_4_name.getText().toString();
                    s_4_dob = et_4_dob.getText().toString();
                    s_4_worth = et_4_worth.getText().toString();
                    s_4_blood_group = et_4_blood_group.getText().toString();
                    s_4_relation = et_4_relation.getText().toString();
                    s_4_other = et_4_other.getText().toString();

                    // matches("") is true only for an empty string, so a name of just spaces still
                    // passes.
                    if (s_4_sno.matches("")) {
                        AppUtils.alertDialog(act, "You did not enter a Sno");
                        return;
                    }
                    else if (s_4_name.matches("")) {
                        AppUtils.alertDialog(act, "You did not enter a Name");
                        return;
                    }
                    else if (s_4_dob.matches("")) {
                        AppUtils.alertDialog(act, "You did not enter a DOB");
                        return;
                    }


                    executeOtherMemberInsertRequest();
                }
            });

            btn_submit_insert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            btn_submit_insert_prev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            // Loads the existing members as soon as the screen is built, so the list is filled
            // before the user adds anything.
            executeMemberListRequest();
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    private void executeOtherMemberInsertRequest() {

        try
        {
            // With no network the method does nothing: no request, dialog or message.
            if (AppUtils.isNetworkAvailable(act)) {
                new AsyncTask<Void, Void, String>() {

                    @Override
                    protected void onPreExecute() {
                        AppUtils.showProgressDialog(act);
                    }

                    protected String doInBackground(Void... params) {
                        String str = "";
                        try {
                            List<NameValuePair> valuePairs = new ArrayList<>();
                            // The donor id is read from stored user info on each call, with "" as
                            // the default when nothing is stored.
                            valuePairs.add(new BasicNameValuePair("DonerID", "" + AppController.getSpUserInfo()
                                    .getString(SPUtils.Member_ID, "")));
                            valuePairs.add(new BasicNameValuePair("Name", "" + s_4_name));
                            valuePairs.add(new BasicNameValuePair("Relation", "" + s_4_relation));
                            valuePairs.add(new BasicNameValuePair("DOB", "" + s_4_dob));
                            // The text of the worth field is sent under the Education key, and
                            // getMemberListResult reads Education back into the worth slot.
                            valuePairs.add(new BasicNameValuePair("Education", "" + s_4_worth));
                            valuePairs.add(new BasicNameValuePair("BloodGroup", "" + s_4_blood_group));
                            valuePairs.add(new BasicNameValuePair("Other", "" + s_4_other));

                            // If the call throws, str stays "" and onPostExecute sees an empty
                            // reply.
                            str = AppUtils.callWebServiceWithMultiParam(act, valuePairs, QueryUtils.methodToInsertMemberDetail, TAG);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        return str;
                    }

                    protected void onPostExecute(String result) {
                        try {
                            AppUtils.dismissProgressDialog();

                            // An empty or non-JSON reply makes the JSONObject constructor throw
                            // JSONException, which the catch turns into the exception dialog.
                            JSONObject jsonObject = new JSONObject(result);

                            // Status is compared without case, so "True", "true" or "TRUE" all
                            // count as success; a missing Status key throws and lands in the
                            // catch.
                            if (jsonObject.getString("Status").equalsIgnoreCase("True")) {
                                // The form is cleared only when the reply's Data array has
                                // entries, and the shown list is then replaced by that array.
                                if (jsonObject.getJSONArray("Data").length() > 0) {
                                    et_4_sno.setText("");
                                    et_4_name.setText("");
                                    et_4_dob.setText("");
                                    et_4_worth.setText("");
                                    et_4_blood_group.setText("");
                                    et_4_other.setText("");
                                    et_4_relation.setText("");

                                    getMemberListResult(jsonObject.getJSONArray("Data"));
                                }
                            } else {

                                // On a non-true status the insert panel stays shown and the
                                // update/delete panel is hidden.
                                ll_insert.setVisibility(View.VISIBLE);
                                ll_update_delete.setVisibility(View.GONE);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            AppUtils.showExceptionDialog(act);
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

        }catch(Exception ex)
        {
            ex.printStackTrace();
            AppUtils.showExceptionDialog(act);
        }
    }

    private void executeMemberListRequest() {

        try
        {
            if (AppUtils.isNetworkAvailable(act)) {
                new AsyncTask<Void, Void, String>() {

                    @Override
                    protected void onPreExecute() {
                        AppUtils.showProgressDialog(act);
                    }

                    // Same request shape as the insert, but with only the donor id, sent to the
                    // select method.
                    protected String doInBackground(Void... params) {
                        String str = "";
                        try {
                            List<NameValuePair> valuePairs = new ArrayList<>();
                            valuePairs.add(new BasicNameValuePair("DonerID", "" + AppController.getSpUserInfo()
                                    .getString(SPUtils.Member_ID, "")));

                            str = AppUtils.callWebServiceWithMultiParam(act, valuePairs, QueryUtils.methodToSelectMemberDetail, TAG);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        return str;
                    }

                    protected void onPostExecute(String result) {
                        try {
                            AppUtils.dismissProgressDialog();

                            JSONObject jsonObject = new JSONObject(result);

                            if (jsonObject.getString("Status").equalsIgnoreCase("True")) {
                                if (jsonObject.getJSONArray("Data").length() > 0) {

                                    getMemberListResult(jsonObject.getJSONArray("Data"));
                                }
                            } else {

                                ll_insert.setVisibility(View.VISIBLE);
                                ll_update_delete.setVisibility(View.GONE);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            AppUtils.showExceptionDialog(act);
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

        }catch(Exception ex)
        {
            ex.printStackTrace();
            AppUtils.showExceptionDialog(act);
        }
    }

    /**
     * Rebuilds myList from the reply array and sets the panels: one or more rows shows both the
     * insert and the update/delete panels, none shows the insert panel only and leaves myList
     * untouched.
     */
    public void getMemberListResult(JSONArray array) {
        try
        {
            if (array.length() > 0) {
                // The list is cleared before parsing, so if a row lacks a key and getString
                // throws, myList keeps only the rows read so far and the adapter is not notified.
                myList.clear();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);

                    OtherFamilyMembesData member = new OtherFamilyMembesData();

                    member.setSno("" + jsonObject.getString("Aid"));
                    member.setName("" + jsonObject.getString("Name"));
                    // The server's DOB text is converted by AppUtils.getDateFromAPIDate before it
                    // is stored.
                    member.setDob("" + AppUtils.getDateFromAPIDate(jsonObject.getString("DOB")));
                    member.setWorth("" + jsonObject.getString("Education"));
                    member.setBlood_group("" + jsonObject.getString("BloodGroup"));
                    member.setOther("" + jsonObject.getString("Other"));
                    member.setRelation("" + jsonObject.getString("Relation"));

                    myList.add(member);
                }

                // Guards against a call before onCreate has built the adapter.
                if (mRecyclerAdapter != null) {
                    mRecyclerAdapter.notifyData(myList);
                }

                ll_insert.setVisibility(View.VISIBLE);
                ll_update_delete.setVisibility(View.VISIBLE);
            } else {

                ll_insert.setVisibility(View.VISIBLE);
                ll_update_delete.setVisibility(View.GONE);
            }
        }catch(Exception ex)
        {
            ex.printStackTrace();
            AppUtils.showExceptionDialog(act);
        }
    }

    String whichdate = "";
    Calendar myCalendar;
    SimpleDateFormat sdf;
    DatePickerDialog datePickerDialog;

    /**
     * Copies the picked day into the shared myCalendar, which keeps the time of day from when it
     * was created, then accepts it only if it is before now. Example: picking today works because
     * myCalendar's time was set when the screen opened, which is earlier than the current moment.
     */
    final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int month,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, month);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            Date currentDate = new Date();

            if (currentDate.after(myCalendar.getTime())) {
                if (whichdate.equalsIgnoreCase("et_4_dob")) {
                    et_4_dob.setText(sdf.format(myCalendar.getTime()));

                }
            } else {
                AppUtils.alertDialog(act, "Selected Date Can't be After today");
            }
        }

    };

    /**
     * The dialog opens on today's date, but for the DOB field its latest selectable date is moved
     * back 18 years. Example: opened on 10 June 2024, the last day it accepts is 10 June 2006.
     */
    private void showdatePicker() {
        Calendar minAdultAge = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(act,date, minAdultAge
                .get(Calendar.YEAR), minAdultAge.get(Calendar.MONTH),
                minAdultAge.get(Calendar.DAY_OF_MONTH));
        if (whichdate.equalsIgnoreCase("et_4_dob")) {
            // This shift comes after the dialog's start date has been read, so it changes only the
            // maximum date set below.
            minAdultAge.add(Calendar.YEAR, -18);
        }
        datePickerDialog.getDatePicker().setMaxDate(minAdultAge.getTime().getTime());
        datePickerDialog.show();
    }



}
