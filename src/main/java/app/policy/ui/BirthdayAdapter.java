/*
 * Shows AgentRecord rows in a RecyclerView and narrows them by name. The constructor keeps the
 * given list as items and copies its contents into allItems, which filterList treats as the fixed
 * source when it clears and refills items. Every bind attaches four click listeners that each
 * receive the adapter and the row's record. Filtering also writes the new count into a static
 * TextView on BirthdayReport, so that screen must have set it before filterList runs. openDatabase
 * separately fills the database field for code that needs SQLite.
 */
package app.policy.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.PolicyActivity;
import app.policy.model.AgentRecord;
import app.util.AppUtils;
import articulate.mitra.agentapp.R;
import articulate.mitra.agentapp.reports.BirthdayReport;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BirthdayAdapter extends RecyclerView.Adapter {

    /**
     * Same list object the caller passed in, so filterList's clear and refill also change the
     * caller's list.
     */
    public List<AgentRecord> items;
    public Context context;
    public ArrayList<AgentRecord> allItems;

    public static String databasePath = "/data/data/articulate.mitra.agentapp/databases/";
    public static String databaseName = "datafile.sqlite";
    public SQLiteDatabase database;
    public PolicyActivity dbHelper = new PolicyActivity();

    // View Holder Class
    public class BirthdayViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView mobileView;

        public TextView passwordView;
        public TextView policyNoView;

        public ImageView onlineStatusView, shareButton, messageButton, callButton;


        public BirthdayViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txtNameEng);
            mobileView = itemView.findViewById(R.id.txtMobileNo);
            passwordView = itemView.findViewById(R.id.txtPassword);
            policyNoView = itemView.findViewById(R.id.txtPolicyNo);
            shareButton = itemView.findViewById(R.id.btn);
            messageButton = itemView.findViewById(R.id.btn1);
            callButton = itemView.findViewById(R.id.btn2);
            onlineStatusView = itemView.findViewById(R.id.onlinestatus);
        }
    }

    // Adapter Constructor
    public BirthdayAdapter(List<AgentRecord> items, Context context) {
        this.items = items;
        this.context = context;
        // Snapshot taken once here; records added to the caller's list later are not in it, so
        // filtering never brings them back.
        allItems = new ArrayList();
        allItems.addAll(items);
    }

    // Inflate layout for each row
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Load birthday list row layout
        android.view.View view = AppUtils.inflate(parent, R.layout.birthday_list_listview, parent, false);
        return new BirthdayViewHolder(view);
    }

    // Bind data to each row
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BirthdayViewHolder vh = (BirthdayViewHolder) holder;
        // The listeners below are built on every bind around this record, so a recycled row acts
        // on the record it currently shows.
        final AgentRecord item = items.get(position);

        try {
            vh.nameView.setText(item.name);
            vh.passwordView.setText(PolicyActivity.convertDateToDisplay(item.loginId));
            vh.policyNoView.setText(item.code);
            vh.mobileView.setText(item.email);

        } catch (Exception e) {
        }
        // Attached outside the try, so the buttons are wired even when setting a text field threw.
        vh.shareButton.setOnClickListener(new WhatsAppBirthdayListener(this, item));
        vh.messageButton.setOnClickListener(new ShareBirthdayListener(this, item));
        vh.callButton.setOnClickListener(new BirthdayReminderListener(this, item));
        vh.onlineStatusView.setOnClickListener(new OnlineStatusListener(this, item));

    }

    // Number of items
    @Override
    public int getItemCount() {
        return items.size();
    }

    // Filter search
    public void filterList(String filterll) {
        // filterll must be non-null. Example: "RA" becomes "ra", which keeps names such as "Ravi"
        // and "Kiran".
        String charText = filterll.toLowerCase(Locale.getDefault());
        items.clear();
        // An empty query restores the full snapshot in its original order.
        if (charText.length() == 0) {
            items.addAll(allItems);
        } else {
            for (AgentRecord wp : allItems) {
                // A record whose name check throws, such as one with a null name, is skipped
                // instead of stopping the filter.
                try {
                    if (wp.name.toLowerCase(Locale.getDefault()).contains(charText)) {
                        items.add(wp);
                    }
                } catch (Exception e) {
                }
            }
        }
        BirthdayReport.totalPoliciesText.setText("Total Policies : " + items.size());
        notifyDataSetChanged();
    }

    /**
     * Opens the fixed database file read-write into b.database; on failure the stack trace is
     * printed and b.database keeps its previous value.
     */
    public static void openDatabase(BirthdayAdapter b) {
        try {
            b.database = SQLiteDatabase.openDatabase(databasePath + databaseName, null, SQLiteDatabase.OPEN_READWRITE);
            System.out.println("db open");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
