/*
 * Lists prospect contacts in a RecyclerView and attaches six actions to each row: WhatsApp, SMS,
 * call, share, delete, and an edit handler on the whole row. The class owns a static
 * SQLiteDatabase shared by all instances, which DeleteClickListener opens through openDatabase,
 * queries and then closes. items is the caller's list, and originalItems is a separate copy taken
 * at construction.
 */
package app.policy.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import articulate.mitra.agentapp.R;

import app.data.PolicyActivity;
import app.policy.model.PolicyDetail;

import java.util.ArrayList;
import java.util.List;

public class ProspectAdapter  extends RecyclerView.Adapter<ProspectAdapter.ProspectViewHolder> {
    public static String DB_NAME = "datafile.sqlite";
    public static String DB_PATH = "/data/data/articulate.mitra.agentapp/databases/";
    /**
     * Static, so any call to openDatabase replaces the handle that every user of
     * ProspectAdapter.database sees.
     */
    public static SQLiteDatabase database;
    public List<PolicyDetail> items;
    public Context context;
    public ArrayList<PolicyDetail> originalItems;


    /**
     * The argument is not read, and the opened handle always goes into the static field in
     * read-write mode. If opening fails, the stack trace is printed and the field keeps its old
     * handle, which may be closed or null.
     */
    public static void openDatabase(ProspectAdapter businessFrag) {
        try {
            database = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, 0);
            System.out.println("db open");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(ProspectViewHolder holderProspect, int position) {
        PolicyDetail contact = items.get(position);
        // Fields appear under view names that differ from their own: agentCode in memberName, name
        // in mobile and dueDate in note, while address and premium are shown as the birth and
        // follow-up dates.
        holderProspect.memberName.setText(contact.agentCode);
        holderProspect.mobile.setText(contact.name);
        holderProspect.note.setText(contact.dueDate);
        // Unlike in MaturityAdapter, these conversions are not wrapped in a try, so an exception
        // from convertDateToDisplay propagates out of the bind.
        holderProspect.birthDate.setText(PolicyActivity.convertDateToDisplay(contact.address));
        holderProspect.followupDate.setText(PolicyActivity.convertDateToDisplay(contact.premium));
        holderProspect.waLayout.setOnClickListener(new WhatsAppClickListener(this, contact));
        holderProspect.smsLayout.setOnClickListener(new SmsClickListener(this, contact));
        holderProspect.callLayout.setOnClickListener(new CallClickListener(this, contact));
        holderProspect.shareLayout.setOnClickListener(new ShareClickListener(this, contact));
        holderProspect.itemView.setOnClickListener(new EditProspectClickListener(this, contact));
        // The delete listener keeps this bind-time position and later removes that index from
        // items.
        holderProspect.deleteLayout.setOnClickListener(new DeleteClickListener(this, contact, position));
    }

    @Override
    public ProspectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProspectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.businesscontact_listview, parent, false));
    }

    public ProspectAdapter(List<PolicyDetail> dataList, Context c) {
        new PolicyActivity();
        this.items = dataList;
        this.context = c;
        this.originalItems = new ArrayList<>();
        this.originalItems.addAll(dataList);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ProspectViewHolder extends RecyclerView.ViewHolder {
        public TextView memberName;
        public TextView mobile;
        public TextView birthDate;
        public TextView followupDate;
        public TextView note;
        public LinearLayout waLayout;
        public LinearLayout smsLayout;
        public LinearLayout callLayout;
        public LinearLayout shareLayout;
        public LinearLayout deleteLayout;

        public ProspectViewHolder(View root) {
            super(root);
            this.memberName = root.findViewById(R.id.txtMemberName);
            this.mobile = root.findViewById(R.id.txtMobile);
            this.birthDate = root.findViewById(R.id.txtBirthDate);
            this.followupDate = root.findViewById(R.id.txtFollowupDate);
            this.note = root.findViewById(R.id.txtNote);
            this.waLayout = root.findViewById(R.id.layoutWA);
            this.smsLayout = root.findViewById(R.id.layoutSMS);
            this.callLayout = root.findViewById(R.id.layoutCall);
            this.shareLayout = root.findViewById(R.id.layoutShare);
            this.deleteLayout = root.findViewById(R.id.layoutDelete);
        }
    }
}
