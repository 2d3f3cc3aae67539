/*
 * Click handler that shares surrender.layoutPolicy as an image through DataHelper; its body makes
 * the same call as the alternate share handler.
 */
package app.policy.listener;

import android.view.View;

import articulate.mitra.agentapp.policystatus.Policy_Surrender;

import app.data.DataHelper;

/**
 * Share the status snapshot image of this policy.
 */
public class ShareStatusImageClickListener implements View.OnClickListener {

    public final Policy_Surrender surrender;

    public ShareStatusImageClickListener(Policy_Surrender surrender) {
        this.surrender = surrender;
    }

    @Override
    public void onClick(View view) {
        try {
            // The file name is the maturityDate value with "_status.jpeg" appended; an exception
            // leaves nothing shared.
            DataHelper.shareImage(surrender.context, surrender.policy.maturityDate + "_status.jpeg", surrender.layoutPolicy);
        } catch (Exception e) {}
    }
}
