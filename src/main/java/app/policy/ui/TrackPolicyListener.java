/*
 * Opens PolicyTrackerStatus for a tracker row with a tracking URL and the policy number; any
 * exception is ignored.
 */
package app.policy.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import articulate.mitra.agentapp.PolicyTrackerStatus;

import app.policy.model.ReportRow;

public class TrackPolicyListener implements View.OnClickListener {
    public final PolicyTrackerAdapter holder;
    public final ReportRow item;

    public TrackPolicyListener(PolicyTrackerAdapter holder, ReportRow item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        try {
            // The base comes from the "ask" entry in the "data" preferences; for a base "X/" and
            // row values 5, 2 and 9, the URL is "X/home/trackpolicy?id=5&cid=2&pid=9". A missing
            // entry makes the prefix the text "null".
            String url = holder.context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("ask", null) + "home/trackpolicy?id=" + item.rowNo + "&cid=" + item.pageNo + "&pid=" + item.count;
            Intent intent = new Intent(holder.context, PolicyTrackerStatus.class);
            intent.putExtra("url", url);
            intent.putExtra("policyno", item.policyNo);
            holder.context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
