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
 * Rows of the donation history, one per map that DonationHistoryActivity builds. A row with a
 * receipt address opens it in the browser when clicked.
 */
public class Donation_Histroy_Adapter extends RecyclerView.Adapter<Donation_Histroy_Adapter.MyViewHolder> {

    private Activity act;
    private ArrayList<HashMap<String, String>> list;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_aid, txt_date, txt_ref_no, txt_doner_type, txt_doner_name, txt_amount, txt_remarks,
                txt_payment_status, txt_payment_approved, txt_response_date, txt_receipt;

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
            txt_receipt = itemView.findViewById(R.id.txt_receipt);
        }
    }

    public Donation_Histroy_Adapter(Activity act, ArrayList<HashMap<String, String>> list) {
        this.act = act;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.donation_history_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        HashMap<String, String> row = list.get(position);
        holder.txt_aid.setText(value(row, "Aid"));
        holder.txt_date.setText(value(row, "Date"));
        holder.txt_ref_no.setText(value(row, "RefNo"));
        holder.txt_doner_type.setText(value(row, "DonerType"));
        holder.txt_doner_name.setText(value(row, "DonerName"));
        holder.txt_amount.setText(value(row, "DonationAmount"));
        holder.txt_remarks.setText(value(row, "DonerRemarks"));
        holder.txt_payment_status.setText(value(row, "PaymentStatus"));
        holder.txt_payment_approved.setText(value(row, "PaymentApproved"));
        holder.txt_response_date.setText(value(row, "ResponseDate"));

        final String receiptUrl = value(row, "ReciptURL");
        if (receiptUrl.isEmpty()) {
            holder.txt_receipt.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
        } else {
            holder.txt_receipt.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(receiptUrl)));
                }
            });
        }
    }

    private static String value(HashMap<String, String> row, String key) {
        String v = row.get(key);
        return v == null ? "" : v;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
