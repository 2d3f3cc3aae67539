/*
 * Handles a tap on a prospect row's delete control. It asks for confirmation and, on Yes, removes
 * the matching BUSINESSCONTACT row through ProspectAdapter's shared static database handle. It
 * then closes that handle, drops the item at the captured position from the adapter's list and
 * refreshes the whole list. On No, the dialog is only cancelled.
 */
package app.policy.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import articulate.mitra.agentapp.R;

import app.data.PolicyActivity;
import app.policy.model.PolicyDetail;

public class DeleteClickListener implements View.OnClickListener {
    public final ProspectAdapter parent;
    public final PolicyDetail contact;
    public final int position;

    /**
     * position is the adapter index at bind time and is used later as the index into parent.items.
     */
    public DeleteClickListener(ProspectAdapter parent, PolicyDetail contact, int position) {
        this.parent = parent;
        this.contact = contact;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(parent.context, R.style.CustomAlertDialog);
        builder.setTitle("Do you want to Delete?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Log.e("Delete!!!", contact.policyNo);
                    // Fills the static handle that the queries and the close below all use.
                    ProspectAdapter.openDatabase(parent);
                    try {
                        PolicyActivity helper = new PolicyActivity();
                        // The count comes back as text, so the single-row case is matched against
                        // the string "1".
                        String count = helper.queryString(ProspectAdapter.database, "SELECT COUNT(SRNO) FROM BUSINESSCONTACT");
                        Log.e("btnDelete!!!", count + " -- " + String.valueOf(helper.queryLong(ProspectAdapter.database, "SELECT COUNT(SRNO) FROM BUSINESSCONTACT")) + " -- " + contact.policyNo);
                        // The last remaining contact clears the whole table
                        if (count.equals("1")) {
                            ProspectAdapter.database.execSQL("Delete FROM BUSINESSCONTACT");
                        } else {
                            // The row is matched on SRNO using the contact's policyNo value,
                            // passed as a bound argument.
                            ProspectAdapter.database.execSQL("delete from BUSINESSCONTACT where SRNO=?", new Object[]{contact.policyNo});
                        }
                    } catch (Exception ignored) {
                    }
                    // Reached whether or not the delete succeeded, because the inner catch
                    // swallows SQL errors.
                    if (ProspectAdapter.database.isOpen()) {
                        ProspectAdapter.database.close();
                    }
                    Toast.makeText(parent.context, "Prospect Deleted.", Toast.LENGTH_SHORT).show();
                    // The list is updated after the database step regardless of that step's
                    // outcome, since errors there never reach this block.
                    parent.items.remove(position);
                    parent.notifyDataSetChanged();
                } catch (Exception e) {
                    // Errors outside the inner block, such as opening the database, the toast or
                    // the list removal, are logged and shown to the user as a toast.
                    Log.e("deletion_err!!!", e.getMessage());
                    Toast.makeText(parent.context, "" + e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }
}
