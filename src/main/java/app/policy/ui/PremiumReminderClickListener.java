/*
 * Opens the PremiumReminder screen for a due policy, passing the policy's details and a mobile
 * number looked up in the local database.
 */
package app.policy.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;

import app.policy.model.PolicySummary;
import app.util.AppUtils;
import articulate.mitra.agentapp.posts.PremiumReminder;

public class PremiumReminderClickListener
        implements View.OnClickListener {
    public final PremiumDueAdapter adapter;
    public final PolicySummary item;

    public PremiumReminderClickListener(PremiumDueAdapter paramPremiumDueAdapter, PolicySummary paramPolicySummary) {
        this.adapter = paramPremiumDueAdapter;
        this.item = paramPolicySummary;
    }

    @Override
    public void onClick(View view) {
        // The database must be opened first because the mobile lookup below runs against
        // adapter.database.
        PremiumDueAdapter.openDatabase(adapter);
        // The adapter's context must be an Activity, because it is cast to one to start the
        // screen, and nothing here catches a failed cast.
        Intent localIntent = new Intent(adapter.context, PremiumReminder.class);
        localIntent.putExtra("policy", item.agentCode);
        localIntent.putExtra("premium", item.premium);
        // basicpremium is sent only when term is non-null, so otherwise the receiving screen gets
        // no such extra.
        if (item.term != null) {
            localIntent.putExtra("basicpremium", item.term);
        }
        localIntent.putExtra("fup", item.status);
        localIntent.putExtra("name", item.name);
        // sqlEscapeString wraps the policy number in single quotes and doubles any inner quotes,
        // so 12'3 becomes '12''3' before it is appended to the query.
        localIntent.putExtra("mobile", AppUtils.appendAndQuery(AppUtils.newBuilder("Select MobileNo from FamilyMemberMaster,Policies where LA_Primekey=FamilyMemberMaster.Primekey and Policyno="), DatabaseUtils.sqlEscapeString(item.agentCode), "", adapter.dbHelper, adapter.database));
        ((Activity) adapter.context).startActivity(localIntent);
    }


}
