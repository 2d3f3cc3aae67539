/*
 * Final step of registration: it parses the user-details JSON and copies its fields into the
 * USERDATA, LICENSE and Letterhead tables of the screen's SQLite database. It then starts the FCM
 * token request and opens Home_new. RegisterScreen.fetchUserDetails creates it with the base URL,
 * bearer token and identifier, and FcmTokenListener later reads these from its public fields.
 */
package articulate.mitra.agentapp;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;

import okhttp3.ResponseBody;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

/**
 * Runs on the user-details response. Only when status is "true" and message is "success" does it
 * save the user, start the FCM update and open the home screen. Otherwise the dialog is dismissed
 * and the server's message shown.
 */
public class RegisterResponseHandler implements Callback<ResponseBody> {

	public final RegisterScreen screen;
	public final String key, token, code;

    public RegisterResponseHandler(RegisterScreen screen, String key, String token, String code) {
        this.screen = screen;
		this.key = key;
        this.token = token;
		this.code = code;
	}

    @Override
	public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
		if (response.isSuccessful()) {
			try {
				// If opening fails, the trace is printed and parsing continues; an execSQL on a
				// database that is still null then throws into the outer catch, which dismisses
				// the dialog.
				try {
					screen.database = SQLiteDatabase.openDatabase("/data/data/articulate.mitra.agentapp/databases/" + "datafile.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				String stix = response.body().string();
				JSONObject main = new JSONObject(stix);
				String status = main.getString("status");
				String msg = main.getString("message");
				if (status.equals("true") && msg.equals("success")) {
					String user = main.getString("data");
					// data is read as text and parsed as a second JSONObject; any missing key
					// below throws into the outer catch.
					JSONObject peter = new JSONObject(user);
					String custId = peter.getString("CUSTOMERID");
					String userName = peter.getString("CLIENTNAME");
					String agentcode = peter.getString("AGENTCODE");
					String address = peter.getString("CLIENTADDR");
					String mob = peter.getString("MOBILENO");
					String pinCode = peter.getString("PINCODE");
					String branch = peter.getString("BRANCH");
					String division = peter.getString("DIVISION");
					String deviceId = peter.getString("DEVICEID");

					String installdate = peter.getString("INSTALLDATE");
					String expiry = peter.getString("EXPIREON");

					// With no WHERE clause, each row of USERDATA receives these values, and SRNO
					// is set to 1.
					String userData = "Update USERDATA set SRNO=1,CUSTOMERID=?,USERNAME=?,AGENTCODE=?,ADRESS=?,MOBILENO=?,PINCODE=?,BRANCH=?,DIVISION=?,DEVICEID=?";
					screen.database.execSQL(userData, new Object[]{custId, userName, agentcode, address, mob, pinCode, branch, division, deviceId});

					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
					Date instalDate = formatter.parse(installdate);
					Date expDate = formatter.parse(expiry);
					long m1 = expDate.getTime();
					long m2 = instalDate.getTime();
					// Whole days between the two dates in milliseconds: an expiry 30 days after
					// install gives 2,592,000,000 / 86,400,000 = 30. An expiry on or before
					// install gives 0 or less, which is clamped to 0.
					long totalDays = (m1 - m2) / (1000 * 60 * 60 * 24);
					if (totalDays < 1) {
						totalDays = 0;
					}

					// totalDays is a long, so concatenating it adds only digits to the SQL; the
					// two date strings are bound as text.
					String license = "Update LICENSE set INSTALLDATE=?,EXPIREON=?,DAYSLEFT=" + totalDays + ",LICENSETYPE='0',LICENSEKEY='0'";
					String letterHead = "Update Letterhead set Name=?, MobileNumber=?, Address=?";
					screen.database.execSQL(license, new Object[]{installdate, expiry});
					screen.database.execSQL(letterHead, new Object[]{userName, mob, address});
                    screen.progressDialog.setMessage("Registering User Please wait 4..");
					try {
                        // This value is the Firebase user UID, not a bearer token. With no
                        // signed-in user, getCurrentUser returns null and the catch skips the FCM
                        // update silently.
                        final String token = FirebaseAuth.getInstance().getCurrentUser().getUid();
						FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new FcmTokenListener(this, token));
						Log.e("FCM_USER!!!", token);
					} catch (Exception ignored) {

					}

					try {
						// The FCM request runs asynchronously and is not awaited; finish() removes
						// the registration screen so back does not return to it.
						Thread.sleep(400);
						Intent i = new Intent(screen, Home_new.class);
						i.putExtra("mobile", screen.mobileNumber);
						screen.startActivity(i);
						screen.finish();
					} catch (Exception e) {
						if (screen.progressDialog.isShowing()) {
							screen.progressDialog.dismiss();
						}
					}
				} else {
					screen.progressDialog.dismiss();
					Toast.makeText(screen, msg, Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				if (screen.progressDialog.isShowing()) {
					screen.progressDialog.dismiss();
				}
			}
		} else {
			// An HTTP error or a transport failure only dismisses the dialog, with no message to
			// the user.
			if (screen.progressDialog.isShowing()) {
				screen.progressDialog.dismiss();
			}
		}
	}

	@Override
	public void onFailure(Call<ResponseBody> call, Throwable t) {
		if (screen.progressDialog.isShowing()) {
			screen.progressDialog.dismiss();
		}
	}

}
