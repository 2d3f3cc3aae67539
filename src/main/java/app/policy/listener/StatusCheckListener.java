/*
 * Starts a NACH or NEFT status check for the agency chosen on a Policy_NEFT screen, reusing a
 * saved access token while it is fresh. A click first checks the agency and the selected policies,
 * then reads login rows for that agency from the local database. It then loads the token, agent
 * code and time that OtpSubmitListener saved in the default preferences. The token is reset to "0"
 * if it was saved for another agency or is more than fifteen minutes old. With a connection, a
 * token longer than two characters starts the status task directly; otherwise
 * Policy_NEFT.startLogin begins a new login.
 */
package app.policy.listener;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import articulate.mitra.agentapp.policystatus.Policy_NEFT;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class StatusCheckListener implements View.OnClickListener {

    public final Policy_NEFT neft;
    public StatusCheckListener(Policy_NEFT neft){
        this.neft = neft;
    }
    @Override
    public void onClick(View v) {
        // When serverAvailable is false, no checks run and only a message is shown.
        if(neft.serverAvailable) {
            if (neft.agencySpinner.getSelectedItemPosition() == 0) {
                Toast.makeText(neft.context, "Select your agency first", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // An empty agencyCode stops the click even when a spinner row other than the
                // prompt is chosen.
                if (neft.agencyCode.equals("")) {
                    Toast.makeText(neft.context, "Agency Code not found!!!", Toast.LENGTH_SHORT).show();
                    return;
                }
                neft.selectedPolicies = new ArrayList<>();
                // Policies whose firstName is "yes" (set by SelectAllListener) are collected by
                // their trimmed maturityDate. A row whose flag is null fails inside the inner try
                // and is skipped.
                for (int i = 0; i < Policy_NEFT.policyList.size(); i++) {
                    try {
                        if (Policy_NEFT.policyList.get(i).firstName.equalsIgnoreCase("yes")) {
                            neft.selectedPolicies.add(Policy_NEFT.policyList.get(i).maturityDate.trim());
                        }
                    } catch (Exception e) {
                    }
                }
                // An empty selection blocks only the NEFT check. A NACH check goes ahead with no
                // policies chosen.
                if (neft.selectedPolicies.size() == 0 && neft.statusType.equalsIgnoreCase("neft")) {
                    Toast.makeText(neft.context, "Select Atleast One Policy to Check NEFT!!!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // quotes are doubled so the code stays inside the SQL string literal
                String code = neft.agencyCode.replace("'", "''");
                neft.dbHelper.queryString(neft.database, "Select LoginID from AGENTLOGIN where LoginID like '%" + code + "%'");
                neft.dbHelper.queryString(neft.database, "Select LoginPass from AGENTLOGIN  where LoginID like '%" + code + "%'");
                // Extra1 is read with an exact LoginID match on the quote-escaped code and kept on
                // the screen as loginExtra.
                neft.loginExtra = neft.dbHelper
                        .queryString(neft.database, "Select Extra1 from AGENTLOGIN  where LoginID = '" + code + "'");
                SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(neft.context);
                // Missing keys read as "0", which is also the value written when a token is
                // cleared. The length test below treats both cases the same way.
                neft.accessToken = p.getString("accesstoken", "0");
                neft.savedAgentCode = p.getString("agentcode", "0");
                neft.tokenTime = p.getString("time", "0");
                // A token saved for another agency is discarded. For example, a saved code A1 with
                // B2 selected resets all three keys to "0" and reads them back, so accessToken
                // becomes "0" and a new login follows.
                if (!neft.savedAgentCode.equals(neft.agencyCode)) {
                    p = PreferenceManager.getDefaultSharedPreferences(neft.context);
                    SharedPreferences.Editor editor = p.edit();
                    editor.putString("accesstoken", "0");
                    editor.putString("agentcode", "0");
                    editor.putString("time", "0");
                    editor.apply();
                    p = PreferenceManager.getDefaultSharedPreferences(neft.context);
                    neft.accessToken = p.getString("accesstoken", "0");
                    neft.savedAgentCode = p.getString("agentcode", "0");
                    neft.tokenTime = p.getString("time", "0");
                } else {
                    try {
                        String order = "yyyy-MM-dd HH:mm:ss";
                        SimpleDateFormat formatter = new SimpleDateFormat(order);
                        // tokenTime is parsed with the pattern OtpSubmitListener writes. A cleared
                        // value "0" fails to parse, and the catch leaves the token as it is.
                        Date datefrom = formatter.parse(neft.tokenTime);
                        System.out.println(datefrom);
                        Date dateTo = new Date();
                        long diff = dateTo.getTime() - datefrom.getTime();
                        // The age is counted in whole minutes, rounded down. A token saved at
                        // 10:00:00 and checked at 10:15:59 is 15 minutes old and kept; checked at
                        // 10:16:00 it is 16 and cleared.
                        long diffMinutes = diff / 1000 / 60;

                        // the saved token is dropped after 15 minutes
                        if (diffMinutes > 15) {
                            p = PreferenceManager
                                    .getDefaultSharedPreferences(neft.context);
                            SharedPreferences.Editor editor = p.edit();
                            editor.putString("accesstoken", "0");
                            editor.putString("agentcode", "0");
                            editor.putString("time", "0");
                            editor.apply();
                            p = PreferenceManager
                                    .getDefaultSharedPreferences(neft.context);
                            neft.accessToken = p.getString("accesstoken", "0");
                            neft.savedAgentCode = p.getString("agentcode", "0");
                            neft.tokenTime = p.getString("time", "0");
                        }
                    } catch (Exception e) {
                    }
                }
                // Without an internet connection nothing more happens and no message is shown.
                if (neft.dbHelper.isInternetAvailable(neft.context)) {
                    if (neft.accessToken.length() > 2) {
                        if (neft.statusType.equalsIgnoreCase("ncash")) {
                            neft.new NachStatusTask().execute(new String[]{null});
                        } else if (neft.statusType.equalsIgnoreCase("neft")) {
                            neft.new NeftStatusTask().execute(new String[]{null});
                        }
                    } else {
                        // Reached when the token was missing, cleared for another agency, or
                        // expired.
                        Policy_NEFT.startLogin(neft);
                    }
                }
            } catch (Exception e) {
            }
        }else{
            Toast.makeText(neft.context,"LIC Server is Down, Status updation not possible this time!!!",Toast.LENGTH_SHORT).show();

        }
    }
}
