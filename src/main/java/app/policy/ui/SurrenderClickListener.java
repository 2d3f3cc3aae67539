/*
 * Opens the surrender screen for one policy record after checking that the record holds the two
 * dates that screen needs. The whole record is serialized with Gson and passed as a single JSON
 * string under the "data" extra.
 */
package app.policy.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;

import articulate.mitra.agentapp.policystatus.Policy_Surrender;

import app.policy.model.PolicyFullRecord;

public class SurrenderClickListener implements View.OnClickListener {
    public final PolicyAdapter parent;
    public final PolicyFullRecord policy;

    public SurrenderClickListener(PolicyAdapter parent, PolicyFullRecord policy) {
        this.parent = parent;
        this.policy = policy;
    }

    @Override
    public void onClick(View view) {
        try {
            // The contact field is treated as the date of birth. A null value, or one shorter than
            // eight characters such as 1/2/90, stops here with a toast.
            String dob = policy.contact;
            if (dob == null) {
                Toast.makeText(parent.context, "First update DOB manually or from Data Download segment!!!", Toast.LENGTH_SHORT).show();
                return;
            }
            if (dob.length() < 8) {
                Toast.makeText(parent.context, "First update DOB manually or from Data Download segment!!!", Toast.LENGTH_SHORT).show();
                return;
            }
            // email is treated as the FUP date and held to the same eight-character minimum. A
            // null email throws, and the catch below ends the click without a message.
            if (policy.email.length() < 8) {
                Toast.makeText(parent.context, "First update FUP manually or from Data Download segment!!!", Toast.LENGTH_SHORT).show();
                return;
            }
            // Gson writes every non-transient field of the record, so fields added to the record
            // reach the surrender screen without changes here.
            String jsonString = new Gson().toJson(policy);
            Intent intent = new Intent(parent.context, Policy_Surrender.class);
            intent.putExtra("data", jsonString);
            parent.context.startActivity(intent);
        } catch (Exception ignored) {}
    }
}
