/*
 * Shows agency records (PolicyInfo) in a RecyclerView list and lets the user search, open,
 * download or delete them. The constructor snapshots the given list into filteredAgents.
 * filterAgents rebuilds the visible agents list from that snapshot and updates the static
 * AgentMaster.totalText count. onBindViewHolder fills each row from agents and gives the row's
 * buttons listener objects that hold this adapter and the row's record, which is how
 * AgentDeleteListener reaches database, context and both lists. The static dbPath and dbName are
 * shared with that listener, which opens the database file from them.
 */
package app.policy.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import articulate.mitra.agentapp.R;
import articulate.mitra.agentapp.download.AgentMaster;

import app.data.DataHelper;
import app.data.PolicyActivity;
import app.policy.model.PolicyInfo;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AgentAdapter extends RecyclerView.Adapter<AgentAdapter.AgentViewHolder> {
    /**
     * The list on screen: getItemCount, onBindViewHolder and the delete listener's stored index
     * all refer to it, not to filteredAgents.
     */
    public List<PolicyInfo> agents;
    public ArrayList<PolicyInfo> filteredAgents;
    /**
     * Joined as dbPath + dbName to give the file path AgentDeleteListener opens; dbPath already
     * ends with a slash, so no separator is added between them.
     */
    public static String dbPath;
    public static String dbName;
    /**
     * Not opened in this class; AgentDeleteListener assigns it on each delete click and runs its
     * statements through it.
     */
    public SQLiteDatabase database;

    public Context context;

    static {
        // Makes sure PolicyActivity's static state is initialised first
        int flag = PolicyActivity.DEFAULT_INT;
        dbName = "datafile.sqlite";
        dbPath = "/data/data/articulate.mitra.agentapp/databases/";
    }

    public class AgentViewHolder extends RecyclerView.ViewHolder {
        public TextView nameEngText;
        public TextView userNameText;
        public TextView mobileText;
        public TextView passwordText;
        public TextView lastUpdatedText;
        public LinearLayout btnEdit;
        public LinearLayout btnDelete;
        public LinearLayout btnDownload;
        public LinearLayout editLayout;
        public TextView nameLabel;
        public TextView mobileLabel;
        public TextView passwordLabel;
        public TextView agentCodeLabel;
        public TextView dobLabel;
        public TextView editLabel;
        public TextView deleteLabel;

        public AgentViewHolder(View itemView) {
            super(itemView);
            deleteLabel = (TextView) itemView.findViewById(R.id.delete_str);
            editLabel = (TextView) itemView.findViewById(R.id.edit_str);
            dobLabel = (TextView) itemView.findViewById(R.id.dob_str);
            agentCodeLabel = (TextView) itemView.findViewById(R.id.agentcode_str);
            passwordLabel = (TextView) itemView.findViewById(R.id.passwrod_str);
            mobileLabel = (TextView) itemView.findViewById(R.id.mobile_str);
            nameLabel = (TextView) itemView.findViewById(R.id.name_str);
            nameEngText = (TextView) itemView.findViewById(R.id.txtNameEng);
            mobileText = (TextView) itemView.findViewById(R.id.txtMobile);
            userNameText = (TextView) itemView.findViewById(R.id.txtusername);
            passwordText = (TextView) itemView.findViewById(R.id.txtPassword);
            lastUpdatedText = (TextView) itemView.findViewById(R.id.txtLastUpdated);
            btnEdit = (LinearLayout) itemView.findViewById(R.id.edit);
            btnDelete = (LinearLayout) itemView.findViewById(R.id.DeletePolicy);
            btnDownload = (LinearLayout) itemView.findViewById(R.id.downloadPolicy);
            // Every row hides the download button; the download action is attached to editLayout
            // in onBindViewHolder instead.
            btnDownload.setVisibility(View.GONE);
            editLayout = (LinearLayout) itemView.findViewById(R.id.layoutEdit);
        }
    }

    /**
     * agents is kept by reference and filterAgents clears and refills it, so the caller's list
     * changes too. filteredAgents keeps the records present at construction and is the source
     * every filter reads from.
     * AgentDeleteListener drops a deleted record from it too.
     */
    public AgentAdapter(List<PolicyInfo> agents, Context context) {
        new PolicyActivity();
        this.agents = agents;
        this.context = context;
        new DataHelper(context);
        filteredAgents = new ArrayList<>();
        filteredAgents.addAll(agents);
    }


    @NonNull
    @Override
    public AgentViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView;
            itemView = AppUtils.inflate(viewGroup,
                    R.layout.agent_master_listview, viewGroup, false);
        return new AgentViewHolder(itemView);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull AgentViewHolder viewHolder, final int position) {

        // position indexes agents, so after a search it points into the matching subset, not into
        // the full snapshot.
        PolicyInfo p = agents.get(position);
        String language;
        // The language choice is read from the "data" preferences on each bind. Only a value
        // containing "hindi" swaps the seven labels to Hindi strings; any other value leaves the
        // texts from the layout.
        language = context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("taidg", null);
        if (language.contains("hindi")) {
            viewHolder.dobLabel.setText(context.getResources().getString(R.string.dob_hindi));
            viewHolder.agentCodeLabel.setText(context.getResources().getString(R.string.agentcode_hindi));
            viewHolder.passwordLabel.setText(context.getResources().getString(R.string.password_hindi));
            viewHolder.mobileLabel.setText(context.getResources().getString(R.string.mobile_hindi));
            viewHolder.nameLabel.setText(context.getResources().getString(R.string.name_hindi));
            viewHolder.deleteLabel.setText(context.getResources().getString(R.string.delete_hindi));
            viewHolder.editLabel.setText(context.getResources().getString(R.string.edit_hindi));
        }

        viewHolder.nameEngText.setText(p.policyNo);
        viewHolder.passwordText.setText(p.agentCode);
        viewHolder.userNameText.setText(p.date);
        viewHolder.mobileText.setText(p.status);
        viewHolder.lastUpdatedText.setText(p.name);

        // New listeners are made on every bind, so a recycled holder always acts on the record it
        // currently shows.
        viewHolder.btnEdit.setOnClickListener(new OpenAgentClickListener(this, p));
        viewHolder.editLayout.setOnClickListener(new DownloadAgentClickListener(this, p));


        // The delete listener removes by this index from agents, so it depends on the list being
        // unchanged since this bind; each change to agents ends in notifyDataSetChanged, which
        // rebinds the rows with fresh positions.
        viewHolder.btnDelete.setOnClickListener(new AgentDeleteListener(this, p, position));


    }

    /**
     * Matches case-insensitively, using the default locale, on any part of policyNo; for example
     * "ab" keeps a record with policyNo "XAB12". An empty search refills agents with the whole
     * snapshot. A record whose comparison throws, such as one with a null policyNo, is left out.
     */
    public void filterAgents(String searchText) {
        String filterText = searchText.toLowerCase(Locale.getDefault());
        agents.clear();
        if (filterText.length() == 0) {
            agents.addAll(filteredAgents);
        } else {
            for (PolicyInfo agent : filteredAgents) {
                try {
                    if (agent.policyNo.toLowerCase(Locale.getDefault()).contains(filterText)) {
                        agents.add(agent);
                    }
                } catch (Exception ignored) {
                }
            }
        }
        // The count always uses the English prefix here; three matches show "Total Agency : 3".
        AgentMaster.totalText.setText(AppUtils.newBuilder("Total Agency : ").append(agents.size()).toString());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Shrinks after a filter or delete because it counts agents, not the snapshot.
        return agents.size();
    }

}
