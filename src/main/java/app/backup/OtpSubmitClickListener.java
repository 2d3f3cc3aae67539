/*
 * Checks the OTP typed on the screen and, if it has at least four characters, starts
 * MpinOtpVerifyTask; a shorter entry gets an inline error, focus and a toast, and the dialog
 * closes either way.
 */
package app.backup;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import articulate.mitra.agentapp.download.DownloadData_new;

public class OtpSubmitClickListener implements View.OnClickListener {
    public final DownloadData_new.MpinOtpRequestTask owner;
    public final Dialog dialog;

    public OtpSubmitClickListener(DownloadData_new.MpinOtpRequestTask task, Dialog dialog) {
        this.owner = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            // Only length is checked: "123" fails, while any four characters, digits or not, go on
            // to the verify task.
            if (owner.screen.txtOtp.getText().toString().length() < 4) {
                owner.screen.txtOtp.setError("Invalid OTP!!!");
                owner.screen.txtOtp.requestFocus();
                Toast.makeText(owner.screen.context, "Enter valid otp!!!", Toast.LENGTH_LONG).show();
            } else {
                owner.screen.new MpinOtpVerifyTask().execute(new String[0]);
            }
        } catch (Exception ex) {
            Toast.makeText(owner.screen.getBaseContext(), ex.toString(), Toast.LENGTH_LONG).show();
        }
        dialog.dismiss();
    }
}
