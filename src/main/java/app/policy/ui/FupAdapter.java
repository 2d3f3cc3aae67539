/*
 * Shows ContactRecord rows for the follow-up screen in the new_business_listview layout, mapping
 * record fields to views by position rather than by name. Tapping a row runs a
 * ThankYouShareListener built with this adapter and the record. filterList narrows items from the
 * allItems snapshot, then writes the row count into FupUpdate's static total label before
 * redrawing.
 */
package app.policy.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.DataHelper;
import app.data.PolicyActivity;
import app.policy.model.ContactRecord;
import app.util.AppUtils;
import articulate.mitra.agentapp.FupUpdate;
import articulate.mitra.agentapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adapter over ContactRecord rows. items is the list on screen and allItems is a copy taken once
 * in the constructor, which every filter is rebuilt from.
 */
public class FupAdapter extends RecyclerView.Adapter {

    public List<ContactRecord> items;
    public Context context;
    public ArrayList<ContactRecord> allItems;
    public SQLiteDatabase database;
    public PolicyActivity dbHelper = new PolicyActivity();
    /**
     * Fixed location of the app's SQLite file, split into folder and file name.
     */
    public static String databasePath = "/data/data/articulate.mitra.agentapp/databases/";
    public static String databaseName = "datafile.sqlite";
    // View Holder class - holds references to the views
    public class PolicyViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView mobileView;
        public TextView maturityView;

        public TextView statusView;

        public Button detailsButton;

        public PolicyViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.txtNameEng);
            mobileView = (TextView) itemView.findViewById(R.id.txtMobilenumber);

            maturityView = itemView.findViewById(R.id.txtmaturity);
            statusView = (TextView) itemView.findViewById(R.id.txtStatus);

            detailsButton = itemView.findViewById(R.id.btn);


        }
    }

    // Pass in the list of records to show
    public FupAdapter(List<ContactRecord> items, Context context) {
        // items is kept by reference, so filterList clears and refills the caller's list as well.
        this.items = items;
        this.context = context;
        new DataHelper(context);
        // The snapshot is taken only here, so records added to items later are dropped by the next
        // filterList call.
        allItems = new ArrayList();
        allItems.addAll(items);
    }

    // Method that allows us to use our own custom view from XML
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is not consulted.
        android.view.View view = AppUtils.inflate(parent, R.layout.new_business_listview, parent, false);
        return new PolicyViewHolder(view);
    }


    // Called once for every row to populate view
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        PolicyViewHolder vh = (PolicyViewHolder) holder;

        // Rows map fields by the code, not by name: nameView shows email, mobileView shows address
        // and statusView shows city.
        final ContactRecord item = items.get(position);

        // Update view holder's contents with the contact name and mobile number
        vh.nameView.setText(item.email);
        vh.mobileView.setText(item.address);

        // If the date conversion throws, maturityView keeps the text it already had.
        try {
            // The name field is passed through date conversion, so it carries the date shown as
            // maturity.
            vh.maturityView.setText(PolicyActivity.convertDateToDisplay(item.name));
        } catch (Exception e) {
        }

        vh.statusView.setText(item.city);

        // The button label is the first character of email, or blank when email is empty or
        // null.
        vh.detailsButton.setText(item.email == null || item.email.isEmpty() ? "" : item.email.substring(0, 1));

        // The whole row is clickable, and a fresh listener per bind keeps it tied to the record
        // now shown.
        vh.itemView.setOnClickListener(new ThankYouShareListener(this, item));
    }

// Return total number of rows

    @Override
    public int getItemCount() {
        return items.size();
    }

    // Filters the list by name, mobile number or status
    public void filterList(String filterll) {
        // Matching is a case-insensitive substring test in the default locale. It checks email,
        // then address, then city, and the else-if chain adds each record at most once.
        String charText = filterll.toLowerCase(Locale.getDefault());
        // A null filterll throws out of filterList at the lowercase step above, before the list is
        // cleared.
        items.clear();
        // An empty filter restores the full snapshot.
        if (charText.length() == 0) {

            items.addAll(allItems);
        } else {
            // With filter "pune", a record whose email and address lack it but whose city is
            // "Pune" is added by the third test.
            for (final ContactRecord wp : allItems) {
                // A null field throws before the later fields are checked, so that record is
                // skipped.
                try {
                    if (wp.email.toLowerCase(Locale.getDefault()).contains(charText)) {
                        items.add(wp);
                    } else if (wp.address.toLowerCase(Locale.getDefault()).contains(charText)) {
                        items.add(wp);
                    } else if (wp.city.toLowerCase(Locale.getDefault()).contains(charText)) {
                        items.add(wp);
                    }
                } catch (Exception e) {
                }


            }


        }

        // Updates the static count label in FupUpdate, so that label must already be assigned when
        // filtering runs.
        FupUpdate.totalText.setText("Total Policies : " + items.size());
        // A full redraw is used because the list may have changed entirely.
        notifyDataSetChanged();
    }


}
