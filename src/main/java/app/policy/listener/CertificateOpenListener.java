/*
 * Opens the Create_certificates screen for the one policy held by a Policy_Surrender and passes
 * three string extras to it.
 */
package app.policy.listener;

import android.content.Intent;
import android.view.View;

import articulate.mitra.agentapp.policystatus.Policy_Surrender;
import articulate.mitra.agentapp.reports.Create_certificates;

public class CertificateOpenListener implements View.OnClickListener {
    public final Policy_Surrender surrender;
    public CertificateOpenListener(Policy_Surrender surrender) {
        this.surrender = surrender;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent intent1 = new Intent(surrender.context,
                    Create_certificates.class);

            // Every extra is a string, the count included. The policy's maturityDate field fills
            // "Policies" and its branch field fills "agentcode".
            intent1.putExtra("PolicyCount", "1");
            intent1.putExtra("Policies", surrender.policy.maturityDate);
            intent1.putExtra("agentcode", surrender.policy.branch);
            surrender.context.startActivity(intent1);
        } catch (Exception e) {
        }
    }
}
