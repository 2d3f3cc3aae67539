/*
 * Fills the TrainingVideos screen's recycler view from a video-list reply. A reply with status
 * "true" and message "success" replaces videoList's contents with one ReceiptDetail per entry,
 * then a new VideoAdapter over that list is set on recyclerView. Parse errors, HTTP error bodies
 * and transport failures are logged, and the progress dialog is closed, if showing, after each
 * reply or failure.
 */
package app.ui;

import android.util.Log;

import app.policy.model.ReceiptDetail;
import app.policy.ui.VideoAdapter;

import articulate.mitra.agentapp.TrainingVideos;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrainingVideosCallback implements Callback<ResponseBody> {
    public final TrainingVideos trainingVideos;

    public TrainingVideosCallback(TrainingVideos activity) {
        this.trainingVideos = activity;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response.isSuccessful()) {
            try {
                String responseData = response.body().string();
                JSONObject jsonObject = new JSONObject(responseData);
                String status = jsonObject.getString("status");
                String msg = jsonObject.getString("message");
                if (status.equals("true")&&msg.equals("success")) {
                    String data = jsonObject.getString("data");
                    JSONArray jsonArray = new JSONArray(data);
                    // An empty array keeps the previous entries, yet a new adapter is still built
                    // over them below.
                    if (jsonArray.length() > 0) {
                        if (trainingVideos.videoList.size() > 0) {
                            trainingVideos.videoList.clear();
                        }
                        for (int n = 0; n < jsonArray.length(); n++) {
                            JSONObject object = new JSONObject(jsonArray.get(n).toString());
                            // The video entry is carried in ReceiptDetail fields: date and mode
                            // both take VideoCode, receiptNo takes VidioNameEng and policyNo takes
                            // VidioNameHi, under the keys exactly as the reply spells them.
                            trainingVideos.currentVideo = new ReceiptDetail();
                            trainingVideos.currentVideo.date = object.getString("VideoCode");
                            trainingVideos.currentVideo.receiptNo = object.getString("VidioNameEng");
                            trainingVideos.currentVideo.policyNo = object.getString("VidioNameHi");
                            trainingVideos.currentVideo.mode = object.getString("VideoCode");
                            // currentVideo is reassigned on each pass, so after the loop it refers
                            // to the last entry.
                            trainingVideos.videoList.add(trainingVideos.currentVideo);
                        }
                    }
                    trainingVideos.adapter = new VideoAdapter(trainingVideos.context, trainingVideos.videoList);
                    trainingVideos.recyclerView.setAdapter(trainingVideos.adapter);
                }
            } catch (Exception et) {
                // Parse and JSON errors are only logged, and the dialog is still closed below.
                String error = et.getMessage();
                Log.e("getvideoslist_err!!!", error);
            }
        }
        // For a non-2xx reply the error body is logged instead, and an IOException while reading
        // it is printed.
        if (!response.isSuccessful()) {
            try {
                String errorBody=response.errorBody().string();
                Log.e("getvideoslist_err2!!!",errorBody);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Runs for successful and unsuccessful replies alike.
        if (trainingVideos.progressDialog.isShowing()) {
            trainingVideos.progressDialog.dismiss();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        if(trainingVideos.progressDialog.isShowing()){
            trainingVideos.progressDialog.dismiss();
        }
        // String.valueOf turns a null message into the text "null" before logging.
        Log.e("onFailure!!!",String.valueOf(t.getMessage()));
    }
}
