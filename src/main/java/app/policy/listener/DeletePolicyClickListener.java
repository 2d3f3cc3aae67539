/*
 * Click handler that asks for confirmation and, on Yes, deletes the policy's rows from three
 * tables in the screen's database, shows a toast and finishes the screen. All three deletes bind
 * the same value, surrender.policy.maturityDate, as the policy number. The two family-table
 * deletes run first because each finds its keys through a subquery on Policies; once the Policies
 * row is gone, those subqueries would match nothing.
 */
package app.policy.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import articulate.mitra.agentapp.R;
import articulate.mitra.agentapp.policystatus.Policy_Surrender;

/**
 * Deletes this policy (after confirmation).
 */
public class DeletePolicyClickListener implements View.OnClickListener {

    public final Policy_Surrender surrender;

    public DeletePolicyClickListener(Policy_Surrender surrender) {
        this.surrender = surrender;
    }

    @Override
    public void onClick(View view) {
        try {
            // The confirmation dialog uses surrender.context as its host.
            AlertDialog.Builder alertadd = new AlertDialog.Builder(surrender.context, R.style.CustomAlertDialog);
            alertadd.setTitle("Do you want to Delete?");
            alertadd.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // Removes familymembermaster rows whose PrimeKey is the LA_Primekey of the
                        // Policies row with this number; the value is bound as a parameter rather
                        // than spliced into the SQL.
                        surrender.db.execSQL("Delete from familymembermaster where Primekey in(Select LA_Primekey from"
                                + " Policies where Policies.LA_Primekey=familymembermaster.PrimeKey and policyNo=?) ",
                                new Object[]{surrender.policy.maturityDate});
                    } catch (Exception e) {}

                    // Each family delete has its own try, so a failure in one does not stop the
                    // next delete.
                    try {
                        surrender.db.execSQL("Delete from familymaster where Primekey in(Select LA_Primekey from"
                                + " Policies where Policies.LA_Primekey=familymaster.PrimeKey and policyNo=?) ",
                                new Object[]{surrender.policy.maturityDate});
                    } catch (Exception e) {}

                    // This delete has no try of its own, so a failure here skips the toast and the
                    // finish.
                    surrender.db.execSQL("Delete From Policies  where PolicyNo=? ",
                            new Object[]{surrender.policy.maturityDate});

                    Toast.makeText(surrender.context, "Policy Deleted Sucessfully.", Toast.LENGTH_SHORT)
                            .show();
                    // Closes the screen after the delete, since the policy it showed has been
                    // removed.
                    surrender.finish();
                }
            });

            alertadd.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            alertadd.show();
        } catch (Exception e) {}
    }
}
