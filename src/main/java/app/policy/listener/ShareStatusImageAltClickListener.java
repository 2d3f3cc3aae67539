/*
 * Click handler that shares an image of surrender.layoutPolicy through DataHelper, with a file
 * name made from the policy's maturityDate plus "_status.jpeg".
 */
package app.policy.listener;

import android.view.View;

import articulate.mitra.agentapp.policystatus.Policy_Surrender;

import app.data.DataHelper;

/**
 * Share the status snapshot image of this policy (alternate image view).
 */
public class ShareStatusImageAltClickListener implements View.OnClickListener {

    public final Policy_Surrender surrender;

    public ShareStatusImageAltClickListener(Policy_Surrender surrender) {
        this.surrender = surrender;
    }

    @Override
    public void onClick(View view) {
        try {
            // E.g. a value of "12345" gives the file name "12345_status.jpeg"; any exception ends
            // the click with nothing shared.
            DataHelper.shareImage(surrender.context, surrender.policy.maturityDate + "_status.jpeg", surrender.layoutPolicy);
        } catch (Exception e) {}
    }
}
