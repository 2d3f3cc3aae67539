/*
 * Applies the server's reply to a profile update on UpdateScreen. A success reply carries the user
 * record as JSON text. Its fields are written into the local USERDATA, LICENSE and Letterhead
 * tables through screen.database, and the screen then closes. The license row is marked type '1'
 * with the activation code as its key. On failure the progress dialog closes and the screen stays
 * open.
 */
package app.ui;

import articulate.mitra.agentapp.UpdateScreen;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateProfileCallback implements Callback<ResponseBody> {
    public final UpdateScreen screen;

    public UpdateProfileCallback(UpdateScreen updateScreen) {
        screen = updateScreen;
    }

    /**
     * Acts only when response.isSuccessful() is true. Any other reply leaves the screen and the dialog as
     * they are.
     */
    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                String resData = response.body().string();
                JSONObject jObject = new JSONObject(resData);
                String status = jObject.getString("status");
                String responseMessage = jObject.getString("message");
                // Both fields must match exactly. Status "false" with an empty message reloads
                // divisions instead, and any other pair only closes the dialog.
                if (status.equals("true") && responseMessage.equals("success")) {
                    // "data" is JSON text inside the reply and is parsed separately; any missing
                    // field throws, and the outer catch only closes the dialog.
                    JSONObject dataObject = new JSONObject(jObject.getString("data"));
                    String CUSTOMERID = dataObject.getString("CUSTOMERID");
                    String CLIENTNAME = dataObject.getString("CLIENTNAME");
                    String AGENTCODE = dataObject.getString("AGENTCODE");
                    String CLIENTADDR = dataObject.getString("CLIENTADDR");
                    String MOBILENO = dataObject.getString("MOBILENO");
                    String PINCODE = dataObject.getString("PINCODE");
                    String BRANCH = dataObject.getString("BRANCH");
                    String DIVISION = dataObject.getString("DIVISION");
                    String DEVICEID = dataObject.getString("DEVICEID");
                    String REGDATE = dataObject.getString("REGDATE");
                    String RLDATE = dataObject.getString("RLDATE");
                    String ACTIVATIONCODE = dataObject.getString("ACTIVATIONCODE");
                    // With no WHERE clause this rewrites every USERDATA row and forces SRNO to 1.
                    // It runs before the dates are parsed, so a bad date leaves USERDATA updated
                    // but LICENSE and Letterhead unchanged.
                    screen.database.execSQL("Update USERDATA set SRNO=1,CUSTOMERID=?,USERNAME=?,AGENTCODE=?,ADRESS=?"
                            + ",MOBILENO=?,PINCODE=?,BRANCH=?,DIVISION=?,DEVICEID=?",
                            new Object[]{CUSTOMERID, CLIENTNAME, AGENTCODE, CLIENTADDR, MOBILENO, PINCODE,
                                    BRANCH, DIVISION, DEVICEID});
                    try {
                        // Both dates must be in yyyy-MM-dd form; any other shape throws and skips
                        // the remaining writes.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Date startField = dateFormat.parse(REGDATE);
                        Date endField = dateFormat.parse(RLDATE);
                        // Whole days between registration and renewal date
                        long years = (endField.getTime() - startField.getTime()) / 86400000L;
                        // Example: a renewal date 365 days after registration stores 365, while a
                        // renewal date on or before registration gives zero or less and stores 0.
                        if (years < 1) {
                            years = 0;
                        }
                        // The day count is a long joined into the SQL text, while the dates and
                        // the activation code go in as bound arguments.
                        screen.database.execSQL("Update LICENSE set INSTALLDATE=?,EXPIREON=?,DAYSLEFT=" + years + ",LICENSETYPE='1',LICENSEKEY=?",
                                new Object[]{REGDATE, RLDATE, ACTIVATIONCODE});

                        // The letterhead gets the same name, mobile number and address just stored
                        // in USERDATA, and every Letterhead row is rewritten.
                        screen.database.execSQL("Update Letterhead set Name=?, MobileNumber=?, Address=?",
                                new Object[]{CLIENTNAME, MOBILENO, CLIENTADDR});

                        if (screen.progressDialog.isShowing()) {
                            screen.progressDialog.dismiss();
                        }
                        // The screen closes only after all three tables are written.
                        screen.finish();

                    } catch (Exception e) {
                        // A failed date parse or table write ends here with the screen still open.
                        screen.progressDialog.dismiss();
                    }
                } else if (status.equals("false") && responseMessage.equals("")) {
                    UpdateScreen.loadDivisions(screen);
                } else {
                    screen.progressDialog.dismiss();
                }
            } catch (Exception e) {
                screen.progressDialog.dismiss();
            }
        } else {
            screen.progressDialog.dismiss();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Network failures close the dialog and leave the screen open.
        screen.progressDialog.dismiss();
    }
}
