/*
 * Reports the result of a feedback submission. On status "true" with message "success", it shows a
 * success toast and closes the feedback screen. Any other status shows a server-issue toast. A
 * parsing error or a network failure shows a generic error toast. The progress dialog is dismissed
 * in every case, if it is showing.
 */
package app.ui;

import android.widget.Toast;

import articulate.mitra.agentapp.Feedbacksubmit;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

public class FeedbackResponseCallback implements Callback<ResponseBody> {
    public final Feedbacksubmit feedbackScreen;

    public FeedbackResponseCallback(Feedbacksubmit feedbackScreen) {
        this.feedbackScreen = feedbackScreen;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // A non-2xx response shows no toast and only dismisses the dialog below.
        if (response.isSuccessful()) {
            try {
                String resultData = response.body().string();
                JSONObject jsonObject = new JSONObject(resultData);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");
                if (status.equals("true") && message.equals("success")) {
                    // Duration 0 is the short toast length.
                    Toast.makeText(this.feedbackScreen.activity, "Query Submitted Successfully,Kindly Click refresh button!!!", 0).show();
                    // The screen is closed only on success, so the user can try again after an
                    // error.
                    this.feedbackScreen.finish();
                } else {
                    Toast.makeText(this.feedbackScreen.activity, "Server Issue, Try Again after some time!!!", 0).show();
                }
            } catch (Exception e3) {
                Toast.makeText(this.feedbackScreen.activity, "Something Wrong, Try Again!!!", 0).show();
            }
        }
        // The isShowing check skips dismissing a dialog that is no longer shown.
        if (this.feedbackScreen.progressDialog.isShowing()) {
            this.feedbackScreen.progressDialog.dismiss();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        if (this.feedbackScreen.progressDialog.isShowing()) {
            this.feedbackScreen.progressDialog.dismiss();
        }
        Toast.makeText(this.feedbackScreen.activity, "Something Wrong, Try Again!!!", 0).show();
    }
}
