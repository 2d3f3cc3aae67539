/*
 * Applies a user-profile reply to the Home_new screen's local data. It works like
 * UserLicenseCallback, but takes REGDATE, RLDATE and ACTIVATIONCODE as the install date, expiry
 * and key, and stores LICENSETYPE '1', which LicenseCheckCallback does not treat as a demo. A
 * DEVICEID that differs from home.deviceId only shows a toast and sets a boolean flag in the given
 * preferences. A success reply then calls Home_new.fetchServiceStatus, while a reply with status
 * "false" and an empty message calls Home_new.fetchUserLicense instead.
 */
package app.ui;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import articulate.mitra.agentapp.Home_new;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

    public class UserProfileCallback implements Callback<ResponseBody> {
        public final Home_new home;
        /**
         * Preferences where the device-change flag is written, supplied by the caller.
         */
        public final SharedPreferences preferences;

        public UserProfileCallback(Home_new activity, SharedPreferences prefs) {
            this.home = activity;
            this.preferences = prefs;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (response.isSuccessful()) {
                try {
                    String body = response.body().string();
                    JSONObject bodyObject = new JSONObject(body);
                    String status = bodyObject.getString("status");
                    String msg = bodyObject.getString("message");
                    if (status.equals("true") && msg.equals("success")) {
                        // data holds an object as text, so it is parsed again. Any missing key
                        // throws and skips every step below.
                        JSONObject object = new JSONObject(bodyObject.getString("data"));
                        String userid = object.getString("CUSTOMERID");
                        String username = object.getString("CLIENTNAME");
                        String agentcode = object.getString("AGENTCODE");
                        String address = object.getString("CLIENTADDR");
                        String mobileno = object.getString("MOBILENO");
                        String pincode = object.getString("PINCODE");
                        String branch = object.getString("BRANCH");
                        String division = object.getString("DIVISION");
                        String deviceid = object.getString("DEVICEID");
                        String regdate = object.getString("REGDATE");
                        String rldate = object.getString("RLDATE");
                        // Stored as LICENSEKEY; UserLicenseCallback writes '0' there instead.
                        String key = object.getString("ACTIVATIONCODE");
                        // equals is called on home.deviceId, so it must be non-null here.
                        if (!home.deviceId.equals(deviceid)) {
                            Toast.makeText(home.appContext, "User Device has been changed!!!", Toast.LENGTH_SHORT).show();
                            SharedPreferences.Editor editor = preferences.edit();
                            // On a mismatch only this flag is written, and neither table is
                            // touched.
                            editor.putBoolean("modelbaby", true);
                            editor.apply();
                        } else {
                            try {
                                SQLiteDatabase database = home.database;
                                // With no WHERE clause, every USERDATA row takes these values,
                                // with SRNO set to 1.
                                database.execSQL("Update USERDATA set SRNO=1,CUSTOMERID=?,USERNAME=?" +
                                        ",AGENTCODE=?,ADRESS=?,MOBILENO=?" +
                                        ",PINCODE=?,BRANCH=?,DIVISION=?,DEVICEID=?",
                                        new Object[]{userid, username, agentcode, address, mobileno, pincode, branch, division, deviceid});
                            } catch (Exception e) {
                                // A failed USERDATA update returns before the LICENSE update and
                                // before fetchServiceStatus.
                                return;
                            }
                            // day_left is computed from RLDATE, the EXPIREON the update below stores.
                            String expire = rldate;
                            // LASTSEEN is the value LicenseCheckCallback stored.
                            String lastseen = home.dbHelper.queryString(home.database, "Select LASTSEEN from LICENSE");
                            // Characters 0-3, 5-6 and 8-9 of RLDATE are rearranged into dd-MM-yyyy
                            // to match the LASTSEEN format.
                            String convertedExpDate = expire.substring(8, 10) + "-" + expire.substring(5, 7) + "-" + expire.substring(0, 4);
                            final long[] day_left = {0};
                            try {
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                                Date last_updated = simpleDateFormat.parse(lastseen);
                                Date exp_date = simpleDateFormat.parse(convertedExpDate);
                                // If either date fails to parse, day_left stays 0 and DAYSLEFT is
                                // stored as 0.
                                day_left[0] = home.daysBetween(last_updated, exp_date);
                                if (day_left[0] < 0) {
                                    day_left[0] = 0;
                                }
                            } catch (Exception e) {
                            }
                            // DAYSLEFT is inserted as the digits of the computed long, while the
                            // dates and key are bound.
                            home.database.execSQL("Update LICENSE set INSTALLDATE=?,EXPIREON=?,DAYSLEFT=" + String.valueOf(day_left[0]) + ",LICENSETYPE='1',LICENSEKEY=?",
                                    new Object[]{regdate, rldate, key});
                        }
                        // Runs after both device paths of a success reply.
                        Home_new.fetchServiceStatus(home);
                    } else if (status.equals("false") && msg.equals("")) {
                        Home_new.fetchUserLicense(home);
                    }
                } catch (Exception et) {
                }
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
        }
    }
