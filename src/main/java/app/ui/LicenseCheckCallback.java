/*
 * Handles the license check reply for the Home_new screen. When the reply has status "true",
 * message "success" and a data value other than the text "null", that value becomes the screen's
 * label and is written as LASTSEEN to every LICENSE row. The stored EXPIREON and LASTSEEN are then
 * compared to get the days left. A LICENSETYPE of 0 shows a demo notice whatever the count, while
 * other types show a notice only when fewer than 7 days remain; either notice can open
 * Checkout_Page or finish the screen. Home_new.fetchUserProfile follows, and a missing database
 * sends the user to LogIn_new instead.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import articulate.mitra.agentapp.Checkout_Page;
import articulate.mitra.agentapp.Home_new;
import articulate.mitra.agentapp.LogIn_new;
import articulate.mitra.agentapp.R;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class LicenseCheckCallback implements Callback<ResponseBody> {
    /**
     * Activity whose database, helpers, progress dialog and label this callback reads and updates.
     */
    public final Home_new homeScreen;

    public LicenseCheckCallback(Home_new activity) {
        this.homeScreen = activity;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                String responseData = response.body().string();
                JSONObject object = new JSONObject(responseData);
                String status = object.getString("status");
                String msg = object.getString("message");
                if (status.equals("true") && msg.equals("success")) {
                  // The data field is compared as text, so a value that reads as "null" skips
                  // every step below.
                  if(!object.getString("data").equals("null")){
                      homeScreen.label = object.getString("data");
                      // Without an open database the LASTSEEN update cannot run, so the user is
                      // sent to the login screen and this activity is finished.
                      if (homeScreen.database == null) {
                          Toast.makeText(homeScreen.appContext, "Something Went wrong!!!", Toast.LENGTH_SHORT).show();
                          Intent intent = new Intent(homeScreen.appContext, LogIn_new.class);
                          homeScreen.startActivity(intent);
                          homeScreen.finish();
                      } else {
                          // The UPDATE has no WHERE clause, so every LICENSE row gets the new
                          // LASTSEEN, which the queries below read back.
                          homeScreen.database.execSQL("Update LICENSE set LASTSEEN=?", new Object[]{homeScreen.label});
                          // getString returns a string or throws, so this branch is taken whenever
                          // the update above ran.
                          if (homeScreen.label != null) {

                              if (homeScreen.progressDialog.isShowing()) {
                                  homeScreen.progressDialog.dismiss();
                              }
                              // Both values come from the table just updated, so lastseen is the
                              // data value received above.
                              String expire = homeScreen.dbHelper.queryString(homeScreen.database, "Select EXPIREON from LICENSE");
                              String lastseen = homeScreen.dbHelper.queryString(homeScreen.database, "Select LASTSEEN from LICENSE");
                              // EXPIREON is read as year, month and day in characters 0-3, 5-6 and
                              // 8-9, then rearranged into dd-MM-yyyy to match the format used to
                              // parse LASTSEEN. A value shorter than 10 characters throws into the
                              // outer catch.
                              String convertedExpDate = expire.substring(8, 10) + "-" + expire.substring(5, 7) + "-" + expire.substring(0, 4);
                              // Days from the last seen date to expiry, never negative
                              final long[] day_left = {0};
                              // A parse failure leaves day_left at 0, which the dialogs below
                              // treat as expired.
                              try {
                                  SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                                  Date last_updated = simpleDateFormat.parse(lastseen);
                                  Date exp_date = simpleDateFormat.parse(convertedExpDate);
                                  day_left[0] = homeScreen.daysBetween(last_updated, exp_date);
                                  if (day_left[0] < 0) {
                                      day_left[0] = 0;

                                  }
                              } catch (Exception e) {

                              }
                              // LICENSETYPE 0 is treated here as a demo. UserLicenseCallback
                              // stores '0' and UserProfileCallback stores '1'.
                              long testDemo = homeScreen.dbHelper.queryLong(homeScreen.database, "Select LICENSETYPE from LICENSE");
                              if (testDemo == 0) {

                                  AlertDialog.Builder builder = new AlertDialog.Builder(homeScreen.appContext,R.style.CustomAlertDialog)
                                          .setTitle("Information");
                                  // Zero days left, including after a failed date parse, reads as
                                  // expired. Any positive count reads as expiring soon.
                                  if (day_left[0] == 0) {
                                      builder.setMessage("Your Demo has been expired on " + convertedExpDate);
                                  } else {
                                      builder.setMessage("Your Demo will be expire shortly " + convertedExpDate);
                                  }
                                  // Back presses and outside touches do not close the dialog, so
                                  // the user must pick a button.
                                  builder.setCancelable(false);
                                  builder.setPositiveButton("Purchase Now", new DialogInterface.OnClickListener() {
                                      @Override
                                      public void onClick(DialogInterface dialog, int which) {

                                          // Opens the checkout screen on top of this one without
                                          // finishing it.
                                          Intent intent = new Intent(homeScreen.appContext, Checkout_Page.class);
                                          homeScreen.startActivity(intent);
                                      }
                                  });
                                  builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                      @Override
                                      public void onClick(DialogInterface dialog, int which) {
                                          dialog.dismiss();
                                          // Only an expired demo finishes the home screen on
                                          // cancel. day_left is a one-element final array so this
                                          // listener can read the value set in the try block.
                                          if (day_left[0] == 0) {
                                              homeScreen.finish();
                                          }
                                      }
                                  });
                                  builder.show();

                              } else {
                                  // For other license types nothing is shown until fewer than 7
                                  // days remain. For example, 10 days left shows no dialog, while
                                  // 3 shows the will-expire text.
                                  if (day_left[0] < 7) {
                                      AlertDialog.Builder builder = new AlertDialog.Builder(homeScreen.appContext,R.style.CustomAlertDialog)
                                              .setTitle("Information");
                                      if (day_left[0] == 0) {
                                          builder.setMessage("Your License has been expired on " + convertedExpDate);
                                      } else {
                                          builder.setMessage("Your License will be expire on " + convertedExpDate);
                                      }
                                      builder.setCancelable(false);
                                      builder.setPositiveButton("Purchase Now", new DialogInterface.OnClickListener() {
                                          @Override
                                          public void onClick(DialogInterface dialog, int which) {

                                              Intent intent = new Intent(homeScreen.appContext, Checkout_Page.class);
                                              homeScreen.startActivity(intent);
                                          }
                                      });
                                      builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                          @Override
                                          public void onClick(DialogInterface dialog, int which) {
                                              dialog.dismiss();
                                              // Same rule as in the demo branch: cancelling on an
                                              // expired license finishes the screen.
                                              if (day_left[0] == 0) {
                                                  homeScreen.finish();
                                              }
                                          }
                                      });
                                      builder.show();
                                  }
                              }
                              // Reached whether or not a dialog was shown. show() does not wait
                              // for a button, so the profile request starts at once.
                              Home_new.fetchUserProfile(homeScreen);
                          }
                      }
                  }
                }
            } catch (Exception et) {
                // Any exception in the steps above, such as a parse error or a short EXPIREON,
                // dismisses the dialog. Only a missing database also redirects to login.
                homeScreen.progressDialog.dismiss();

                if (homeScreen.database == null) {
                    Toast.makeText(homeScreen.appContext, "Something Went wrong!!!", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(homeScreen.appContext, LogIn_new.class);
                    homeScreen.startActivity(intent);
                    homeScreen.finish();
                }
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // A transport failure only closes the dialog, and no license data is changed.
        homeScreen.progressDialog.dismiss();
    }
}
