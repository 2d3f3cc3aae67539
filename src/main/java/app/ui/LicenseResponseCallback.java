/*
 * Handles the licence-record response on the checkout page. On status "true" with message
 * "success", it copies the customer fields into USERDATA and computes the days from
 * LICENSE.LASTSEEN to EXPIREON. It stores INSTALLDATE and EXPIREON with the licence type and key
 * both set to '0', then refreshes the licence display. Every other outcome, error and network
 * failure is silent.
 */
package app.ui;

import articulate.mitra.agentapp.Checkout_Page;

import okhttp3.ResponseBody;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

public class LicenseResponseCallback implements Callback<ResponseBody> {
    public final Checkout_Page page;

    public LicenseResponseCallback(Checkout_Page page) {
        this.page = page;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                String resultData = response.body().string();
                JSONObject jsonObject = new JSONObject(resultData);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");
                // Any other status or message leaves both tables untouched.
                if (status.equals("true") && message.equals("success")) {
                    JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
                    String customerId = dataObject.getString("CUSTOMERID");
                    String clientName = dataObject.getString("CLIENTNAME");
                    String agentCode = dataObject.getString("AGENTCODE");
                    String clientAddress = dataObject.getString("CLIENTADDR");
                    String mobileNo = dataObject.getString("MOBILENO");
                    String pinCode = dataObject.getString("PINCODE");
                    String branch = dataObject.getString("BRANCH");
                    String division = dataObject.getString("DIVISION");
                    String deviceId = dataObject.getString("DEVICEID");
                    String installDate = dataObject.getString("INSTALLDATE");
                    String expiredDate = dataObject.getString("EXPIREON");
                    // Has no WHERE clause, so every USERDATA row is overwritten. Unlike the
                    // customer path, a failure here is not caught locally: it reaches the outer
                    // catch and skips the LICENSE update.
                    this.page.database.execSQL("Update USERDATA set SRNO=1,CUSTOMERID=?,USERNAME=?,AGENTCODE=?,ADRESS=?,MOBILENO=?,PINCODE=?,BRANCH=?,DIVISION=?,DEVICEID=?",
                            new Object[]{customerId, clientName, agentCode, clientAddress, mobileNo, pinCode, branch, division, deviceId});
                    // daysLeft runs to the EXPIREON just received, which this update stores. One
                    // shorter than 10 characters makes substring throw and abandons the rest.
                    String expireDate = expiredDate;
                    // LASTSEEN must be in dd-MM-yyyy form for the parse below to succeed.
                    String lastDate = this.page.dbHelper.queryString(this.page.database, "Select LASTSEEN from LICENSE");
                    // EXPIREON is stored as yyyy-MM-dd; reorder it to dd-MM-yyyy
                    String newExpireDate = expireDate.substring(8, 10) + "-" + expireDate.substring(5, 7) + "-" + expireDate.substring(0, 4);
                    // Stays 0 when either date fails to parse, since that exception is swallowed.
                    long daysLeft = 0;
                    try {
                        DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                        Date dateLast = formatter.parse(lastDate);
                        Date dateExpire = formatter.parse(newExpireDate);
                        daysLeft = this.page.daysBetween(dateLast, dateExpire);
                        // An expiry earlier than LASTSEEN gives a negative count, which is stored
                        // as 0.
                        if (daysLeft < 0) {
                            daysLeft = 0;
                        }
                    } catch (Exception e2) {
                    }
                    try {
                        // Writes fixed '0' values for the licence type and key, where the customer
                        // path writes '1' and the activation code. daysLeft is part of the SQL
                        // text.
                        this.page.database.execSQL("Update LICENSE set INSTALLDATE=?,EXPIREON=?,DAYSLEFT=" + daysLeft + ",LICENSETYPE='0',LICENSEKEY='0'",
                                new Object[]{installDate, expiredDate});
                        // The display refreshes only if the LICENSE update succeeded.
                        this.page.showLicenseStatus();
                    } catch (Exception e3) {
                    }
                }
            } catch (Exception e4) {
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
    }
}
