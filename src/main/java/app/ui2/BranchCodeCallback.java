/*
 * Turns the JSON reply of the branch search into rows for the Branch_code screen's list. The reply
 * counts only when status is the string "true" and message is "success". Each entry of data then
 * becomes a ReceiptDetail added to activity.branchList, and a fresh BranchAdapter is attached to
 * the recycler view. The progress dialog is closed after any reply and after a network failure.
 */
package app.ui2;

import android.widget.Toast;

import articulate.mitra.agentapp.OnlineServicedata.Branch_code;

import app.policy.model.ReceiptDetail;
import app.policy.ui.BranchAdapter;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class BranchCodeCallback implements Callback<ResponseBody> {

    public final Branch_code activity;

    public BranchCodeCallback(Branch_code activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {

                String strResponse = response.body().string();

                JSONObject json = new JSONObject(strResponse);

                String status = json.getString("status");
                String msg = json.getString("message");

                if (status.equals("true") && msg.equals("success")) {

                    // data is read as a string and parsed again, which works because getString
                    // returns the JSON text of an array value.
                    String data = json.getString("data");
                    JSONArray jArray = new JSONArray(data);

                    if (jArray.length() > 0) {

                        // Old rows are dropped only after a non-empty reply, so an empty reply
                        // keeps the previous list on screen and just shows the toast.
                        if (activity.branchList.size() > 0) {
                            activity.branchList.clear();
                        }
                        for (int i = 0; i < jArray.length(); i++) {

                            JSONObject object = new JSONObject(jArray.get(i).toString());

                            ReceiptDetail appModel = new ReceiptDetail();

                            // Fields are filled by position rather than by name: branch code into
                            // date, address into receiptNo, city into policyNo, state into mode,
                            // pincode into amount and type into status.
                            appModel.date = object.getString("BranchCode");
                            appModel.receiptNo = object.getString("Address");
                            appModel.policyNo = object.getString("City");
                            appModel.mode = object.getString("State");
                            appModel.amount = object.getString("Pincode");
                            appModel.status = object.getString("Type");

                            activity.branchList.add(appModel);
                        }

                        activity.adapter = new BranchAdapter(activity.context, activity.branchList);
                        activity.recyclerView.setAdapter(activity.adapter);

                    } else {
                        Toast.makeText(activity.context, "No Branch Found at this Location!!!", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e1) {
            }
        }

        // Runs whether parsing worked, threw, or the status was not a success.
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }
}
