/*
 * Opens the Create_agents screen for the tapped agent row, passing the agent's policyNo untrimmed
 * as the AgentCode extra. Starting it through a cast requires the AgentAdapter's context to be an
 * Activity.
 */
package app.policy.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import articulate.mitra.agentapp.download.Create_agents;

import app.policy.model.PolicyInfo;

public class OpenAgentClickListener implements View.OnClickListener {

    public final AgentAdapter adapter;
    public final PolicyInfo agent;

    public OpenAgentClickListener(AgentAdapter agentAdapter, PolicyInfo agent) {
        adapter = agentAdapter;
        this.agent = agent;
    }
    @Override public void onClick(View v) {
        Intent intent = new Intent(adapter.context, Create_agents.class);
        intent.putExtra("AgentCode", agent.policyNo);
        ((Activity)adapter.context).startActivity(intent);
    }
}
