/*
 * Handles the division-list reply for an UpdateScreen and chains the branch lookup from it. A
 * reply with status "true" and message "success" fills divisionNames after a prompt entry, binds
 * divisionSpinner and registers a selection listener, then calls UpdateScreen.loadProfile.
 * Choosing a real division shows a new progress dialog, replaces branchNames and branchCodes with
 * empty lists, and enqueues getBranchCode with a BranchListCallback, which fills the branch
 * spinner and dismisses the dialog. The dialog current when this reply arrives is dismissed
 * whether the reply parsed or not.
 */
package app.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import app.data.ApiService;

import articulate.mitra.agentapp.UpdateScreen;

import app.util.helper.BitmapUtils;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DivisionListCallback implements Callback<ResponseBody> {
    /**
     * Screen shared with the selection listener and the chained BranchListCallback. Its fields are
     * read and reassigned from all three places.
     */
    public final UpdateScreen updateScreen;

    public DivisionListCallback(UpdateScreen activity) {
        this.updateScreen = activity;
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
                    JSONArray jsonArray = object.getJSONArray("data");
                    // With an empty data array, neither the spinner nor loadProfile is touched.
                    if (jsonArray.length() > 0) {
                        // Because the prompt sits at index 0, the division at array index i lands
                        // at index i+1 of divisionNames when the list starts empty.
                        updateScreen.divisionNames.add("Select Division");
                        for (int n = 0; n < jsonArray.length(); n++) {
                            JSONObject jo = new JSONObject(jsonArray.getString(n));
                            updateScreen.divisionNames.add(jo.getString("DIVISION"));
                        }
                        updateScreen.divisionAdapter = new ArrayAdapter<String>(updateScreen.context,
                                android.R.layout.simple_spinner_item,
                                updateScreen.divisionNames);
                        updateScreen.divisionAdapter.setDropDownViewResource(
                                android.R.layout.simple_spinner_dropdown_item
                        );
                        updateScreen.divisionSpinner.setAdapter(updateScreen.divisionAdapter);
                        updateScreen.divisionSpinner.setSelection(0);
                        updateScreen.divisionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                // Index 0 is the prompt, so choosing it starts no request.
                                if (i != 0) {
                                    updateScreen.divisionSpinner.setSelection(i);
                                    // The same index works for the list because the adapter was
                                    // built over divisionNames.
                                    String division = updateScreen.divisionNames.get(i);
                                    // A fresh dialog replaces the screen's field, so
                                    // BranchListCallback, which dismisses whatever
                                    // updateScreen.progressDialog holds when its reply arrives,
                                    // closes this one.
                                    updateScreen.progressDialog = new ProgressDialog(updateScreen);
                                    updateScreen.progressDialog.setMessage("Please wait..");
                                    updateScreen.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                    updateScreen.progressDialog.setCancelable(false);
                                    updateScreen.progressDialog.show();
                                    // Fresh lists let BranchListCallback append its prompt and
                                    // branches from index 0.
                                    updateScreen.branchNames = new ArrayList<>();
                                    updateScreen.branchCodes = new ArrayList<>();
                                    try {
                                        if (updateScreen.queryHelper.isInternetAvailable(updateScreen.context)) {
                                            // The token and the two strings joined into the base
                                            // URL are read from the private "data" preferences
                                            // under the keys shown.
                                            SharedPreferences sharedPreferences = updateScreen.context.getSharedPreferences("data", Context.MODE_PRIVATE);
                                            String auth = sharedPreferences.getString("why", null);
                                            String base = sharedPreferences.getString("ask", null) + sharedPreferences.getString("your", null);
                                            // A client is built for that base, and the branch
                                            // request is sent asynchronously. Its reply lands in
                                            // BranchListCallback.
                                            ApiService apiService = BitmapUtils.buildRetrofit(base, updateScreen.context).create(ApiService.class);
                                            apiService.getBranchCode(division,auth)
                                                    .enqueue(new BranchListCallback(updateScreen));
                                        } else {
                                            // With no connection no request is made, so the dialog
                                            // just shown has to be closed here.
                                            updateScreen.progressDialog.dismiss();
                                        }
                                    } catch (Exception et) {
                                        // An exception while reading preferences, building the
                                        // client or enqueuing also closes the dialog.
                                        updateScreen.progressDialog.dismiss();
                                    }
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                        // Reached only after a non-empty division list has been bound to the
                        // spinner.
                        UpdateScreen.loadProfile(updateScreen);
                    }
                }
            } catch (Exception et) {
            }
        }
        // Dismisses the dialog that was in the field when this reply arrived. Dialogs created
        // later by the listener are closed on the branch request path.
        updateScreen.progressDialog.dismiss();
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        updateScreen.progressDialog.dismiss();
    }
}
