/*
 * Deletes one agency on confirmation. AgentAdapter creates one per bound row with the row's record
 * and position. onClick first opens the database file named by AgentAdapter.dbPath and dbName into
 * adapter.database, then shows the dialog. Only the Yes handler uses that handle: it deletes rows
 * keyed by the record's policyNo, then updates the adapter's lists and the static AgentMaster
 * views.
 */
package app.policy.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import articulate.mitra.agentapp.R;
import articulate.mitra.agentapp.download.AgentMaster;

import app.policy.model.PolicyInfo;

import java.util.Objects;

/**
 * Asks for confirmation, then deletes an agency's family, login and policy rows, drops it from the
 * adapter lists and refreshes the AgentMaster count and empty text.
 */
public class AgentDeleteListener implements View.OnClickListener {
    /**
     * Index into adapter.agents at the time the row was bound; the Yes handler removes by it.
     */
    public final int position;
    public final PolicyInfo agent;
    public final AgentAdapter adapter;

    public AgentDeleteListener(AgentAdapter adapter, PolicyInfo agent, int position) {
        this.adapter = adapter;
        this.agent = agent;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        Objects.requireNonNull(adapter);
        try {
            // A failure here only prints the stack trace, and the dialog is still shown with
            // adapter.database holding whatever it held before.
            adapter.database = SQLiteDatabase.openDatabase(AgentAdapter.dbPath + AgentAdapter.dbName, null, SQLiteDatabase.OPEN_READWRITE);
            System.out.println("db open");
        } catch (Exception e) {
            e.printStackTrace();
        }

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(adapter.context, R.style.CustomAlertDialog);
        // Setting Dialog Title
        alertDialog.setTitle("Do you want to Delete?");
        // Setting Dialog Message
        alertDialog.setMessage("All Policies related to this agency will also be deleted.");
        // Family rows are deleted before Policies because their subqueries look up LA_Primekey in
        // Policies by Agency_Primekey; with the policies gone first, those subqueries would match
        // nothing.
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                try {


                    // Correlated subquery: a member row goes when its PrimeKey equals LA_Primekey
                    // of a policy of this agency. The key is trimmed, so " A12 " is bound as
                    // "A12".
                    adapter.database.execSQL("Delete from familymembermaster where Primekey in(Select LA_Primekey from Policies where Policies.LA_Primekey=familymembermaster.PrimeKey and Policies.Agency_Primekey=?) ", new Object[]{agent.policyNo.trim()});

                } catch (Exception e) {
                    // Logged and passed over, so the following deletes still run.
                    Log.e("familymembermaster!!!", e.getMessage());
                }

                try {

                    adapter.database.execSQL("Delete from familymaster where Primekey in(Select LA_Primekey from Policies where Policies.LA_Primekey=familymaster.PrimeKey and Policies.Agency_Primekey=?) ", new Object[]{agent.policyNo.trim()});
                } catch (Exception e) {
                    Log.e("familymaster!!!", e.getMessage());
                }
                // LoginID is compared with policyNo as stored, without trim.
                adapter.database.execSQL("Delete From AGENTLOGIN  where LoginID=? ", new Object[]{agent.policyNo});
                adapter.database.execSQL("Delete From Policies  where Agency_Primekey=? ", new Object[]{agent.policyNo.trim()});

                // agents loses the row by index, filteredAgents by equals on the record object.
                adapter.agents.remove(position);
                // The record also leaves the list that every search rebuilds from.
                adapter.filteredAgents.remove(agent);

                try {
                    String language;
                    language = adapter.context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("taidg", null);
                    // An exact "hindi" value uses the Hindi total prefix followed by the count.
                    // "english", any other value, or an exception such as equals on a missing
                    // preference all give the English "Total Agency : n".
                    if (language.equals("english")) {
                        AgentMaster.totalText.setText("Total Agency : " + adapter.agents.size());
                    } else if (language.equals("hindi")) {
                        AgentMaster.totalText.setText(adapter.context.getResources().getString(R.string.totalagency_hindi) + adapter.agents.size());
                    } else {
                        AgentMaster.totalText.setText("Total Agency : " + adapter.agents.size());
                    }
                } catch (Exception a) {
                    AgentMaster.totalText.setText("Total Agency : " + adapter.agents.size());
                }
                // emptyText shows only once no agencies remain.
                if (adapter.agents.size() == 0) {
                    AgentMaster.emptyText.setVisibility(View.VISIBLE);
                } else {
                    AgentMaster.emptyText.setVisibility(View.GONE);
                }
                // Rebinding every row gives the remaining delete listeners positions that match
                // the shortened list.
                adapter.notifyDataSetChanged();
                Toast.makeText(adapter.context, "Agency Deleted.", Toast.LENGTH_SHORT).show();
            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Closes the dialog with nothing deleted; adapter.database stays assigned from the
                // open in onClick.
                dialog.cancel();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

}
