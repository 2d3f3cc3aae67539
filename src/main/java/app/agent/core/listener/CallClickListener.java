/*
 * Click listener that opens the phone dialer for one record of a Policy_Surrender screen, building
 * a tel: URI from that record and starting it with the screen's context.
 */
package app.agent.core.listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import articulate.mitra.agentapp.policystatus.Policy_Surrender;

/**
 * Opens the dialer with the policy holder's mobile number, as the policy cards do.
 */
public class CallClickListener implements View.OnClickListener {

    public final Policy_Surrender surrender;

    public CallClickListener(Policy_Surrender surrender) {
        this.surrender = surrender;
    }

    @Override
    public void onClick(View view) {
        // Any failure, such as no app on the device handling ACTION_DIAL, is swallowed, so the tap
        // then does nothing.
        try {
            // gender holds the mobile number of the record.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // A 0 is put in front of the stored number, so 9876543210 becomes tel:09876543210.
            intent.setData(Uri.parse("tel:0" + surrender.policy.gender));
            surrender.context.startActivity(intent);
        } catch (Exception e) {}
    }
}
