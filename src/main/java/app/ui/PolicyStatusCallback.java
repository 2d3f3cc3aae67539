/*
 * Retrofit callback for a policy status request from PolicyTrackerList. A reply with status "true"
 * and message "success" shows a confirmation toast and reloads the tracker's policy list. Any
 * other reply shows the server's message as a toast. The tracker's progress dialog pd is dismissed
 * after every outcome, including network failure.
 */
package app.ui;

import android.widget.Toast;

import articulate.mitra.agentapp.PolicyTrackerList;

import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PolicyStatusCallback implements Callback<ResponseBody> {

    public final PolicyTrackerList tracker;

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        tracker.pd.dismiss();
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                String resp = response.body().string();
                JSONObject mainObjects = new JSONObject(resp);
                String res = mainObjects.getString("status");
                String res1 = mainObjects.getString("message");

                if (res.equals("true") && res1.equals("success")) {
                    // The toast has its own catch so that a toast failure cannot stop
                    // loadPolicyList from running.
                    try {
                        Toast.makeText(tracker.context,
                                "Policy Status Downloaded,Check your List.",
                                Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }

                    tracker.loadPolicyList();
                } else {
                    // The server's message is shown as it is, so an empty message gives an empty
                    // toast.
                    Toast.makeText(tracker.context, res1, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
            }
        }
        tracker.pd.dismiss();
    }

    public PolicyStatusCallback(PolicyTrackerList tracker) {
        this.tracker = tracker;
    }
}
