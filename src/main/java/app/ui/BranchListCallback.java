/*
 * Handles the branch-list reply for an UpdateScreen. A reply with status "true" and message
 * "success" has each branch appended to the screen's branchNames and branchCodes lists, and
 * branchSpinner is bound to a new adapter over branchNames. The screen's progressDialog is
 * dismissed after any reply, whether it parsed or not, and after a transport failure. When
 * DivisionListCallback starts this request, it first replaces both lists with new empty ones.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import articulate.mitra.agentapp.UpdateScreen;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class BranchListCallback implements Callback<ResponseBody> {
    /**
     * Screen whose lists, spinner, adapter and progress dialog this callback fills and closes. It
     * is set once in the constructor.
     */
    public final UpdateScreen updateScreen;

    public BranchListCallback(UpdateScreen activity) {
        this.updateScreen = activity;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                String responseData = response.body().string();
                JSONObject jsonObject = new JSONObject(responseData);
                String status = jsonObject.getString("status");
                String msg = jsonObject.getString("message");
                if (status.equals("true") && msg.equals("success")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // An empty data array adds nothing, not even the prompt entry, and the spinner
                    // keeps its previous adapter.
                    if (jsonArray.length() > 0) {
                        // Index 0 of branchNames is a prompt with no matching code, so names run
                        // one ahead of codes: the name at index i pairs with the code at index
                        // i-1. With empty lists and one branch "Main" with code "101", names
                        // become [prompt, "Main(101)"] and codes become ["101"].
                        updateScreen.branchNames.add("Select Branch(B.Code)");
                        for (int n = 0; n < jsonArray.length(); n++) {
                            // Each element is read as a string and parsed again. A missing
                            // BRANCHNAME or BRANCHCODE key throws into the catch, and entries
                            // already added stay in the lists.
                            JSONObject object = new JSONObject(jsonArray.getString(n));
                            updateScreen.branchNames.add(object.getString("BRANCHNAME") + "(" + object.getString("BRANCHCODE") + ")");
                            updateScreen.branchCodes.add(object.getString("BRANCHCODE"));
                        }
                        updateScreen.branchAdapter = new ArrayAdapter<String>(updateScreen.context,
                                android.R.layout.simple_spinner_item,
                                updateScreen.branchNames);
                        updateScreen.branchAdapter.setDropDownViewResource(
                                android.R.layout.simple_spinner_dropdown_item
                        );
                        updateScreen.branchSpinner.setAdapter(updateScreen.branchAdapter);
                        // The spinner starts on the prompt, and the listener below ignores index
                        // 0.
                        updateScreen.branchSpinner.setSelection(0);
                        updateScreen.branchSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                if (i != 0) {
                                    updateScreen.branchSpinner.setSelection(i);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {
                            }
                        });
                    }
                }
            } catch (Exception et) {
            }
        }
        // Runs after the try block whether or not parsing succeeded.
        updateScreen.progressDialog.dismiss();
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        updateScreen.progressDialog.dismiss();
    }
}
