/*
 * Binds grace, late-fee and lapse report rows and gives each bound row three listeners: WhatsApp,
 * share and online status. Each listener receives this adapter and the row's item. Before
 * querying, the listeners call openDatabase, which stores a fresh handle in the shared database
 * field. filter rebuilds the displayed list from allItems in place and redraws, so the rows and
 * their listeners always come from the current items.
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
import app.policy.model.PolicyDetailFull;
import app.util.AppUtils;
import articulate.mitra.agentapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adapter (despite its name) of the grace, late-fee and lapse lists. Each row is a
 * PolicyDetailFull as the report screens fill it: name, address = policy no, agentCode = FUP
 * (yyyy-MM-dd), startDate = amount to pay, endDate = kind ("gress", "late" or "lapse"), plan =
 * premium, mode = installments, term = late fee, premium = GST, nominee = address, remarks =
 * agency. items is the caller's list, which filter clears and refills from allItems.
 */
public class PolicyListActivity extends RecyclerView.Adapter<PolicyListActivity.ItemHolder> {

    /**
     * databasePath and databaseName are joined to name the file that openDatabase opens.
     */
    public static String databasePath = "/data/data/articulate.mitra.agentapp/databases/";
    public static String databaseName = "datafile.sqlite";
    /**
     * Set only by openDatabase; it is null until the first call, and each later call replaces it.
     */
    public SQLiteDatabase database;
    public PolicyActivity dbHelper = new PolicyActivity();
    public Context context;
    public List<PolicyDetailFull> items;
    /**
     * Copied once in the constructor. Because filter always reads from here, rows removed by an
     * earlier filter come back.
     */
    public ArrayList<PolicyDetailFull> allItems;

    public PolicyListActivity(List<PolicyDetailFull> items, Context context) {
        this.items = items;
        this.context = context;
        allItems = new ArrayList<>();
        allItems.addAll(items);
    }

    /**
     * Called by the row listeners before their queries; opens a new handle into a.database.
     */
    public static void openDatabase(PolicyListActivity a) {
        try {
            // OPEN_READWRITE requires the file to exist already. On failure the stack trace is
            // printed and database keeps its previous value, which may be null.
            a.database = SQLiteDatabase.openDatabase(databasePath + databaseName, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        /**
         * The card that an image share renders.
         */
        public View shareView;
        public TextView nameView, policyNoView, fupView, amountView, detailsView, addressView;
        public ImageView whatsAppButton, shareButton, onlineStatusButton;

        public ItemHolder(View v) {
            super(v);
            shareView = v.findViewById(R.id.card_view);
            nameView = v.findViewById(R.id.txtNameEng);
            policyNoView = v.findViewById(R.id.txtPolicyNo);
            fupView = v.findViewById(R.id.txtfup);
            amountView = v.findViewById(R.id.txtAmount);
            detailsView = v.findViewById(R.id.txtDetails);
            addressView = v.findViewById(R.id.txtaddress);
            whatsAppButton = v.findViewById(R.id.btn);
            shareButton = v.findViewById(R.id.btn1);
            onlineStatusButton = v.findViewById(R.id.online_status);
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // parent is used as root with attach false, so the row gets layout parameters from the
        // RecyclerView, which adds the row itself.
        return new ItemHolder(AppUtils.inflate(parent, R.layout.report_lapse_items, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        PolicyDetailFull item = items.get(position);
        holder.nameView.setText(item.name);
        holder.policyNoView.setText(item.address);
        // agentCode holds yyyy-MM-dd and is shown in display form.
        holder.fupView.setText(PolicyActivity.convertDateToDisplay(item.agentCode));
        // A nominee that is null, or that contains the text "null" anywhere, is shown as an empty
        // line.
        holder.addressView.setText(item.nominee == null || item.nominee.contains("null") ? "" : item.nominee);
        // Only "gress" rows show the plain premium and hide the breakdown; every other kind shows
        // a total with the breakdown. For example, a "lapse" row with startDate 5400 reads
        // "Revival Amount : ₹ 5400", and a "late" row reads "Total Due : ₹ 5400".
        if ("gress".equals(item.endDate)) {
            holder.amountView.setText("Premium : ₹ " + item.startDate);
            holder.detailsView.setVisibility(View.GONE);
        } else {
            holder.amountView.setText(("lapse".equals(item.endDate) ? "Revival Amount : ₹ " : "Total Due : ₹ ") + item.startDate);
            // Visibility is set in both branches because holders are recycled across row kinds.
            holder.detailsView.setVisibility(View.VISIBLE);
            // With plan 1000, mode 5, term 150 and premium 45, this reads "Premium 1000 x 5 + Late
            // Fee 150 + GST 45".
            holder.detailsView.setText("Premium " + item.plan + " x " + item.mode + " + Late Fee " + item.term + " + GST " + item.premium);
        }
        // New listeners are made on every bind, so each one holds the item of the row it currently
        // shows.
        holder.whatsAppButton.setOnClickListener(new PolicyWhatsAppListener(this, item));
        holder.shareButton.setOnClickListener(new PolicyShareListener(this, item, holder));
        holder.onlineStatusButton.setOnClickListener(new PolicyOnlineStatusListener(this, item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Case-insensitive match on name or policy number; an empty text restores every row.
     */
    public void filter(String text) {
        // text must be non-null.
        String query = text.toLowerCase(Locale.getDefault());
        items.clear();
        for (PolicyDetailFull item : allItems) {
            // String.valueOf keeps a null name or address from throwing during the match.
            if (query.length() == 0 || String.valueOf(item.name).toLowerCase(Locale.getDefault()).contains(query)
                    || String.valueOf(item.address).toLowerCase(Locale.getDefault()).contains(query)) {
                items.add(item);
            }
        }
        // A full redraw is needed because the list is rebuilt rather than edited row by row.
        notifyDataSetChanged();
    }
}
