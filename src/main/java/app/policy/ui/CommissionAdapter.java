/*
 * Binds a list of commission records to rows of a RecyclerView and filters that list by a
 * free-text query. The adapter keeps two lists: the full list from the constructor and the list it
 * currently shows. The filter searches the full list and its published result replaces the shown
 * list, and item count and binding always read the shown list. Each row shows the record's plan,
 * pay mode, dates, bonus, commission, premium and status as labelled text, with the status
 * coloured by whether it equals "Pending".
 */
package app.policy.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import articulate.mitra.agentapp.R;
import app.policy.model.CommissionRecord;

import java.util.ArrayList;

public class CommissionAdapter extends RecyclerView.Adapter<CommissionAdapter.CommissionViewHolder> implements Filterable {
    public Context context;
    /**
     * Full, unfiltered list passed to the constructor; filtering only reads it, so clearing the
     * query always restores every record.
     */
    public ArrayList<CommissionRecord> allCommissions;
    /**
     * List currently on screen; it starts as the same list object as allCommissions and is swapped
     * for each published filter result, so positions in getItemCount and onBindViewHolder refer to
     * this list.
     */
    public ArrayList<CommissionRecord> filteredCommissions;


    public class CommissionFilter extends Filter {

        @Override
        public FilterResults performFiltering(CharSequence charSequence) {
            String string = charSequence.toString();
            ArrayList<CommissionRecord> resultList = CommissionAdapter.this.allCommissions;
            // An empty query returns the full list itself rather than a copy.
            if (string.isEmpty()) {
                resultList = CommissionAdapter.this.allCommissions;
            } else {
                ArrayList<CommissionRecord> filteredList = new ArrayList<>();
                for (CommissionRecord commissionRecord : CommissionAdapter.this.allCommissions) {
                    // Case-insensitive substring match on member name, policy number, premium or
                    // status; for example the query "pend" keeps a record whose status is
                    // "Pending", and "45" keeps one whose premium text is "4500".
                    if (commissionRecord.memberName.toLowerCase().contains(string.toLowerCase()) || commissionRecord.policyNo.toLowerCase().contains(string.toLowerCase()) || commissionRecord.premium.toLowerCase().contains(string.toLowerCase())|| commissionRecord.status.toLowerCase().contains(string.toLowerCase())) {
                        filteredList.add(commissionRecord);
                    }
                    // Set inside the loop, so once any record has been checked the result becomes
                    // the new list even if nothing matched; with an empty full list it stays as
                    // that empty list.
                    resultList = filteredList;
                }
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = resultList;
            return filterResults;
        }

        @Override
        public void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // The cast holds because performFiltering only ever stores an ArrayList of
            // CommissionRecord in values.
            CommissionAdapter.this.filteredCommissions = (ArrayList<CommissionRecord>) filterResults.values;
            // Redraws every row, since the shown list has been replaced as a whole.
            CommissionAdapter.this.notifyDataSetChanged();
        }
    }

    @Override
    public CommissionViewHolder onCreateViewHolder(ViewGroup viewGroup, int n) {
        CommissionViewHolder commissionViewHolder = null;
        try {
            // The row is inflated with the parent for layout parameters but not attached, which
            // RecyclerView requires because it attaches rows itself.
            return new CommissionViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.commission_list_item, viewGroup, false));
        } catch (Exception ignored) { }
        // Reached only when inflation threw; the caller then gets null.
        return commissionViewHolder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(CommissionViewHolder commissionViewHolder, int n) {
        try {
            CommissionViewHolder commissionViewHolder1 = commissionViewHolder;
            // Exact, case-sensitive comparison: only "Pending" is red, and any other status,
            // including "pending", is green.
            if (this.filteredCommissions.get(n).status.equals("Pending")) {
                commissionViewHolder1.statusView.setTextColor(this.context.getResources().getColor(R.color.red2));
            } else {
                commissionViewHolder1.statusView.setTextColor(this.context.getResources().getColor(R.color.green1));
            }
            commissionViewHolder1.policyNoView.setText("(" + this.filteredCommissions.get(n).policyNo + ")");
            commissionViewHolder1.nameView.setText(this.filteredCommissions.get(n).memberName);
            // Joins three fields with slashes; plan 14, planTerm 20 and term 20 give "P/PPT/T :
            // 14/20/20".
            commissionViewHolder1.planView.setText("P/PPT/T : " + this.filteredCommissions.get(n).plan + "/" + this.filteredCommissions.get(n).planTerm + "/" + this.filteredCommissions.get(n).term);
            commissionViewHolder1.modeView.setText("Mode : " + this.filteredCommissions.get(n).payMode);
            commissionViewHolder1.fupView.setText("FUP : " + this.filteredCommissions.get(n).fupDate);
            commissionViewHolder1.docView.setText("DOC : " + this.filteredCommissions.get(n).doc);
            commissionViewHolder1.bonusRateView.setText("Bonus Rate : " + this.filteredCommissions.get(n).bonusRate + "%");
            commissionViewHolder1.bonusView.setText("Bonus : ₹" + this.filteredCommissions.get(n).bonus);
            commissionViewHolder1.commissionRateView.setText("Commission Rate : " + this.filteredCommissions.get(n).commissionRate + "%");
            commissionViewHolder1.commissionView.setText("Commission : ₹" + this.filteredCommissions.get(n).commission);
            commissionViewHolder1.premiumView.setText("Premium :  ₹" + this.filteredCommissions.get(n).premium);
            commissionViewHolder1.statusView.setText(this.filteredCommissions.get(n).status);
            // Any exception while binding, such as a null field on the record, is swallowed and
            // leaves the row partly filled.
            return;
        } catch (Exception exception) {
        }
    }

    public class CommissionViewHolder extends RecyclerView.ViewHolder {

        public TextView commissionRateView;
        public TextView commissionView;
        public TextView bonusRateView;
        public TextView bonusView;
        public TextView premiumView;
        public TextView statusView;

        public TextView policyNoView;
        public TextView nameView;
        public TextView docView;
        public TextView modeView;
        public TextView planView;
        public TextView fupView;

        public CommissionViewHolder(View view) {
            super(view);
            // Looks each row view up once per holder so binding can reuse the references instead
            // of searching the layout again.
            this.policyNoView =  view.findViewById(R.id.txtpolicyNo);
            this.nameView =  view.findViewById(R.id.txtName);
            this.docView =  view.findViewById(R.id.txtDOC);
            this.modeView =  view.findViewById(R.id.txtMode);
            this.planView =  view.findViewById(R.id.txtplan);
            this.fupView =  view.findViewById(R.id.txtFUP);
            this.commissionRateView =  view.findViewById(R.id.txtcmr);
            this.commissionView =  view.findViewById(R.id.txtcm);
            this.bonusRateView =  view.findViewById(R.id.txtBr);
            this.bonusView =  view.findViewById(R.id.txtBn);
            this.premiumView =  view.findViewById(R.id.txtpr);
            this.statusView =  view.findViewById(R.id.txtstatus);
        }
    }

    public CommissionAdapter(Context context, ArrayList<CommissionRecord> arrayList) {
        this.context = context;
        this.allCommissions = arrayList;
        // Both fields point to the same list until the first filter result is published.
        this.filteredCommissions = arrayList;
    }

    @Override
    public int getItemCount() {
        // With no list, a short toast is shown on every count request and the RecyclerView shows
        // no rows.
        if (this.filteredCommissions == null) {
            Toast.makeText(this.context, "List is Empty", Toast.LENGTH_SHORT).show();
            return 0;
        }
        return this.filteredCommissions.size();
    }

    @Override
    public Filter getFilter() {
        // A fresh filter each call; it holds no state of its own and always reads the adapter's
        // current full list.
        return new CommissionFilter();
    }

}
