/*
 * Shows full policy records in a RecyclerView list with a row of action buttons per policy. The
 * constructor keeps the given list as policies, which getItemCount and onBindViewHolder read, and
 * copies it into filteredPolicies. onBindViewHolder fills the row's texts from the record and
 * colours the status and FUP texts through PolicyActivity.setStatusColor. It also gives each
 * button a listener object holding this adapter and the record. The static dbPath and dbName give
 * the same database file path as AgentAdapter.
 */
package app.policy.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import articulate.mitra.agentapp.R;

import app.data.DataHelper;
import app.data.PolicyActivity;
import app.policy.model.PolicyFullRecord;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"IfCanBeSwitch"})
public class PolicyAdapter extends RecyclerView.Adapter<PolicyAdapter.PolicyViewHolder> {
    // The list on screen; positions from onBindViewHolder, including the one handed to the delete
    // listener, index into it.
    public List<PolicyFullRecord> policies;
    // A copy made at construction; later adds to or removals from policies do not reach it.
    public ArrayList<PolicyFullRecord> filteredPolicies;
    public static String dbPath;
    public static String dbName;
    public SQLiteDatabase database;
    public Context context;

    static {
        // Makes sure PolicyActivity's static state is initialised first
        int flag = PolicyActivity.DEFAULT_INT;
        // Joined as dbPath + dbName; dbPath ends with a slash.
        dbName = "datafile.sqlite";
        dbPath = "/data/data/articulate.mitra.agentapp/databases/";
    }

    public class PolicyViewHolder extends RecyclerView.ViewHolder {
        public TextView personNameText;
        public TextView policyNoText;
        public TextView planText;
        public TextView termText;
        public TextView pptText;
        public TextView modeText;
        public TextView sumAssuredText;
        public TextView premiumText;
        public TextView docText;
        public TextView maturityDateText;
        public TextView fupText;
        public TextView statusText;
        public ImageView userImage;
        public LinearLayout btnOnline;
        public LinearLayout btnEdit;
        public LinearLayout btnCall;
        public LinearLayout btnWhatsApp;
        public LinearLayout btnShare;
        public LinearLayout btnDeletePolicy;
        public LinearLayout btnLoan;
        public LinearLayout btnSurrender;
        public LinearLayout btnCertificates;
        public LinearLayout btnInquiry;
        public LinearLayout btnAddMobile;
        public TextView nomineeText;
        public TextView maturityText;
        public TextView mobileText;
        public TextView birthDateText;
        public TextView agencyCodeText;

        public PolicyViewHolder(View itemView) {
            super(itemView);
            CardView cv = (CardView) itemView.findViewById(R.id.card_view);
            TableLayout mainView = (TableLayout) itemView.findViewById(R.id.tablelayout);
            userImage = (ImageView) itemView.findViewById(R.id.userimage);
            // The user image is hidden on every row, though a listener is still attached to it at
            // bind time.
            userImage.setVisibility(View.GONE);
            btnOnline = (LinearLayout) itemView.findViewById(R.id.btnonline);
            btnLoan = (LinearLayout) itemView.findViewById(R.id.btnloan);
            btnCertificates = (LinearLayout) itemView.findViewById(R.id.certificates);
            btnInquiry = (LinearLayout) itemView.findViewById(R.id.inquiry);
            btnAddMobile = (LinearLayout) itemView.findViewById(R.id.addmobile);
            maturityText = (TextView) itemView.findViewById(R.id.txtmaturity);
            nomineeText = (TextView) itemView.findViewById(R.id.txtNominee);
            personNameText = (TextView) itemView.findViewById(R.id.txtPersonName);
            policyNoText = (TextView) itemView.findViewById(R.id.txtPolicyNo);
            agencyCodeText = (TextView) itemView.findViewById(R.id.txtAgencyCode);
            planText = (TextView) itemView.findViewById(R.id.txtPlan);
            termText = (TextView) itemView.findViewById(R.id.txtTerm);
            pptText = (TextView) itemView.findViewById(R.id.txtPPT);
            modeText = (TextView) itemView.findViewById(R.id.txtMode);
            sumAssuredText = (TextView) itemView.findViewById(R.id.txtSA);
            premiumText = (TextView) itemView.findViewById(R.id.txtPremium);
            docText = (TextView) itemView.findViewById(R.id.txtDOC);
            fupText = (TextView) itemView.findViewById(R.id.txtFUP);
            maturityDateText = (TextView) itemView.findViewById(R.id.txtMaturity);
            statusText = (TextView) itemView.findViewById(R.id.txtStatus);
            btnEdit = (LinearLayout) itemView.findViewById(R.id.edit);
            btnCall = (LinearLayout) itemView.findViewById(R.id.btnCall);
            btnWhatsApp = (LinearLayout) itemView.findViewById(R.id.btnWhatsApp);
            btnShare = (LinearLayout) itemView.findViewById(R.id.Share);
            btnDeletePolicy = (LinearLayout) itemView.findViewById(R.id.DeletePolicy);
            btnSurrender = (LinearLayout) itemView.findViewById(R.id.btnsurrender);
            mobileText = (TextView) itemView.findViewById(R.id.txtMobile);
            birthDateText = (TextView) itemView.findViewById(R.id.txtBirthDate);
        }
    }

    public PolicyAdapter(List<PolicyFullRecord> policies, Context context) {
        this.policies = policies;
        this.context = context;
        new DataHelper(context);
        filteredPolicies = new ArrayList<>();
        filteredPolicies.addAll(policies);
    }


    @NonNull
    @Override
    public PolicyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View itemView;
            itemView = AppUtils.inflate(viewGroup,
                    R.layout.policy_details_items, viewGroup, false);
        return new PolicyViewHolder(itemView);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull PolicyViewHolder viewHolder, final int position) {
        // position indexes policies, the list getItemCount counts.
        PolicyFullRecord p = policies.get(position);
            // Values stored as the text "null" are shown blank
            try {
                // Each of these four fields has its own try, so a failure on one still lets the
                // next be set.
                if (p.contact.contains("null")) {
                    viewHolder.birthDateText.setText("");
                } else {
                    viewHolder.birthDateText.setText(p.contact);
                }
            } catch (Exception ignored) {
            }
            try {
                if (p.gender.contains("null")) {
                    viewHolder.mobileText.setText("");
                } else {
                    viewHolder.mobileText.setText(p.gender);
                }
            } catch (Exception ignored) {
            }
            try {
                if (p.insuredName.contains("null")) {
                    viewHolder.nomineeText.setText("");
                } else {
                    viewHolder.nomineeText.setText(p.insuredName);
                }
            } catch (Exception ignored) {
            }
            try {
                if (p.address.contains("null")) {
                    viewHolder.maturityText.setText("");
                } else {
                    viewHolder.maturityText.setText(p.address);
                }
            } catch (Exception ignored) {
            }

            try {
                // Both texts get the same reason value; below, the status text also shows that
                // value while the FUP text shows email.
                PolicyActivity.setStatusColor(viewHolder.statusText,p.reason,context);
                PolicyActivity.setStatusColor(viewHolder.fupText,p.reason,context);
            } catch (Exception ignored) {
            }

            // One try covers all the texts and listeners below, so an exception partway skips
            // every later text and every listener for this row.
            try {
                viewHolder.personNameText.setText(p.policyNo);
                viewHolder.policyNoText.setText(p.maturityDate);
                // Three fields joined by "/": "A", "B", "C" give "A/B/C". Java string
                // concatenation writes a null field as "null".
                viewHolder.planText.setText(p.lastPremium+"/"+p.sumAssured+"/"+p.joinDate);
                viewHolder.termText.setText(p.sumAssured);
                viewHolder.pptText.setText(p.joinDate);
                viewHolder.modeText.setText(p.height);
                viewHolder.sumAssuredText.setText(p.quarter);
                // E.g. occupation "5000" and nominee "225" give "5000 (GST+ : 225 )".
                viewHolder.premiumText.setText(p.occupation+" (GST+ : "+p.nominee+" )");
                viewHolder.docText.setText(p.dob);
                viewHolder.maturityDateText.setText(p.firstName);
                viewHolder.fupText.setText(p.email);
                viewHolder.statusText.setText(p.reason);
                viewHolder.agencyCodeText.setText(p.branch);

                // New listener objects on each bind keep a recycled holder tied to the record it
                // now shows.
                viewHolder.btnEdit.setOnClickListener(new EditPolicyClickListener(this, p));
                viewHolder.btnShare.setOnClickListener(new ShareDialogClickListener(this, p));
                viewHolder.btnCall.setOnClickListener(new DialClickListener(this, p));
                viewHolder.btnWhatsApp.setOnClickListener(new PolicySummaryWhatsAppListener(this, p));
                // Only the delete listener also gets the row position.
                viewHolder.btnDeletePolicy.setOnClickListener(new DeletePolicyClickListener(this, p, position));
                viewHolder.btnOnline.setOnClickListener(new OpenPolicyStatusClickListener(this, p));
                viewHolder.btnLoan.setOnClickListener(new LoanRepaymentClickListener(this, p));
                viewHolder.btnCertificates.setOnClickListener(new ViewCertificatesClickListener(this, p));
                viewHolder.btnInquiry.setOnClickListener(new PolicyClaimStatusClickListener(this, p));
                viewHolder.btnAddMobile.setOnClickListener(new MobileUpdateClickListener(this, p));
                viewHolder.btnSurrender.setOnClickListener(new SurrenderClickListener(this, p));
                viewHolder.userImage.setOnClickListener(new NoOpClickListener(this));
            } catch (Exception ignored) {
            }

    }

    @Override
    public int getItemCount() {
        return policies.size();
    }
}
