/*
 * Handles the reply of the circular list request for the CircularList screen. A reply with status
 * "true" and message "success" has its data array turned into ReceiptDetail rows in
 * circularList.videos. A new CircularListAdapter is then set on the recycler view. Parse errors
 * and unsuccessful HTTP replies are logged, and the progress dialog is closed if it is still
 * showing.
 */
package app.ui2;

import android.util.Log;

import articulate.mitra.agentapp.OnlineServicedata.CircularList;

import app.policy.model.ReceiptDetail;
import app.policy.ui.CircularListAdapter;

import okhttp3.ResponseBody;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class CircularListCallback implements Callback<ResponseBody> {

    public CircularListCallback(CircularList circularList) {
        this.circularList = circularList;
    }

    public final CircularList circularList;

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {

                String strResponse = response.body().string();

                JSONObject json = new JSONObject(strResponse);

                String status = json.getString("status");
                String msg = json.getString("message");

                if (status.equals("true") && msg.equals("success")) {

                    // data is fetched as a string and parsed again as an array; getString returns
                    // the array's JSON text.
                    String data = json.getString("data");
                    JSONArray jArray = new JSONArray(data);

                    if (jArray.length() > 0) {
                        // The list is cleared only for a non-empty array. With an empty array the
                        // old rows stay, and the adapter below is rebuilt over them.
                        if (circularList.videos.size() > 0) {
                            circularList.videos.clear();
                        }

                        for (int i = 0; i < jArray.length(); i++) {

                            JSONObject object = new JSONObject(jArray.get(i).toString());

                            // circularList.video is a shared field reassigned for each entry, so
                            // after the loop it points at the last row added.
                            circularList.video = new ReceiptDetail();

                            // PlanNumber goes into date, CircularNameEng into receiptNo,
                            // CircularNameHi into policyNo and CircularLink into mode.
                            circularList.video.date = object.getString("PlanNumber");
                            circularList.video.receiptNo = object.getString("CircularNameEng");
                            circularList.video.policyNo = object.getString("CircularNameHi");
                            circularList.video.mode = object.getString("CircularLink");

                            circularList.videos.add(circularList.video);
                        }

                    }
                    circularList.videoAdapter = new CircularListAdapter(circularList.context, circularList.videos);
                    circularList.recyclerView.setAdapter(circularList.videoAdapter);

                }
            } catch (Exception e1) {
                // A missing key or malformed entry lands here. Rows added before the failure stay
                // in videos, but the adapter is not rebuilt.
                Log.e("getvideoslist_err!!!", e1.getMessage());
            }
        }
        // A separate check so that an HTTP error's body is logged; successful replies skip it.
        if (!response.isSuccessful()) {
            try {
                Log.e("getvideoslist_err2!!!", response.errorBody().string());
            } catch (IOException e) { e.printStackTrace(); }
        }

        // Runs for every reply, successful or not.
        if (circularList.progressDialog.isShowing()) {
            circularList.progressDialog.dismiss();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        if (circularList.progressDialog.isShowing()) {
            circularList.progressDialog.dismiss();
        }
        // String.valueOf turns a missing message into the text "null" for the log.
        Log.e("onFailure!!!", String.valueOf(t.getMessage()));
    }
}
