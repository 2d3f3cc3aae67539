/*
 * Lists PolicySummary rows of premiums due in a RecyclerView and connects four buttons on each row
 * to share, reminder, premium-reminder and online-status click listeners. The static block and
 * openDatabase give the listeners a SQLite database opened from a fixed path and name.
 * openDatabase stores the handle in the adapter's database field, and PremiumReminderClickListener
 * calls it before querying. Binding reads the caller's list, while allItems keeps a copy taken at
 * construction.
 */
package app.policy.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.data.DataHelper;
import app.data.PolicyActivity;
import app.policy.model.PolicySummary;
import app.util.AppUtils;
import articulate.mitra.agentapp.R;

import java.util.ArrayList;
import java.util.List;

public class PremiumDueAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<PolicySummary> allItems;
    /**
     * Joined with databasePath in openDatabase to form the full database file path.
     */
    public static String databaseName;
    public SQLiteDatabase database;
    public static String databasePath;
    public PolicyActivity dbHelper = new PolicyActivity();
    public List<PolicySummary> items;

    static {
        // reads PolicyActivity's static value, which initializes that class
        int defaultInt = PolicyActivity.DEFAULT_INT;
        databaseName = "datafile.sqlite";      //add extension to you database name ex. .sqlite
        databasePath = "/data/data/articulate.mitra.agentapp/databases/";
    }

    public PremiumDueAdapter(List<PolicySummary> items, Context context) {
        this.items = items;
        this.context = context;
        new DataHelper(context);
        allItems = new ArrayList<PolicySummary>();
        allItems.addAll(items);
    }

    /**
     * A static helper that takes the adapter explicitly. On failure the stack trace is printed and
     * database keeps its previous value, which is null until the first successful open.
     */
    public static void openDatabase(PremiumDueAdapter adapter) {
        try {
            adapter.database = SQLiteDatabase.openDatabase(databasePath + databaseName, null, 0);
            System.out.println("db open");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class DueViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public TextView nameView;
        public TextView mobileView;
        public TextView fupView;
        public TextView statusView;
        public TextView addressView;
        public ImageView detailsButton;
        public ImageView actionButton;
        public ImageView premiumButton;
        public ImageView onlineStatusButton;

        public DueViewHolder(View v) {
            super(v);
            this.cardView = (CardView) v.findViewById(R.id.card_view);
            this.nameView = (TextView) v.findViewById(R.id.txtNameEng);
            this.mobileView = (TextView) v.findViewById(R.id.txtMobilenumber);
            this.fupView = (TextView) v.findViewById(R.id.txtfup);
            this.statusView = (TextView) v.findViewById(R.id.txtStatus);
            this.addressView = (TextView) v.findViewById(R.id.txtaddress);
            this.detailsButton = (ImageView) v.findViewById(R.id.btn);
            this.actionButton = (ImageView) v.findViewById(R.id.btn1);
            this.premiumButton = (ImageView) v.findViewById(R.id.btn2);
            this.onlineStatusButton = (ImageView) v.findViewById(R.id.online_status);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int postion) {
        DueViewHolder holder = (DueViewHolder) vh;
        try {
            // name goes to nameView, agentCode to mobileView and status to fupView. An exception
            // anywhere, such as from a null dueDate, stops binding, so later views and listeners
            // keep their previous values.
            PolicySummary item = items.get(postion);
            holder.nameView.setText(item.name);
            holder.mobileView.setText(item.agentCode);
            holder.fupView.setText(item.status);
            TextView textView = holder.addressView;
            String str = item.dueDate;
            // Any dueDate containing the text "null", such as "null" or "10/05/null", is shown as
            // an empty string.
            if (item.dueDate.contains("null")) {
                str = "";
            }
            textView.setText(str);
            // Builds "<term> (GST+ : <premium>)"; for example, term "5000" and premium "5225" give
            // "5000 (GST+ : 5225)".
            holder.statusView.setText(new StringBuilder(String.valueOf(item.term)).append(" (GST+ : ").append(item.premium).append(")").toString());
            // New listener objects are created on every bind so that each captures the current
            // item rather than the one the recycled row showed before.
            holder.detailsButton.setOnClickListener(new WhatsAppShareClickListener(this, item));
            holder.actionButton.setOnClickListener(new ReminderShareClickListener(this, item,holder));
            holder.premiumButton.setOnClickListener(new PremiumReminderClickListener(this, item));
            holder.onlineStatusButton.setOnClickListener(new OnlineStatusClickListener(this, item));
        } catch (Exception e) {
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DueViewHolder(AppUtils.inflate(parent, R.layout.report_premium_due_items, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
