/*
 * Lists policy tracker rows, each with a policy number, a DOB line, a status text and a
 * view-status control that opens the tracking page for that row. The adapter binds straight from
 * the list the caller passed in, and TrackPolicyListener does the click work.
 */
package app.policy.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import articulate.mitra.agentapp.R;

import app.policy.model.ReportRow;

import app.util.AppUtils;

import java.util.ArrayList;

public class PolicyTrackerAdapter extends RecyclerView.Adapter {
    public ArrayList<ReportRow> items;
    public Context context;

    public class TrackerViewHolder extends RecyclerView.ViewHolder {
        public TextView policyNoText, dobText, dateText;
        public TextView statusButton;

        public TrackerViewHolder(View itemView) {
            super(itemView);
            policyNoText = (TextView) itemView.findViewById(R.id.txtpolicynumber);
            dobText = (TextView) itemView.findViewById(R.id.txtdob);
            dateText = (TextView) itemView.findViewById(R.id.txtdate);
            statusButton = (TextView) itemView.findViewById(R.id.viewstatus);
            LinearLayout layout_send = (LinearLayout) itemView.findViewById(R.id.layout_send);

        }
    }

    public PolicyTrackerAdapter(ArrayList<ReportRow> originationList, Context context) {
        // Keeps the caller's list by reference, so rows reflect its current contents.
        this.items = originationList;
        this.context = context;
        ArrayList<ReportRow> arraylist = new ArrayList<>();
        arraylist.addAll(originationList);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TrackerViewHolder trackerViewHolder = (TrackerViewHolder) holder;
        ReportRow item = items.get(position);
        try {
            // Labels are prefixed here, so a policyNo of 123 shows as "Policy No.: 123"; the DOB
            // line takes item.name.
            trackerViewHolder.policyNoText.setText("Policy No.: " + item.policyNo);
            trackerViewHolder.dobText.setText("DOB: " + item.name);
            trackerViewHolder.dateText.setText(item.status);
            // Set inside the same try as the text, so the listener is only replaced when all three
            // setText calls succeed.
            trackerViewHolder.statusButton.setOnClickListener(new TrackPolicyListener( this, item));
        } catch (Exception e) {

        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View ItemView = AppUtils.inflate(parent, R.layout.policytracker_listitem, parent, false);
        return new TrackerViewHolder(ItemView);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }
}
