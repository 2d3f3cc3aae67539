/*
 * Shows policies with their NEFT or NACH status in a RecyclerView and opens the app's SQLite
 * database so click listeners can update it. onBindViewHolder reads each PolicyFullRecord from
 * policies and sets colours, labels and text. It also attaches a PolicyNeftListener to the
 * checkbox and a NeftUpdateListener to the button; the latter writes through the shared database
 * field. Each binding step has its own try, so a null field in a record skips only that step.
 */
package app.policy.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import articulate.mitra.agentapp.R;

import app.data.DataHelper;
import app.data.PolicyActivity;
import app.policy.model.PolicyFullRecord;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class PolicyNeftAdapter extends RecyclerView.Adapter {
    /**
     * Together with databasePath, names the file opened in the constructor; both are set once in
     * the static block.
     */
    public static String databaseName;
    public static String databasePath;
    public Context context;
    public List<PolicyFullRecord> policies;
    /**
     * Copy of the list taken in the constructor; binding and counting use policies, not this list.
     */
    public ArrayList<PolicyFullRecord> filteredPolicies;
    /**
     * Read-write handle opened in the constructor. It stays null if opening fails, and
     * NeftUpdateListener then fails at execSQL and reports the error.
     */
    public SQLiteDatabase database;

    static {
        // Reads PolicyActivity.DEFAULT_INT; the value itself is not used
        int defaultInt = PolicyActivity.DEFAULT_INT;
        databaseName = "datafile.sqlite";
        databasePath = "/data/data/articulate.mitra.agentapp/databases/";
    }

    public PolicyNeftAdapter(List<PolicyFullRecord> neftList, Context context) {
        this.policies = neftList;
        this.context = context;
        new DataHelper(context);
        ArrayList<PolicyFullRecord> arraylist = new ArrayList<>();
        this.filteredPolicies = arraylist;
        arraylist.addAll(neftList);

        try {
            // Flag 0 is SQLiteDatabase.OPEN_READWRITE, which the NEFT updates need; the file must
            // already exist, since no create flag is passed.
            this.database = SQLiteDatabase.openDatabase(databasePath + databaseName, null, 0);
        } catch (Exception sQLiteException) {
            sQLiteException.printStackTrace();
        }
    }


    @Override
    @SuppressLint("RecyclerView")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PolicyNeftViewHolder neftViewHolder = (PolicyNeftViewHolder) holder;
        PolicyFullRecord item = policies.get(position);
        try {

            // A reason of "yes", in any case, means NEFT is on: the status text turns color2 and
            // the button offers removal. Any other value means off, shown in color1.
            if (item.reason.equalsIgnoreCase("yes")) {
                neftViewHolder.statusText.setTextColor(context.getResources().getColor(R.color.color2));
                neftViewHolder.neftButton.setText("Remove NEFT Status");
            } else {
                neftViewHolder.statusText.setTextColor(context.getResources().getColor(R.color.color1));
                neftViewHolder.neftButton.setText("Manually Update NEFT Status");
            }
        } catch (Exception e) {
        }
        try {
            // NACH records ("ncash") hide the checkbox and the NEFT row, so the NEFT button cannot
            // be pressed for them; every other record shows both. Both branches set all three
            // views, so a recycled holder does not keep the other kind's layout.
            if ((item.insuredName.equalsIgnoreCase("ncash"))) {
                neftViewHolder.statusLabel.setText("NACH Status");
                neftViewHolder.selectCheck.setVisibility(View.INVISIBLE);
                neftViewHolder.neftRow.setVisibility(View.GONE);
            } else {
                neftViewHolder.selectCheck.setVisibility(View.VISIBLE);
                neftViewHolder.neftRow.setVisibility(View.VISIBLE);
                neftViewHolder.statusLabel.setText("NEFT Status");
            }
        } catch (Exception e) {

        }

        try {
            // A firstName of "yes" checks the box; a null firstName throws and leaves the box as
            // the recycled holder had it.
            if(item.firstName.equalsIgnoreCase("yes"))
                neftViewHolder.selectCheck.setChecked(true);
            else neftViewHolder.selectCheck.setChecked(false);
        } catch (Exception e) {

        }
        // Listeners are replaced on every bind so they point at this position's record.
        neftViewHolder.selectCheck.setOnClickListener(new PolicyNeftListener( this, neftViewHolder, position));
        neftViewHolder.neftButton.setOnClickListener(new NeftUpdateListener( this, item, neftViewHolder));

        try {
            neftViewHolder.nameText.setText(item.policyNo);
            neftViewHolder.policyNoText.setText(item.maturityDate);
            // Four fields joined with slashes, for example "a/b/c/d"; a null field shows as
            // "null".
            neftViewHolder.planText.setText(item.lastPremium + "/" + item.sumAssured + "/" + item.joinDate + "/" + item.height);
            neftViewHolder.sumAssuredText.setText(item.quarter);
            neftViewHolder.docText.setText(item.dob);
            neftViewHolder.fupText.setText(item.email);
            neftViewHolder.statusText.setText(item.reason);
        } catch (Exception e) {
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PolicyNeftViewHolder(AppUtils.inflate(parent, R.layout.policy_neft_items, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.policies.size();
    }

    public class PolicyNeftViewHolder extends RecyclerView.ViewHolder {
        public Button neftButton;
        public TextView nameText, policyNoText, planText, sumAssuredText, docText, fupText, statusLabel, statusText;
        public CheckBox selectCheck;
        public TableRow neftRow;

        public PolicyNeftViewHolder(View itemView) {
            super(itemView);
            selectCheck = (CheckBox) itemView.findViewById(R.id.cb_selectpolicy);
            nameText = (TextView) itemView.findViewById(R.id.txtPersonName);
            policyNoText = (TextView) itemView.findViewById(R.id.txtPolicyNo);
            planText = (TextView) itemView.findViewById(R.id.txtPlan);
            sumAssuredText = (TextView) itemView.findViewById(R.id.txtSA);
            docText = (TextView) itemView.findViewById(R.id.txtDOC);
            fupText = (TextView) itemView.findViewById(R.id.txtFUP);
            statusText = (TextView) itemView.findViewById(R.id.txtStatus);
            statusLabel = (TextView) itemView.findViewById(R.id.status_txt);
            neftButton = (Button) itemView.findViewById(R.id.btn_neft);
            neftRow = (TableRow) itemView.findViewById(R.id.neft_tablerow);

        }
    }
}
