package app.backup;

import android.content.DialogInterface;

import articulate.mitra.agentapp.download.DownloadData_new;

public class SyncConfirmClickListener implements DialogInterface.OnClickListener {
    public final DownloadData_new screen;

    public SyncConfirmClickListener(DownloadData_new screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        try {
            dialog.cancel();
            screen.mode = 1;
            screen.loginId = screen.txtAgencyCode.getText().toString().trim();
            screen.password = screen.txtPassword.getText().toString().trim();
            screen.dob = screen.txtDob.getText().toString().trim();
            // Clears LASTFUPDATE rows for this agent's policies before any login starts. The rows
            // are keyed on the trimmed login id.
            screen.database.execSQL("Delete from LASTFUPDATE where PolicyNo in(Select PolicyNo from Policies where Agency_Primekey=?)", new Object[]{screen.loginId});

            String prevAgent = screen.prefs.getString("agentcode", "0");

            // The stored token is reused only if it is longer than 2 characters and the saved
            // agent code equals this login id. Otherwise the OTP radio button chooses password
            // login over plain login.
            if (screen.accessToken.length() > 2 && prevAgent.equals(screen.loginId)) {
                screen.new TokenLoginTask().execute((String) null);
            } else {
                if (screen.rbOtp.isChecked()) {
                    screen.new PasswordLoginTask().execute((String) null);
                } else {
                    screen.new LoginTask().execute((String) null);
                }
            }
        } catch (Exception ex) {

        }
    }
}
