/*
 * Handles the customer-record response on the checkout page. On status "true" with message
 * "success", it copies the customer fields into USERDATA and computes the days from
 * LICENSE.LASTSEEN to the received RLDATE. It stores the licence with type '1' and the activation
 * code, then refreshes the page's licence display. A "false" status with an empty message starts a
 * purchase through Checkout_Page.submitPurchase instead. Other outcomes, errors and network
 * failures do nothing.
 */
package app.ui;

import android.database.sqlite.SQLiteDatabase;

import articulate.mitra.agentapp.Checkout_Page;

import okhttp3.ResponseBody;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

public class CustomerResponseCallback implements Callback<ResponseBody> {
    public final Checkout_Page page;

    public CustomerResponseCallback(Checkout_Page page) {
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
                if (status.equals("true") && message.equals("success")) {
                    // The "data" field is read as a string and parsed as a separate JSON object.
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
                    String installDate = dataObject.getString("REGDATE");
                    String expiryDate = dataObject.getString("RLDATE");
                    String activationCode = dataObject.getString("ACTIVATIONCODE");
                    SQLiteDatabase database = this.page.database;
                    try {
                        // The statement has no WHERE clause, so every USERDATA row takes these
                        // values and SRNO is set to 1.
                        database.execSQL("Update USERDATA set SRNO=1,CUSTOMERID=?,USERNAME=?,AGENTCODE=?,ADRESS=?,MOBILENO=?,PINCODE=?,BRANCH=?,DIVISION=?,DEVICEID=?",
                                new Object[]{customerId, clientName, agentCode, clientAddress, mobileNo, pinCode, branch, division, deviceId});
                    } catch (Exception e4) {
                        // A failed USERDATA write returns early, so LICENSE is left unchanged and
                        // the display is not refreshed.
                        return;
                    }
                    // daysLeft runs to the expiry just received, which this update stores. It needs at
                    // least 10 characters, or substring throws and the outer catch drops the rest.
                    String expireDate = expiryDate;
                    // LASTSEEN must be in dd-MM-yyyy form to parse below. If it is not, daysLeft
                    // stays 0.
                    String lastDate = this.page.dbHelper.queryString(this.page.database, "Select LASTSEEN from LICENSE");
                    // EXPIREON is stored as yyyy-MM-dd; reorder it to dd-MM-yyyy
                    String newExpireDate = expireDate.substring(8, 10) + "-" + expireDate.substring(5, 7) + "-" + expireDate.substring(0, 4);
                    // Keeps 0 if either date fails to parse, since the exception is swallowed.
                    long daysLeft = 0;
                    try {
                        DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                        Date dateLast = formatter.parse(lastDate);
                        daysLeft = this.page.daysBetween(dateLast, formatter.parse(newExpireDate));
                        // A date already past gives a negative count, and this clamps it to 0.
                        if (daysLeft < 0) {
                            daysLeft = 0;
                        }
                    } catch (Exception e3) {
                    }
                    // daysLeft is a long written straight into the SQL text. The dates and the
                    // activation code are bound as parameters.
                    this.page.database.execSQL("Update LICENSE set INSTALLDATE=?,EXPIREON=?,DAYSLEFT=" + daysLeft + ",LICENSETYPE='1',LICENSEKEY=?",
                            new Object[]{installDate, expiryDate, activationCode});
                    this.page.showLicenseStatus();
                    return;
                }
                // Only exactly "false" with an empty message starts the purchase. Any other
                // failure status is ignored.
                if (status.equals("false") && message.equals("")) {
                    Checkout_Page.submitPurchase(this.page);
                }
            } catch (Exception e2) {
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
    }
}
