package app.ui;

import android.widget.Toast;

import articulate.mitra.agentapp.Feedbacksubmit;

import i.g0;

import l.b_2;
import l.d_2;
import l.n;

import org.json.JSONObject;

public class FeedbackResponseCallback implements d_2<g0> {
    public final Feedbacksubmit feedbackScreen;

    public FeedbackResponseCallback(Feedbacksubmit feedbackScreen) {
        this.feedbackScreen = feedbackScreen;
    }

    @Override
    public void a(b_2<g0> call, n<g0> response) {
        // A non-successful HTTP response shows no toast, but the dialog is still dismissed below.
        if (response.a()) {
            try {
                String resultData = response.b.d();
                JSONObject jsonObject = new JSONObject(resultData);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");
                if (status.equals("true") && message.equals("success")) {
                    Toast.makeText(this.feedbackScreen.activity, "Query Submitted Successfully,Kindly Click refresh button!!!", 0).show();
                    // The screen closes only on success. Other outcomes keep it open for another
                    // try.
                    this.feedbackScreen.finish();
                } else {
                    Toast.makeText(this.feedbackScreen.activity, "Server Issue, Try Again after some time!!!", 0).show();
                }
            } catch (Exception e3) {
                Toast.makeText(this.feedbackScreen.activity, "Something Wrong, Try Again!!!", 0).show();
            }
        }
        // The isShowing check skips dismissal when the dialog is no longer shown.
        if (this.feedbackScreen.progressDialog.isShowing()) {
            this.feedbackScreen.progressDialog.dismiss();
        }
    }

    @Override
    public void b(b_2<g0> call, Throwable t) {
        if (this.feedbackScreen.progressDialog.isShowing()) {
            this.feedbackScreen.progressDialog.dismiss();
        }
        Toast.makeText(this.feedbackScreen.activity, "Something Wrong, Try Again!!!", 0).show();
    }
}
