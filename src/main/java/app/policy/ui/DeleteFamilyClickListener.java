/*
 * Handles a delete tap on a family row of FamilyAdapter by showing a Yes/No confirmation dialog.
 * Only on Yes does it remove the member through DataHelper, then drop the row from the adapter's
 * filtered list and redraw it. The member record and its list position are fixed when the listener
 * is constructed.
 */
package app.policy.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import articulate.mitra.agentapp.R;

import app.data.DataHelper;
import app.policy.model.LoginRecord;

public class DeleteFamilyClickListener implements View.OnClickListener {

    public final FamilyAdapter adapter;
    public final LoginRecord member;
    public final int position;

    public DeleteFamilyClickListener(FamilyAdapter adapter, LoginRecord member, int position) {
        this.adapter = adapter;
        this.member = member;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                adapter.context, R.style.CustomAlertDialog);
        builder.setTitle("Do you want to Delete?");

        builder.setMessage("This Family will be deleted.");
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Removal from storage runs first; if it throws, the catch skips the
                            // list removal and refresh below, so the row stays on screen.
                            DataHelper.removeFamilyMember(adapter.context, member.spincode);
                            // Removes by the index captured at construction rather than by
                            // matching the member, so it relies on filteredFamilies keeping the
                            // same order.
                            adapter.filteredFamilies.remove(position);
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            Log.e("Delete_err!!!", e.getMessage());
                        }
                    }
                });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // No only cancels the dialog; nothing is removed.
                dialog.cancel();
            }
        });
        builder.show();
    }
}
