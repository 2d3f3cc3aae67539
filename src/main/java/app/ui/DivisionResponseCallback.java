/*
 * Fills the register screen's division spinner from the response, with a "Select Division" prompt
 * first. It then chains the branch lookup: picking a real division shows a new blocking progress
 * dialog and resets the branch lists. It then sends getBranchCode for that division, handled by
 * BranchResponseCallback. The division request's own dialog is dismissed here after any response
 * or failure.
 */
package app.ui;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import app.util.helper.BitmapUtils;

import articulate.mitra.agentapp.RegisterScreen;

import app.data.ApiService;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class DivisionResponseCallback implements Callback<ResponseBody> {
    public final RegisterScreen screen;

    public DivisionResponseCallback(RegisterScreen screen) {
        this.screen = screen;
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
                    JSONArray dataList = jsonObject.getJSONArray("data");
                    if (dataList.length() > 0) {
                        // The prompt takes index 0, so items.get(i2) below gives the chosen
                        // division directly.
                        this.screen.items.add("Select Division");
                        for (int i = 0; i < dataList.length(); i++) {
                            JSONObject object = new JSONObject(dataList.getString(i));
                            this.screen.items.add(object.getString("DIVISION"));
                        }
                        this.screen.divisionAdapter = new ArrayAdapter<>(this.screen.context, android.R.layout.simple_spinner_item, this.screen.items);
                        this.screen.divisionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        this.screen.divisionSpinner.setAdapter(this.screen.divisionAdapter);
                        // Selecting position 0 fires onItemSelected with 0, which the guard below
                        // ignores, so no branch request is sent on setup.
                        this.screen.divisionSpinner.setSelection(0);
                        this.screen.divisionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override // android.widget.AdapterView.OnItemSelectedListener
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i2, long l2) {
                                // Only real divisions, at index 1 or higher, start a branch
                                // request.
                                if (i2 != 0) {
                                    DivisionResponseCallback.this.screen.divisionSpinner.setSelection(i2);
                                    RegisterScreen registerScreen = DivisionResponseCallback.this.screen;
                                    String divisionName = registerScreen.items.get(i2);
                                    Objects.requireNonNull(registerScreen);
                                    // Replaces the screen's progressDialog field.
                                    // BranchResponseCallback later dismisses this new dialog, not
                                    // the earlier one.
                                    registerScreen.progressDialog = new ProgressDialog(registerScreen);
                                    registerScreen.progressDialog.setMessage("Please wait..");
                                    // Style 0 is the spinner style, with no progress bar.
                                    registerScreen.progressDialog.setProgressStyle(0);
                                    // Not cancelable, so it stays up until a callback or an error
                                    // path below dismisses it.
                                    registerScreen.progressDialog.setCancelable(false);
                                    registerScreen.progressDialog.show();
                                    // Fresh lists stop a second selection from adding its branches
                                    // after the first selection's entries.
                                    registerScreen.divisions = new ArrayList<>();
                                    registerScreen.branchCodes = new ArrayList<>();
                                    try {
                                        if (registerScreen.networkChecker.isInternetAvailable(registerScreen.context)) {
                                            // Mode 0 is private mode, the same "data" file that
                                            // the other register callbacks read.
                                            SharedPreferences preferences = registerScreen.context.getSharedPreferences("data", 0);
                                            String ebs = preferences.getString("why", null);
                                            String term = preferences.getString("ask", null);
                                            String book = preferences.getString("your", null);
                                            // The Retrofit base is the "ask" value joined to the
                                            // "your" value. The "why" value is sent with the
                                            // division name.
                                            BitmapUtils.buildRetrofit(term + book, registerScreen.context).create(ApiService.class).getBranchCode(divisionName, ebs).enqueue(new BranchResponseCallback(registerScreen));
                                        } else {
                                            // When offline, no request is sent, so the dialog must
                                            // be dismissed here.
                                            registerScreen.progressDialog.dismiss();
                                        }
                                    } catch (Exception e2) {
                                        // Any exception while building or sending the request also
                                        // dismisses the dialog.
                                        registerScreen.progressDialog.dismiss();
                                    }
                                }
                            }

                            @Override // android.widget.AdapterView.OnItemSelectedListener
                            public void onNothingSelected(AdapterView<?> adapterView) {
                            }
                        });
                    }
                }
            } catch (Exception e2) {
            }
        }
        this.screen.progressDialog.dismiss();
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        this.screen.progressDialog.dismiss();
    }
}
