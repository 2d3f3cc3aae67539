/*
 * Shows maturity report rows in a RecyclerView and wires three actions onto each row: call, SMS
 * and online status, each built with this adapter and the row's item. Binding fills in name,
 * policy number, address and status, plus two dates converted by
 * PolicyActivity.convertDateToDisplay. The adapter keeps its own SQLiteDatabase handle, which the
 * static openDatabase fills in. items stays the caller's list, while originalItems is a copy taken
 * at construction.
 */
package app.policy.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import articulate.mitra.agentapp.R;

import app.data.PolicyActivity;
import app.policy.model.MaturityItem;

import java.util.ArrayList;
import java.util.List;

public class MaturityAdapter extends RecyclerView.Adapter<MaturityAdapter.MaturityViewHolder> {
    /**
     * Together with DB_PATH, this names the file that openDatabase opens. Both are static and not
     * final, so changing either one affects every later open.
     */
    public static String DB_NAME = "datafile.sqlite";
    public static String DB_PATH = "/data/data/articulate.mitra.agentapp/databases/";
    /**
     * Null until openDatabase succeeds. The handle belongs to each instance, unlike the static
     * handle in ProspectAdapter.
     */
    public SQLiteDatabase database;
    public PolicyActivity helper = new PolicyActivity();
    public List<MaturityItem> items;
    public Context context;
    public ArrayList<MaturityItem> originalItems;

    /**
     * Opens the file with flags 0, the read-write mode, into the given adapter's field. On failure
     * the stack trace is printed and the field keeps its previous value.
     */
    public static void openDatabase(MaturityAdapter maturityAdapter) {
        try {
            maturityAdapter.database = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, 0);
            System.out.println("db open");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(MaturityViewHolder maturityViewHolder, int i) {
        MaturityItem maturityItem = items.get(i);
        maturityViewHolder.nameEng.setText(maturityItem.name);
        // The view named mobile shows the policy number.
        maturityViewHolder.mobile.setText(maturityItem.policyNo);
        maturityViewHolder.address.setText(maturityItem.address);
        // Each date is converted in its own try, so a bad maturity date does not stop the
        // follow-up date. A failed conversion leaves that text view's previous content in place.
        try {
            maturityViewHolder.maturity.setText(PolicyActivity.convertDateToDisplay(maturityItem.maturityDate));
        } catch (Exception ignored) {
        }
        try {
            maturityViewHolder.followUp.setText(PolicyActivity.convertDateToDisplay(maturityItem.followUpDate));
        } catch (Exception ignored) {
        }
        maturityViewHolder.status.setText(maturityItem.status);
        // New listeners are created on every bind, so a recycled row always acts on the item it
        // currently shows.
        maturityViewHolder.actionButton.setOnClickListener(new MaturityCallListener(this, maturityItem));
        maturityViewHolder.secondaryButton.setOnClickListener(new MaturitySmsListener(this, maturityItem));
        maturityViewHolder.onlineStatusIcon.setOnClickListener(new PolicyStatusClickListener(this, maturityItem));
    }

    @Override
    public MaturityViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MaturityViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.report_maturity_listview, viewGroup, false));
    }

    public MaturityAdapter(List<MaturityItem> dataList, Context c) {
        items = dataList;
        context = c;
        // A separate list, so later changes to items do not affect it, although the elements
        // themselves are shared.
        originalItems = new ArrayList<>();
        originalItems.addAll(dataList);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MaturityViewHolder extends RecyclerView.ViewHolder {
        public ImageView actionButton;
        public TextView address;
        public TextView followUp;
        public TextView maturity;
        public TextView mobile;
        public TextView nameEng;
        public ImageView onlineStatusIcon;
        public ImageView secondaryButton;
        public TextView status;

        public MaturityViewHolder(View root) {
            super(root);
            this.nameEng = root.findViewById(R.id.txtNameEng);
            this.mobile = root.findViewById(R.id.txtMobilenumber);
            this.followUp = root.findViewById(R.id.txtfup);
            this.maturity = root.findViewById(R.id.txtmaturity);
            this.address = root.findViewById(R.id.txtaddress);
            this.status = root.findViewById(R.id.txtStatus);
            this.actionButton = root.findViewById(R.id.btn);
            this.secondaryButton = root.findViewById(R.id.btn1);
            this.onlineStatusIcon = root.findViewById(R.id.onlinestatus);
        }
    }
}
