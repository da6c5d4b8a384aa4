/*
 * Binds a list of family-member records to read-only rows in a RecyclerView and passes row-removal
 * taps to a listener supplied by the caller, which does the actual removal. Each row shows a
 * serial number and six text fields from one record. notifyData swaps in a new list and redraws
 * every row. A private background request can post one member's details to the member-update web
 * method using the logged-in member's stored ID, and shows the server's message on success.
 */
package com.selbevio.shreemkct.Adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.selbevio.shreemkct.Interface.RemoveClickListner;
import com.selbevio.shreemkct.R;
import com.selbevio.shreemkct.Utils.AppController;
import com.selbevio.shreemkct.Utils.AppUtils;
import com.selbevio.shreemkct.Utils.QueryUtils;
import com.selbevio.shreemkct.Utils.SPUtils;
import com.selbevio.shreemkct.model.OtherFamilyMembesData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class OtherFamilyMembersAdapter extends RecyclerView.Adapter<OtherFamilyMembersAdapter.RecyclerItemViewHolder> {

    private static final String TAG = OtherFamilyMembersAdapter.class.getSimpleName();
    /**
     * Backing list, held by reference, so the caller and this adapter share it until notifyData
     * replaces it. It may be null, in which case no rows are shown.
     */
    private ArrayList<OtherFamilyMembesData> myList;
    /**
     * Receives the adapter position of a row whose cross view was tapped. The adapter itself never
     * removes the item.
     */
    private RemoveClickListner mListner;
    /**
     * Holds whichever position was bound last and is overwritten on every bind, so after scrolling
     * upward it can be smaller than earlier values.
     */
    int mLastPosition = 0;

    /**
     * Looks up each row's views once per inflated row so that binding only sets text, and attaches
     * the two row-level click handlers.
     */
    public class RecyclerItemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mainLayout;
        private final TextView et_4_sno;
        private final TextView et_4_name;
        private final TextView et_4_dob;
        private final TextView et_4_worth;
        private final TextView et_4_blood_group;
        private final TextView et_4_other;
        public TextView crossImage;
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
            crossImage      		= itemView.findViewById(R.id.crossImage);
            mainLayout = itemView.findViewById(R.id.mainLayout);
            // Tapping anywhere on the row shows a toast with its position, e.g. "Position:0" for
            // the first row.
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(itemView.getContext(), "Position:" + Integer.toString(getPosition()), Toast.LENGTH_SHORT).show();
                }
            });
            // The position is read at tap time rather than captured at bind time, so the index
            // reflects inserts or removals made since binding. It is -1 (RecyclerView.NO_POSITION)
            // while the row has no settled position.
            crossImage.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){
                    mListner.OnRemoveClick(getAdapterPosition());
                }
            });
        }


    }

    public OtherFamilyMembersAdapter(ArrayList<OtherFamilyMembesData> myList,RemoveClickListner mListner) {
        this.myList = myList;
        this.mListner = mListner;
    }


    @Override
    public RecyclerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the row's layout params are resolved against it.
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row, parent, false);
        RecyclerItemViewHolder viewHolder = new RecyclerItemViewHolder(rowView);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerItemViewHolder holder, final int position) {

        Log.d("onBindViewHoler ",""+myList.size());
        // The serial number is one-based: position 0 shows "1" and position 4 shows "5".
        holder.et_4_sno.setText(""+(position+1));
        holder.et_4_name.setText(myList.get(position).getName());
        holder.et_4_dob.setText(myList.get(position).getDob());
        holder.et_4_worth.setText(myList.get(position).getWorth());
        holder.et_4_blood_group.setText(myList.get(position).getBlood_group());
        holder.et_4_other.setText(myList.get(position).getOther());
        holder.et_4_relation.setText(myList.get(position).getRelation());

        mLastPosition = position;

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return myList != null? myList.size() : 0;
    }


    /**
     * Replaces the backing list and redraws every row. No finer-grained change notifications are
     * sent.
     */
    public void notifyData(ArrayList<OtherFamilyMembesData> myList) {
        Log.d("notifyData ",""+myList.size());
        this.myList = myList;
        notifyDataSetChanged();
    }

    /**
     * Sends the given fields to the member-update method on a pool thread, with a progress dialog
     * shown on the UI thread around the call. When no network is available, nothing is sent and
     * nothing is shown.
     */
    private void executeOtherMemberUpdateRequest(final Context act, final String s_4_name, final String s_4_relation,final String s_4_dob,final String s_4_worth,final String s_4_blood_group,final String s_4_other) {
        try {
            if (AppUtils.isNetworkAvailable(act)) {
                new AsyncTask<Void, Void, String>() {

                    @Override
                    protected void onPreExecute() {
                        AppUtils.showProgressDialog(act);
                    }

                    @Override
                    protected String doInBackground(Void... voids) {
                        // Stays empty if building or sending the request throws. The JSON parse in
                        // onPostExecute then fails and shows the exception dialog.
                        String response = "";
                        try {
                            List<NameValuePair> parameters = new ArrayList<>();

                            // DonerID and MemberID both come from the logged-in member's stored
                            // ID, which is an empty string when none is saved. The worth value
                            // travels under the Education key.
                            parameters.add(new BasicNameValuePair("DonerID", ""+AppController.getSpUserInfo().getString(SPUtils.Member_ID,"")));
                            parameters.add(new BasicNameValuePair("MemberID", ""+AppController.getSpUserInfo().getString(SPUtils.Member_ID,"")));
                            parameters.add(new BasicNameValuePair("Name", ""+s_4_name));
                            parameters.add(new BasicNameValuePair("Relation", ""+s_4_relation));
                            parameters.add(new BasicNameValuePair("DOB", ""+s_4_dob));
                            parameters.add(new BasicNameValuePair("Education", ""+s_4_worth));
                            parameters.add(new BasicNameValuePair("Other", ""+s_4_other));

                            response = AppUtils.callWebServiceWithMultiParam(act, parameters, QueryUtils.methodToUpdateMemberDetail, "OtherFamilyMembersAdapter");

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
                            // The server's message is shown only when Status is "True" (in any
                            // case) and Data has at least one entry. Other replies just close the
                            // progress dialog.
                            if (jsonObject.getString("Status").equalsIgnoreCase("True")) {

                                JSONArray array = jsonObject.getJSONArray("Data");
                                if (array.length() > 0) {

                                    AppUtils.alertDialog(act,""+jsonObject.getString("Message"));
                                }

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


}
