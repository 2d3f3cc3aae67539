/*
 * Handles a tap on a policy row's delete control: it opens the database read-write, asks for
 * confirmation, and on "Yes" deletes the policy's family member rows, family rows and policy row
 * in that order. It then removes the entry from the adapter's list at the position captured when
 * the listener was created and refreshes the total shown on the policy list screen.
 */
package app.policy.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import articulate.mitra.agentapp.R;
import articulate.mitra.agentapp.policystatus.PolicyList;
import app.policy.model.PolicyFullRecord;

public class DeletePolicyClickListener implements View.OnClickListener {
    public final PolicyAdapter activity;
    public final PolicyFullRecord policy;
    public final int position;

    public DeletePolicyClickListener(PolicyAdapter activity, PolicyFullRecord policy, int position) {
        this.activity = activity;
        this.policy = policy;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        try {
            try {
                // The open connection is stored on the adapter so the dialog's callback uses it; a
                // failure here is only printed and the dialog still appears.
                this.activity.database = SQLiteDatabase.openDatabase(PolicyAdapter.dbPath + PolicyAdapter.dbName, null, SQLiteDatabase.OPEN_READWRITE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.context, R.style.CustomAlertDialog);
            builder.setTitle("Do you want to Delete?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // Family rows are deleted before the policy row because both subqueries
                        // find their keys through the Policies table; deleting the policy first
                        // would leave them matching nothing. The record's maturityDate value is
                        // what is bound as the policy number.
                        activity.database.execSQL("Delete from familymembermaster where " + "Primekey in(Select LA_Primekey from Policies where Policies.LA_Primekey=familymembermaster.PrimeKey" + " and policyNo=?) ", new Object[]{policy.maturityDate});
                    } catch (Exception ignored) {
                        Log.e("familymembermaster!!!", ignored.getMessage());
                    }
                    // Each delete has its own try block, so a failure here still lets the next
                    // delete run.
                    try {
                        activity.database.execSQL("Delete from familymaster where " + "Primekey in(Select LA_Primekey from Policies where Policies.LA_Primekey=familymaster.PrimeKey" + " and policyNo=?) ", new Object[]{policy.maturityDate});
                    } catch (Exception ignored) {
                        Log.e("familymaster!!!", ignored.getMessage());
                    }
                    try {
                        activity.database.execSQL("Delete From Policies  where PolicyNo=? ", new Object[]{policy.maturityDate});
                        // Removes by the position captured at creation, so it assumes the list has
                        // not been reordered or shortened since this row was bound.
                        activity.policies.remove(position);
                        activity.notifyDataSetChanged();
                        Toast.makeText(activity.context, "Policy Deleted.", Toast.LENGTH_SHORT).show();
                        // Updates a static text view on the policy list screen with the new list
                        // size.
                        PolicyList.totalText.setText("Total Policies : " + activity.policies.size());
                    } catch (Exception e) {
                        Toast.makeText(activity.context, "Policy Deleted Error!!!" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Declining only closes the dialog; nothing has been deleted at this point.
                    dialog.cancel();
                }
            });
            builder.show();
        } catch (Exception ignored) {
        }
    }
}
