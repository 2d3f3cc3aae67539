/*
 * RecyclerView adapter that shows ReportRecord rows, each with three text fields and a checkbox.
 * Rows are inflated from the family_insurance_chart_policy_items layout and bound by position from
 * the items list, which the adapter holds by reference. Each record's version field sets the
 * checkbox. Each bind attaches a SelectionCheckClickListener, which receives the adapter, the
 * holder and the record, so tap handling lives outside this class.
 */
package app.policy.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import articulate.mitra.agentapp.R;

import java.util.ArrayList;
import java.util.List;

import app.data.PolicyActivity;
import app.policy.model.ReportRecord;

public class FamilyInsuranceAdapter extends RecyclerView.Adapter {

    public List<ReportRecord> items;

    public class FamilyViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView, mobileView,typeView;
        public CheckBox checkBox;
        /**
         * Mirrors the bound record's version: 0 means unchecked, and any other value means
         * checked.
         */
        public int checkedState=0;

        public FamilyViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.txtNameEng);
            mobileView = (TextView) view.findViewById(R.id.txtMobilenumber);
            checkBox =(CheckBox) view.findViewById(R.id.checkBox);
            typeView =(TextView) view.findViewById(R.id.txtType);
        }
    }


    public FamilyInsuranceAdapter(List<ReportRecord> items, Context context) {
        super();
        new PolicyActivity();
        this.items = items;
        final List<ReportRecord> itemsCopy = new ArrayList<>();
        itemsCopy.addAll(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context because the constructor does not keep its context
        // argument.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.family_insurance_chart_policy_items, parent,
                false);

        return new FamilyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FamilyViewHolder vh = (FamilyViewHolder)holder;
        ReportRecord reportRecord = items.get(position);
        // Fields are shown under other names: status goes to the name view, fileName to the type
        // view and agentCode to the mobile view.
        vh.nameView.setText(reportRecord.status);
        vh.typeView.setText(reportRecord.fileName);
        vh.mobileView.setText(reportRecord.agentCode);
        vh.checkedState = reportRecord.version;
        vh.checkBox.setChecked(vh.checkedState == 0 ?  false : true);
        // A new listener is attached on every bind, replacing the one left by the holder's
        // previous record, so a recycled holder acts on the record it now shows.
        vh.checkBox.setOnClickListener(new SelectionCheckClickListener(this,vh,reportRecord));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
