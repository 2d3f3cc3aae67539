/*
 * Checks the OTP typed on the relogin screen and, if it has at least four characters, starts
 * ReloginOtpVerifyTask; a shorter entry gets an inline error, focus and a toast.
 */
package app.backup;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import articulate.mitra.agentapp.download.DownloadData_new;

public class OtpConfirmClickListener implements View.OnClickListener {
    public final DownloadData_new.ReloginTask owner;
    public final Dialog dialog;

    public OtpConfirmClickListener(DownloadData_new.ReloginTask task, Dialog dialog) {
        this.owner = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            if (owner.screen.txtOtp.getText().toString().length() < 4) {
                owner.screen.txtOtp.setError("Invalid OTP!!!");
                owner.screen.txtOtp.requestFocus();
                Toast.makeText(owner.screen.context, "Enter valid otp!!!", Toast.LENGTH_LONG).show();
            } else {
                owner.screen.new ReloginOtpVerifyTask().execute(new String[0]);
            }
        } catch (Exception ex) {
            Toast.makeText(owner.screen.getBaseContext(), ex.toString(), Toast.LENGTH_LONG).show();
        }
        // The dialog closes in every case, including a too-short OTP, so the user must reopen it
        // to retry.
        dialog.dismiss();
    }
}
