/*
 * Shows the current user's donation history in a list. onCreate sets up the toolbar and
 * RecyclerView, then starts one of two background requests: the member request, keyed by the
 * stored member ID, when the stored login flag is set, or the guest request, keyed by the device
 * ID, otherwise. Both parse the reply on the main thread and clear the static DonationRptList.
 * When Status is "True", they pass the Data array to getDonationListResult, which fills the list
 * and calls showListView. Otherwise showListView sees the empty list and shows the no-data panel.
 */
package com.selbevio.shreemkct;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selbevio.shreemkct.Adapter.Donation_Histroy_Adapter;
import com.selbevio.shreemkct.Utils.AppController;
import com.selbevio.shreemkct.Utils.AppUtils;
import com.selbevio.shreemkct.Utils.QueryUtils;
import com.selbevio.shreemkct.Utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class DonationHistoryActivity extends Activity {
    ImageView img_menu, img_user, iv_title_toolbar;
    TextView txt_heading_toolbar;
    RecyclerView recyclerView;
    public Donation_Histroy_Adapter adapter;
    private String TAG = "Notification_Activity";
    LinearLayout ll_notification_found, ll_no_notification_found;
    Activity act;
    /**
     * Static, so every instance of this activity shares one list. Each load clears it before
     * refilling, and the adapter is given this same list object rather than a copy made here.
     */
    public static ArrayList<HashMap<String, String>> DonationRptList = new ArrayList<HashMap<String, String>>();


    /**
     * Must run after setContentView, since it looks up the toolbar views in the inflated layout.
     * The menu icon becomes a back arrow that just finishes the activity.
     */
    public void SetupToolbar() {
        img_menu = findViewById(R.id.img_menu);
        img_user = findViewById(R.id.img_user);
        iv_title_toolbar = findViewById(R.id.iv_title_toolbar);
        txt_heading_toolbar = findViewById(R.id.txt_heading_toolbar);

        img_user.setVisibility(View.GONE);
        iv_title_toolbar.setVisibility(View.GONE);
        txt_heading_toolbar.setVisibility(View.VISIBLE);

        txt_heading_toolbar.setText("Donation History");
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
        // The layout has to be set before any findViewById below, or those lookups would return
        // null.
        setContentView(R.layout.activity_donation_history);
        try {
            act = DonationHistoryActivity.this;
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
            SetupToolbar();
            ll_notification_found = findViewById(R.id.ll_notification_found);
            ll_no_notification_found = findViewById(R.id.ll_no_notification_found);
            recyclerView = (RecyclerView) findViewById(R.id.listView);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // When offline, no request is sent and alertDialogWithFinish is shown with the network
            // alert text.
            if (AppUtils.isNetworkAvailable(act)) {
                // The login flag defaults to false, so a missing preference takes the guest path.
                if (AppController.getSpIsLogin().getBoolean(SPUtils.IS_LOGIN, false)) {// login
                    executeMemberDonationReportRequest();
                } else {
                    executeGuestDonationReportRequest();
                }
            } else {
                AppUtils.alertDialogWithFinish(act, getResources().getString(R.string.txt_networkAlert));
            }

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(DonationHistoryActivity.this);
        }
    }

    private void executeMemberDonationReportRequest() {
        try {
            // The network is checked again here. If it fails at this point, no request is made and
            // no message is shown.
            if (AppUtils.isNetworkAvailable(act)) {
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected void onPreExecute() {
                        // Runs on the main thread before doInBackground. The dialog is dismissed
                        // in onPostExecute, and again in onDestroy in case the activity goes away
                        // first.
                        AppUtils.showProgressDialog(act);
                    }

                    @Override
                    protected String doInBackground(Void... params) {
                        // Stays empty if the call throws. new JSONObject("") then throws in
                        // onPostExecute, which ends in the exception dialog.
                        String data = "";
                        try {
                            List<NameValuePair> registerPair = new ArrayList<>();
                            // Uses the stored Member_ID as DonerID, or "" when none is stored.
                            registerPair.add(new BasicNameValuePair("DonerID", AppController.getSpUserInfo().getString(SPUtils.Member_ID, "")+""));
                            data = AppUtils.callWebServiceWithMultiParam(act, registerPair, QueryUtils.methodToLoadDonationListByID, TAG);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return data;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        try {
                            AppUtils.dismissProgressDialog();
                            // The dialog is dismissed before parsing so it closes even when the
                            // reply is not valid JSON.
                            JSONObject jsonObject = new JSONObject(result);

                            // Clearing before the status check means a non-"True" status leaves
                            // the list empty, so showListView shows the no-data panel.
                            DonationRptList.clear();
                            // The comparison ignores case, so "true" or "TRUE" also count as
                            // success. A reply without a Status key throws and goes to the
                            // exception dialog.
                            if (jsonObject.getString("Status").equalsIgnoreCase("True")) {
                                ll_notification_found.setVisibility(View.VISIBLE);
                                ll_no_notification_found.setVisibility(View.GONE);
                                getDonationListResult(jsonObject.getJSONArray("Data"));
                            } else {
                                showListView();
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
     * Builds one map per array element, so a Data array of 3 objects gives 3 rows. Any missing key
     * throws JSONException. In that case the list keeps only the rows added so far, showListView
     * is skipped and the exception dialog appears.
     */
    private void getDonationListResult(JSONArray jArryDonations) {
        HashMap<String, String> hashmap_item;
        try {
            DonationRptList.clear();

            for (int i = 0; i < jArryDonations.length(); i++) {
                JSONObject jObjDonation = jArryDonations.getJSONObject(i);
                hashmap_item = new HashMap<>();
                hashmap_item.put("Aid", jObjDonation.getString("Aid"));
                hashmap_item.put("DonerType", jObjDonation.getString("DonerType"));
                hashmap_item.put("DonerName", jObjDonation.getString("DonerName"));
                hashmap_item.put("DonationAmount", jObjDonation.getString("DonationAmount"));
                hashmap_item.put("DonerRemarks", jObjDonation.getString("DonerRemarks"));
                hashmap_item.put("PaymentStatus", jObjDonation.getString("PaymentStatus"));
                hashmap_item.put("RefNo", jObjDonation.getString("RefNo"));
                // The API's ResponseRTS and RequestRTS values are stored under the keys
                // ResponseDate and Date, after getDateFromAPIDate converts them.
                hashmap_item.put("ResponseDate", AppUtils.getDateFromAPIDate(jObjDonation.getString("ResponseRTS")));
                hashmap_item.put("Date", AppUtils.getDateFromAPIDate(jObjDonation.getString("RequestRTS")));
                // The receipt link is a fixed address with Aid appended as the ID query value; for
                // example, Aid "17" ends the URL with "?ID=17".
                hashmap_item.put("ReciptURL", "https://receipts.example/admin/Reciept.aspx?ID=" + jObjDonation.getString("Aid"));
                hashmap_item.put("PaymentApproved", jObjDonation.getString("PaymentApproved"));
                DonationRptList.add(hashmap_item);
            }
            showListView();

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(act);
        }
    }

    /**
     * Creates a new adapter over the shared list on every call. A size of zero hides the list
     * panel and shows the no-data panel.
     */
    private void showListView() {
        try {
            if (DonationRptList.size() > 0) {

                adapter = new Donation_Histroy_Adapter(act, DonationRptList);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                recyclerView.setVisibility(View.VISIBLE);
                ll_notification_found.setVisibility(View.VISIBLE);
                ll_no_notification_found.setVisibility(View.GONE);
            } else {
                ll_notification_found.setVisibility(View.GONE);
                ll_no_notification_found.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(act);
        }
    }

    /**
     * Guest version of the load, keyed by device ID.
     */
    private void executeGuestDonationReportRequest() {
        // Same flow as the member request. Only the parameter (DeviceID from AppUtils.getDeviceID)
        // and the web method differ, and the reply is handled the same way.
        try {
            if (AppUtils.isNetworkAvailable(act)) {
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected void onPreExecute() {
                        AppUtils.showProgressDialog(act);
                    }

                    @Override
                    protected String doInBackground(Void... params) {
                        String data = "";
                        try {
                            List<NameValuePair> registerPair = new ArrayList<>();
                            registerPair.add(new BasicNameValuePair("DeviceID", AppUtils.getDeviceID(act)+""));
                            data = AppUtils.callWebServiceWithMultiParam(act, registerPair, QueryUtils.methodToGetDonationDataByDeviceID, TAG);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return data;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        try {
                            AppUtils.dismissProgressDialog();
                            // An empty result from a failed call makes this constructor throw,
                            // which leads to the exception dialog below.
                            JSONObject jsonObject = new JSONObject(result);
                            DonationRptList.clear();
                            if (jsonObject.getString("Status").equalsIgnoreCase("True")) {
                                ll_notification_found.setVisibility(View.VISIBLE);
                                ll_no_notification_found.setVisibility(View.GONE);
                                getDonationListResult(jsonObject.getJSONArray("Data"));
                            } else {
                                showListView();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Closes a progress dialog that is still open if the activity is destroyed before
            // onPostExecute runs.
            AppUtils.dismissProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(DonationHistoryActivity.this);
        }
        // System.gc only requests a collection; the JVM may ignore it.
        System.gc();
    }
}
