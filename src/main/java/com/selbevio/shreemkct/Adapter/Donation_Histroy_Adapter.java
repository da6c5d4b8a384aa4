/*
 * Binds each HashMap of the donation list to one row view. onCreateViewHolder inflates the row
 * layout, and MyViewHolder looks up its ten text views once. onBindViewHolder then copies the
 * map's values by fixed keys into those views and sets the row's click target. The adapter keeps
 * the list reference it was given, not a copy, so later changes to that list appear on the next
 * bind and count.
 */
package com.selbevio.shreemkct.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selbevio.shreemkct.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the donation history, one per map that DonationHistoryActivity builds. Clicking a row
 * opens its receipt address in the browser.
 */
public class Donation_Histroy_Adapter extends RecyclerView.Adapter<Donation_Histroy_Adapter.MyViewHolder> {

    private Activity act;
    /**
     * Each map holds one donation, keyed by the strings read in onBindViewHolder, such as Aid,
     * RefNo and ReciptURL.
     */
    private ArrayList<HashMap<String, String>> list;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder, so recycled rows skip findViewById on every bind.
         */
        TextView txt_aid, txt_date, txt_ref_no, txt_doner_type, txt_doner_name, txt_amount, txt_remarks,
                txt_payment_status, txt_payment_approved, txt_response_date;

        public MyViewHolder(View itemView) {
            super(itemView);
            txt_aid = itemView.findViewById(R.id.txt_aid);
            txt_date = itemView.findViewById(R.id.txt_date);
            txt_ref_no = itemView.findViewById(R.id.txt_ref_no);
            txt_doner_type = itemView.findViewById(R.id.txt_doner_type);
            txt_doner_name = itemView.findViewById(R.id.txt_doner_name);
            txt_amount = itemView.findViewById(R.id.txt_amount);
            txt_remarks = itemView.findViewById(R.id.txt_remarks);
            txt_payment_status = itemView.findViewById(R.id.txt_payment_status);
            txt_payment_approved = itemView.findViewById(R.id.txt_payment_approved);
            txt_response_date = itemView.findViewById(R.id.txt_response_date);
        }
    }

    public Donation_Histroy_Adapter(Activity act, ArrayList<HashMap<String, String>> list) {
        this.act = act;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the list itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.donation_history_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        HashMap<String, String> row = list.get(position);
        holder.txt_aid.setText(row.get("Aid"));
        holder.txt_date.setText(row.get("Date"));
        holder.txt_ref_no.setText(row.get("RefNo"));
        holder.txt_doner_type.setText(row.get("DonerType"));
        holder.txt_doner_name.setText(row.get("DonerName"));
        holder.txt_amount.setText(row.get("DonationAmount"));
        holder.txt_remarks.setText(row.get("DonerRemarks"));
        holder.txt_payment_status.setText(row.get("PaymentStatus"));
        holder.txt_payment_approved.setText(row.get("PaymentApproved"));
        holder.txt_response_date.setText(row.get("ResponseDate"));

        // The address is copied into a final local for the listener. The listener is set again on
        // every bind, so a recycled row opens the address of the row it now shows rather than the
        // one it showed before.
        final String receiptUrl = row.get("ReciptURL");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(receiptUrl)));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
