/*
 * Copies a user record from the server into the local database for UpdateScreen. On a success
 * reply the record's fields overwrite USERDATA, the LICENSE row gets the install and expiry dates
 * with a day count, and Letterhead gets the name, mobile number and address; the screen then
 * closes. Unlike UpdateProfileCallback, it reads INSTALLDATE and EXPIREON and sets the license
 * type and key to '0'. Every failure path closes the dialog only if it is showing.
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

public class UpdateScreenSyncCallback implements Callback<ResponseBody> {
    public final UpdateScreen screen;

    public UpdateScreenSyncCallback(UpdateScreen updateScreen) {
        screen = updateScreen;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                String resData = response.body().string();
                JSONObject jObject = new JSONObject(resData);
                String status = jObject.getString("status");
                String responseMessage = jObject.getString("message");
                // Any other status/message pair only closes the dialog.
                if (status.equals("true") && responseMessage.equals("success")) {
                    // "data" is JSON text parsed separately; a missing field throws and reaches
                    // the outer catch.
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
                    String INSTALLDATE = dataObject.getString("INSTALLDATE");
                    String EXPIREON = dataObject.getString("EXPIREON");
                    // With no WHERE clause every USERDATA row is rewritten with SRNO 1; this write
                    // happens before the dates are parsed and stays even if parsing fails.
                    screen.database.execSQL("Update USERDATA set SRNO=1,CUSTOMERID=?,USERNAME=?,AGENTCODE=?,ADRESS=?"
                            + ",MOBILENO=?,PINCODE=?,BRANCH=?,DIVISION=?,DEVICEID=?",
                            new Object[]{CUSTOMERID, CLIENTNAME, AGENTCODE, CLIENTADDR, MOBILENO, PINCODE,
                                    BRANCH, DIVISION, DEVICEID});
                    try {
                        // Dates must be yyyy-MM-dd; anything else throws and skips the LICENSE and
                        // Letterhead writes.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Date startField = dateFormat.parse(INSTALLDATE);
                        Date endField = dateFormat.parse(EXPIREON);
                        // Whole days between install and expiry date
                        long years = (endField.getTime() - startField.getTime()) / 86400000L;
                        // Example: an expiry 30 days after install stores 30, and an expiry on or
                        // before install stores 0.
                        if (years < 1) {
                            years = 0;
                        }
                        // The day count is joined into the SQL text as a number, while both dates
                        // are bound arguments.
                        screen.database.execSQL("Update LICENSE set INSTALLDATE=?,EXPIREON=?,DAYSLEFT=" + years + ",LICENSETYPE='0',LICENSEKEY='0'",
                                new Object[]{INSTALLDATE, EXPIREON});
                        screen.database.execSQL("Update Letterhead set Name=?, MobileNumber=?, Address=?",
                                new Object[]{CLIENTNAME, MOBILENO, CLIENTADDR});
                        if (screen.progressDialog.isShowing()) {
                            screen.progressDialog.dismiss();
                        }
                        // Reached only after all three tables are written.
                        screen.finish();
                    } catch (Exception e) {
                        if (screen.progressDialog.isShowing()) {
                            screen.progressDialog.dismiss();
                        }
                    }
                } else if (screen.progressDialog.isShowing()) {
                    screen.progressDialog.dismiss();
                }
            } catch (Exception e) {
                if (screen.progressDialog.isShowing()) {
                    screen.progressDialog.dismiss();
                }
            }
        } else if (screen.progressDialog.isShowing()) {
            screen.progressDialog.dismiss();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Network failures leave the screen open.
        if (screen.progressDialog.isShowing()) {
            screen.progressDialog.dismiss();
        }
    }
}
