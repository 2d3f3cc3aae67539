/*
 * Handles the branch-list response for the register screen. When status is "true", message is
 * "success" and data is not empty, it fills the screen's divisions list with a prompt followed by
 * "NAME(CODE)" labels. It fills branchCodes with the codes and binds the list to the branch
 * spinner. The progress dialog is dismissed after a response of any kind and after a failure.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import articulate.mitra.agentapp.RegisterScreen;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class BranchResponseCallback implements Callback<ResponseBody> {
    public final RegisterScreen screen;

    public BranchResponseCallback(RegisterScreen screen) {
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
                        // The prompt sits at index 0, so divisions index i+1 matches branchCodes
                        // index i. For example, two branches give divisions a size of 3 and
                        // branchCodes a size of 2.
                        this.screen.divisions.add("Select Branch(B.Code)");
                        for (int i = 0; i < dataList.length(); i++) {
                            // Each array element is read as a string and parsed again, so it can
                            // be either a nested object or a string that holds JSON.
                            JSONObject object = new JSONObject(dataList.getString(i));
                            // DivisionResponseCallback replaces both lists before each request, so
                            // these appends start from empty lists.
                            this.screen.divisions.add(object.getString("BRANCHNAME") + "(" + object.getString("BRANCHCODE") + ")");
                            this.screen.branchCodes.add(object.getString("BRANCHCODE"));
                        }
                        this.screen.branchAdapter = new ArrayAdapter<>(this.screen.context, android.R.layout.simple_spinner_item, this.screen.divisions);
                        this.screen.branchAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        this.screen.branchSpinner.setAdapter(this.screen.branchAdapter);
                        this.screen.branchSpinner.setSelection(0);
                        this.screen.branchSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override // android.widget.AdapterView.OnItemSelectedListener
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i2, long l2) {
                                // Position 0 is the prompt, so choosing it, or the setSelection(0)
                                // above, does nothing.
                                if (i2 != 0) {
                                    BranchResponseCallback.this.screen.branchSpinner.setSelection(i2);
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
        // Runs after every response, successful or not, including after a JSON parsing error that
        // the empty catch above swallowed.
        this.screen.progressDialog.dismiss();
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        this.screen.progressDialog.dismiss();
    }
}
