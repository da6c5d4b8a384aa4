/*
 * Shows family-member records as rows, each with actions to edit or delete that member on the
 * server. The update icon opens a form dialog filled from the record, and submitting it posts the
 * fields to the member-update web method. The cross icon posts the record's serial key to the
 * member-delete method. A successful call reports through alertDialogdelete, whose button restarts
 * OtherfamilyMembersActivity and finishes the current one, so the list is reloaded rather than
 * edited in place. The open form, its date field, the calendar and the date format are instance
 * fields shared by the form, its date picker and the update callback.
 */
package com.selbevio.shreemkct.Adapter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selbevio.shreemkct.Interface.RemoveClickListner;
import com.selbevio.shreemkct.OtherfamilyMembersActivity;
import com.selbevio.shreemkct.R;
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

public class OtherUpdateFamilyMembersAdapter extends RecyclerView.Adapter<OtherUpdateFamilyMembersAdapter.RecyclerItemViewHolder> {

    private static final String TAG = OtherUpdateFamilyMembersAdapter.class.getSimpleName();
    /**
     * Backing list, held by reference. A null list yields zero rows.
     */
    private ArrayList<OtherFamilyMembesData> myList;
    private RemoveClickListner mListner;
    /**
     * Context used for the dialogs, keyboard hiding, the date picker and the network calls.
     * alertDialogdelete receives it and casts it to Activity, so it must be one.
     */
    Context act;
    /**
     * The update form opened most recently. alertDialogUpdate sets it, and the update request's
     * success path dismisses it.
     */
    Dialog dialog;
    int count = 0;
    String whichdate = "";
    /**
     * Position bound most recently, overwritten on every bind.
     */
    int mLastPosition = 0;

    /**
     * myCalendar and sdf are created in alertDialogUpdate and read by the date listener. The
     * picker therefore depends on a form having been opened, which holds because it is launched
     * only from the form's date field.
     */
    Calendar myCalendar;
    /**
     * Date-of-birth field of the open form. The date listener writes the formatted choice into it,
     * and submit reads it back.
     */
    EditText et_4_dob_dialog;
    SimpleDateFormat sdf;
    DatePickerDialog datePickerDialog;

    public OtherUpdateFamilyMembersAdapter(Context act,ArrayList<OtherFamilyMembesData> myList,RemoveClickListner mListner) {
        this.myList = myList;
        this.mListner = mListner;
        this.act = act;
    }


    @Override
    public RecyclerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.otherupdatefamilymember, parent, false);
        RecyclerItemViewHolder viewHolder = new RecyclerItemViewHolder(rowView);
        return viewHolder;
    }


    /**
     * Sets the row text and attaches fresh click handlers on every bind, because a recycled holder
     * may have shown another record. The handlers capture this bind's position and read the record
     * from myList when tapped.
     */
    @Override
    public void onBindViewHolder(RecyclerItemViewHolder holder, final int position) {

        Log.d("onBindViewHoler ",""+myList.size());
        // One-based serial: position 0 shows "1".
        holder.et_4_sno.setText(""+(position+1));
        holder.et_4_name.setText(myList.get(position).getName());
        holder.et_4_dob.setText(myList.get(position).getDob());
        holder.et_4_worth.setText(myList.get(position).getWorth());
        holder.et_4_blood_group.setText(myList.get(position).getBlood_group());
        holder.et_4_other.setText(myList.get(position).getOther());
        holder.et_4_relation.setText(myList.get(position).getRelation());

        holder.crossImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.hideKeyboardOnClick(act, view);
                // Deletes at once, using the record's serial key (getSno) as MemberID. No
                // confirmation is asked.
                executeOtherMemberDeleteRequest(act,myList.get(position).getSno());
            }
        });

        holder.updateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.hideKeyboardOnClick(act, view);
                // Opens the edit form filled with the record's current values. The serial key is
                // passed along for the update request.
                alertDialogUpdate(act,
                        myList.get(position).getSno(),
                        myList.get(position).getName(),
                        myList.get(position).getRelation(),
                        myList.get(position).getDob(),
                        myList.get(position).getWorth(),
                        myList.get(position).getBlood_group(),
                        myList.get(position).getOther());
            }
        });
        mLastPosition = position;



    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return myList != null? myList.size() : 0;
    }


    /**
     * Swaps in a new list and redraws every row.
     */
    public void notifyData(ArrayList<OtherFamilyMembesData> myList) {
        Log.d("notifyData ",""+myList.size());
        this.myList = myList;
        notifyDataSetChanged();
    }

    /**
     * Posts the edited member fields on a pool thread, with a progress dialog around the call.
     * Nothing happens when no network is available. Unlike the delete request, this one includes
     * the blood group.
     */
    private void executeOtherMemberUpdateRequest(final Context act, final String itemid, final String s_4_name, final String s_4_relation,final String s_4_dob,final String s_4_worth,final String s_4_blood_group,final String s_4_other) {
        try {
            if (AppUtils.isNetworkAvailable(act)) {
                new AsyncTask<Void, Void, String>() {

                    @Override
                    protected void onPreExecute() {
                        AppUtils.showProgressDialog(act);
                    }

                    @Override
                    protected String doInBackground(Void... voids) {
                        // An exception leaves this empty, so the JSON parse in onPostExecute
                        // throws and the exception dialog appears.
                        String response = "";
                        try {
                            List<NameValuePair> parameters = new ArrayList<>();

                            // DonerID is the logged-in member's stored ID (empty if unsaved),
                            // while MemberID identifies the record being edited. The worth value
                            // travels under the Education key.
                            parameters.add(new BasicNameValuePair("DonerID", ""+AppController.getSpUserInfo().getString(SPUtils.Member_ID,"")));
                            parameters.add(new BasicNameValuePair("MemberID", ""+itemid));
                            parameters.add(new BasicNameValuePair("Name", ""+s_4_name));
                            parameters.add(new BasicNameValuePair("Relation", ""+s_4_relation));
                            parameters.add(new BasicNameValuePair("DOB", ""+s_4_dob));
                            parameters.add(new BasicNameValuePair("Education", ""+s_4_worth));
                            parameters.add(new BasicNameValuePair("BloodGroup", ""+s_4_blood_group));
                            parameters.add(new BasicNameValuePair("Other", ""+s_4_other));

                            response = AppUtils.callWebServiceWithMultiParam(act, parameters, QueryUtils.methodToUpdateMemberDetail, "OtherUpdateFamilyMembersAdapter");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return response;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        try {
                            AppUtils.dismissProgressDialog();
                            JSONObject jsonObject = new JSONObject(result);
                            // There are three outcomes. Status "True" with a non-empty Data closes
                            // the form and shows the restart dialog. "True" with an empty Data, or
                            // any other Status, leaves the form open and shows the server's
                            // Message.
                            if (jsonObject.getString("Status").equalsIgnoreCase("True")) {

                                JSONArray array = jsonObject.getJSONArray("Data");
                                if (array.length() > 0) {
                                    dialog.dismiss();
                                    OtherUpdateFamilyMembersAdapter.alertDialogdelete(act,"Record updated successfully!");
                                } else {
                                    AppUtils.alertDialog(act,""+jsonObject.getString("Message"));
                                }

                            } else {

                                AppUtils.alertDialog(act,""+jsonObject.getString("Message"));

                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showExceptionDialog(act);
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }catch (Exception e){
            e.printStackTrace();
            AppUtils.showExceptionDialog(act);
        }
    }

    /**
     * Removes one member record on the server by its serial key, with the same network check, pool
     * thread and progress dialog as the update request.
     */
    private void executeOtherMemberDeleteRequest(final Context act, final String itemid) {
        try {
            if (AppUtils.isNetworkAvailable(act)) {
                new AsyncTask<Void, Void, String>() {

                    @Override
                    protected void onPreExecute() {
                        AppUtils.showProgressDialog(act);
                    }

                    @Override
                    protected String doInBackground(Void... voids) {
                        String response = "";
                        try {
                            List<NameValuePair> parameters = new ArrayList<>();

                            parameters.add(new BasicNameValuePair("DonerID", ""+ AppController.getSpUserInfo().getString(SPUtils.Member_ID,"")));
                            parameters.add(new BasicNameValuePair("MemberID", ""+itemid));

                            response = AppUtils.callWebServiceWithMultiParam(act, parameters, QueryUtils.methodToDeleteMemberDetail, "OtherUpdateFamilyMembersAdapter");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return response;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        try {
                            AppUtils.dismissProgressDialog();
                            JSONObject jsonObject = new JSONObject(result);
                            // Success needs Status "True" and a non-empty Data, and only then does
                            // the restart dialog appear. Otherwise the server's Message is shown
                            // and the list stays as it is.
                            if (jsonObject.getString("Status").equalsIgnoreCase("True")) {

                                JSONArray array = jsonObject.getJSONArray("Data");
                                if (array.length() > 0) {

                                    OtherUpdateFamilyMembersAdapter.alertDialogdelete(act,"Record deleted successfully!");
                                } else {
                                    AppUtils.alertDialog(act,""+jsonObject.getString("Message"));
                                }

                            } else {

                                AppUtils.alertDialog(act,""+jsonObject.getString("Message"));

                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showExceptionDialog(act);
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }catch (Exception e){
            e.printStackTrace();
            AppUtils.showExceptionDialog(act);
        }
    }


    /**
     * Holds the row's text views and its update and cross icons. The icon click handlers are
     * attached in onBindViewHolder, not here.
     */
    public class RecyclerItemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mainLayout;
        private final TextView et_4_sno;
        private final TextView et_4_name;
        private final TextView et_4_dob;
        private final TextView et_4_worth;
        private final TextView et_4_blood_group;
        private final TextView et_4_other;
        public ImageView crossImage;
        public ImageView updateImage;
        private final TextView et_4_relation;

        public RecyclerItemViewHolder(View itemView) {
            super(itemView);

            et_4_sno          		= itemView.findViewById(R.id.et_4_sno);
            et_4_name          		= itemView.findViewById(R.id.et_4_name);
            et_4_dob          		= itemView.findViewById(R.id.et_4_dob);
            et_4_worth          	= itemView.findViewById(R.id.et_4_worth);
            et_4_blood_group        = itemView.findViewById(R.id.et_4_blood_group);
            et_4_other          	= itemView.findViewById(R.id.et_4_other);
            et_4_relation           = itemView.findViewById(R.id.et_4_relation);
            updateImage      		= itemView.findViewById(R.id.updateImage);
            crossImage      		= itemView.findViewById(R.id.crossImage);
            mainLayout              = itemView.findViewById(R.id.mainLayout);

            // A no-op handler: it makes the row body clickable, but no action follows.
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }

    }

    /**
     * Shows a non-cancellable message dialog whose button restarts the list screen so the data is
     * fetched again. It is static and uses a local dialog, so it does not touch the form held in
     * the dialog field. Any exception while building it is only logged.
     */
    public static void alertDialogdelete(final Context context, String strMessage) {
        try {
            // custom dialog
            final Dialog dialog = new Dialog(context, R.style.ThemeDialogCustom);
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_dialog_one);

            final TextView txt_DialogTitle = dialog.findViewById(R.id.txt_DialogTitle);
            txt_DialogTitle.setText(strMessage);

            View dialogButton = dialog.findViewById(R.id.txt_submit);

            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The list screen is started before the current one is finished. The cast
                    // needs context to be an Activity.
                    context.startActivity(new Intent(context, OtherfamilyMembersActivity.class));
                    ((Activity) context).finish();
                }
            });

            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a date picker at today's date but caps the selectable date at the same day 18 years
     * earlier. For example, if today falls in year Y, the latest pickable day is that same
     * calendar day in year Y−18.
     */
    private void showdatePicker(){
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        datePickerDialog = new DatePickerDialog(act, date, mYear , mMonth, mDay);
        // The cap is derived from the same Calendar after the dialog is built, so it is computed
        // at the moment the picker opens.
        c.add(Calendar.YEAR, -18);
        datePickerDialog.getDatePicker().setMaxDate(c.getTime().getTime());
        datePickerDialog.show();

    }

    /**
     * Writes the chosen date into the form's date field, formatted by sdf. For year 1990,
     * monthOfYear 2 (zero-based, so March) and day 5, it writes "05 March 1990" under an English
     * default locale. A date that is not before the current moment shows an alert and leaves the
     * field unchanged.
     */
    final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // myCalendar keeps the time of day from when the form was opened, so the after-check
            // compares full timestamps, not just dates.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            if (new Date().after(myCalendar.getTime())) {
                et_4_dob_dialog.setText(sdf.format(myCalendar.getTime()));
            } else {

                AppUtils.alertDialog(act, "Selected Date Can't be After today");
            }


        }

    };

    /**
     * Builds and shows the non-cancellable edit form, stores it in dialog, and fills each field
     * from the record. Each value is concatenated with an empty string, so a null value appears as
     * the text "null".
     */
    public void alertDialogUpdate(final Context context, final String itemid, String name, String relation, String dob, String worth, String bloodGroup, String other) {
        try {
            // custom dialog
            dialog = new Dialog(context, R.style.ThemeDialogCustom);
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_dialog_update_othermember);

            final EditText et_4_name = dialog.findViewById(R.id.et_4_name);
            et_4_dob_dialog = dialog.findViewById(R.id.et_4_dob);
            final EditText et_4_relation = dialog.findViewById(R.id.et_4_relation);
            final EditText et_4_worth = dialog.findViewById(R.id.et_4_worth);
            final EditText et_4_blood_group = dialog.findViewById(R.id.et_4_blood_group);
            final EditText et_4_other = dialog.findViewById(R.id.et_4_other);

            et_4_name.setText(""+name);
            et_4_dob_dialog.setText(""+dob);
            et_4_relation.setText(""+relation);
            et_4_worth.setText(""+worth);
            et_4_blood_group.setText(""+bloodGroup);
            et_4_other.setText(""+other);

            // Both are recreated for each form that is opened, and the date listener depends on
            // them.
            myCalendar = Calendar.getInstance();
            sdf = new SimpleDateFormat("dd MMMM yyyy");

            // Tapping the date field opens the picker, and the chosen date replaces the field's
            // text.
            et_4_dob_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showdatePicker();
                }
            });

            View txt_submit = dialog.findViewById(R.id.txt_submit);

            txt_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends whatever the fields hold at submit time, without validation. The form
                    // stays open until the request reports success.
                    executeOtherMemberUpdateRequest(act,itemid,
                            et_4_name.getText().toString(),
                            et_4_relation.getText().toString(),
                            et_4_dob_dialog.getText().toString(),
                            et_4_worth.getText().toString(),
                            et_4_blood_group.getText().toString(),
                            et_4_other.getText().toString());
                }
            });

            View txt_cancel = dialog.findViewById(R.id.txt_cancel);

            txt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel closes the form without sending anything.
                    dialog.dismiss();
                }
            });

            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }




}
