/*
 * Tap handler for an agent row in AgentAdapter that either refuses the download with a toast or
 * opens the DownloadData_new screen for that agent, chosen from the agent's date and policyNo
 * fields.
 */
package app.policy.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import articulate.mitra.agentapp.download.DownloadData_new;

import app.policy.model.PolicyInfo;

public class DownloadAgentClickListener implements View.OnClickListener {

    public final AgentAdapter adapter;
    public final PolicyInfo agent;

    public DownloadAgentClickListener(AgentAdapter agentAdapter, PolicyInfo agent) {
        adapter = agentAdapter;
        this.agent = agent;
    }

    @Override
    public void onClick(View v) {
        // A date of exactly "-" or a policyNo containing "Service" blocks the download; for
        // example policyNo "Service 12" only shows the toast.
        if(agent.date.equals("-") || agent.policyNo.contains("Service")){
            Toast.makeText(
                    adapter.context,
                    "Data Download not Applicable for Service Policy",
                    Toast.LENGTH_SHORT
            ).show();
        } else {
            // The launch casts adapter.context to Activity, so that context must be an Activity or
            // a ClassCastException is thrown.
            Intent intent = new Intent(adapter.context, DownloadData_new.class);
            intent.putExtra("AgentCode", agent.policyNo.trim());
            ((Activity)adapter.context).startActivity(intent);
        }
    }
}
