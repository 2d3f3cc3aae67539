/*
 * Binds MoneyBackItem rows into report_sb_listview cards. Text fields come straight from the item,
 * while the SB date and FUP date go through convertDateToDisplay. The reminder, share and
 * online-status buttons each get a listener built from this adapter and the item. The static
 * openDatabase points a given adapter's database field at the app's SQLite file.
 */
package app.policy.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import articulate.mitra.agentapp.R;
import app.data.PolicyActivity;
import app.policy.model.MoneyBackItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Money-back list. Binding and count use policies, not filteredPolicies.
 */
public class MoneyBackAdapter extends RecyclerView.Adapter<MoneyBackAdapter.PolicyViewHolder> {
    /**
     * Shared by all instances and set once in the static block below.
     */
    public static String DB_PATH, DB_NAME;
    public Context context;
    /**
     * Null until openDatabase succeeds for this adapter.
     */
    public SQLiteDatabase database;
    public ArrayList<MoneyBackItem> filteredPolicies;
    /**
     * Caller's list, held by reference. Binding and count read it directly, so changes need a
     * notify call to show.
     */
    public List<MoneyBackItem> policies;
    /**
     * Used for date conversion during binding.
     */
    public PolicyActivity helper = new PolicyActivity();

    static {
        // The database file path is fixed, under the app's own databases folder.
        DB_PATH = "/data/data/articulate.mitra.agentapp/databases/";
        DB_NAME = "datafile.sqlite";
    }

    public MoneyBackAdapter(List<MoneyBackItem> policies, Context context) {
        this.policies = policies;
        this.context = context;
        // filteredPolicies is a separate copy. Changes to policies after this are not reflected in
        // it.
        this.filteredPolicies = new ArrayList<>();
        this.filteredPolicies.addAll(this.policies);
    }

    @NonNull
    @Override
    public PolicyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new PolicyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.report_sb_listview, parent, false));
    }

    /**
     * Opens the file read-write into the adapter's database field. If opening fails, the field
     * keeps its previous value.
     */
    public static void openDatabase(MoneyBackAdapter adapter) {
        try {
            // No create flag is passed, so a missing file throws and the catch below prints it.
            adapter.database = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
            System.out.println("db open");
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    // Replace the contents of a view (invoked by the layout manager)
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(PolicyViewHolder viewHolder, final int listPosition) {
        // Indexes policies, the same list getItemCount reports, so the positions agree.
        MoneyBackItem item = policies.get(listPosition);
        viewHolder.nameView.setText(item.name);
        viewHolder.policyNoView.setText(item.policyNo);
        viewHolder.addressView.setText(item.address);
        // Both date conversions share one try. A failure leaves these two views as they were.
        try {
            // item.date fills maturityView, so the card's maturity slot shows the SB date.
            viewHolder.maturityView.setText(helper.convertDateToDisplay(item.date));
            viewHolder.fupView.setText(helper.convertDateToDisplay(item.fup));
        } catch (Exception ignored) {
        }
        // The amount is shown as stored, with no formatting.
        viewHolder.amountView.setText(item.amount);
        // New listeners are made on every bind, so each button acts on the item now shown.
        viewHolder.reminderButton.setOnClickListener(new WhatsAppReminderClickListener(this, item));
        // The holder is passed so an image share can snapshot this row's card.
        viewHolder.shareButton.setOnClickListener(new MoneyBackShareClickListener(this, item, viewHolder));
        // This listener gets only the item, because it needs no view from the row.
        viewHolder.onlineStatusButton.setOnClickListener(new OpenOnlineStatusClickListener(this, item));
    }

    public class PolicyViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView, policyNoView, addressView, amountView;
        public TextView maturityView, fupView;
        public ImageView reminderButton, shareButton, onlineStatusButton;
        public CardView cardView;

        /**
         * policyNoView uses the txtMobilenumber id, and amountView uses the txtStatus id, from
         * report_sb_listview.
         */
        public PolicyViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.card_view);
            nameView = view.findViewById(R.id.txtNameEng);
            policyNoView = view.findViewById(R.id.txtMobilenumber);
            maturityView = view.findViewById(R.id.txtmaturity);
            fupView = view.findViewById(R.id.txtfup);
            addressView = view.findViewById(R.id.txtaddress);
            amountView = view.findViewById(R.id.txtStatus);
            reminderButton = view.findViewById(R.id.btn);
            shareButton = view.findViewById(R.id.btn1);
            onlineStatusButton = view.findViewById(R.id.onlinestatus);
        }
    }

    @Override
    public int getItemCount() {
        return policies.size();
    }

}
