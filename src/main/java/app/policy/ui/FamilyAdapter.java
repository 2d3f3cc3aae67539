/*
 * Lists LoginRecord entries in a searchable RecyclerView. families holds the full list and
 * filteredFamilies the list shown. Both start as the same list object, and FamilyFilter later
 * points filteredFamilies at its result or back at families. Binding reduces the comma-separated
 * spincode and jan1 values to distinct entries before showing them, and gives each row a delete
 * listener and a chart listener that hold this adapter and the row's record.
 */
package app.policy.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import articulate.mitra.agentapp.R;

import app.policy.model.LoginRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class FamilyAdapter extends RecyclerView.Adapter<FamilyAdapter.FamilyViewHolder> implements Filterable {
    public ArrayList<LoginRecord> families;
    public Context context;
    public ArrayList<LoginRecord> filteredFamilies;

    public class FamilyViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public TextView memberNameText;
        public TextView policyNoText;
        public TextView createdText;
        public TextView mobileText;
        public ImageView btnDelete;


        public FamilyViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cardview);
            btnDelete = (ImageView) itemView.findViewById(R.id.deletefamily);
            ImageView billImage = (ImageView) itemView.findViewById(R.id.bell_img);
            memberNameText = (TextView) itemView.findViewById(R.id.txtMemberName);
            policyNoText = (TextView) itemView.findViewById(R.id.txtPolicyNo);
            createdText = (TextView) itemView.findViewById(R.id.txtcreated);
            mobileText = (TextView) itemView.findViewById(R.id.txtmobile);
        }
    }

    public FamilyAdapter(Context context, ArrayList<LoginRecord> families) {
        this.context = context;
        this.families = families;
        this.filteredFamilies = families;
    }

    @Override
    public FamilyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.family_list_items, viewGroup, false);
        return new FamilyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull FamilyViewHolder viewHolder, final int position) {

        // position indexes filteredFamilies, the shown list, and is passed to the delete listener
        // as such.
        final LoginRecord f = filteredFamilies.get(position);
        try {
            String s1 = f.spincode;
            String s2 = f.jan1;
            // Drop repeated entries from the comma-separated lists
            try {
                String s4, s5;
                // A HashSet keeps one copy of each value but not their order, and its toString
                // wraps them as "[a, b]"; the substring cuts the brackets. E.g. "x,y,x" becomes
                // "x, y" or "y, x", with ", " as the new separator. If spincode is null, split
                // throws and both values stay as read.
                String[] myVals = s1.split(",");
                String[] dateVals = f.jan1.split(",");
                Set<String> mySet = new HashSet<String>(Arrays.asList(myVals));
                Set<String> dates = new HashSet<String>(Arrays.asList(dateVals));
                Log.e("unique Value!!!", mySet.toString());
                s4 = mySet.toString();
                s5 = dates.toString();
                s1 = s4.substring(1, s4.length() - 1);
                s2 = s5.substring(1, s5.length() - 1);
            } catch (Exception ignored) {

            }
            // Only "null," is removed, so a last "null" without a following comma stays. E.g.
            // "null, 12" becomes "  12". A null jan1 is skipped here and bound as empty text.
            if (s2 != null && s2.contains("null")) {
                s2 = s2.replaceAll("null,", " ");
            }


            viewHolder.memberNameText.setText(s1);
            viewHolder.policyNoText.setText(f.useremail);
            viewHolder.createdText.setText(f.searchkey);
            viewHolder.mobileText.setText(s2);

            // The whole bind sits in one try, so a failure in any earlier step also skips
            // attaching these listeners.
            viewHolder.btnDelete.setOnClickListener(new DeleteFamilyClickListener(this, f, position));
            viewHolder.cardView.setOnClickListener(new FamilyChartClickListener(this, f));
        } catch (Exception ignored) {

        }
    }

    @Override
    public int getItemCount() {
        // A null list is counted as zero, with a toast each time the count is asked for.
        if (filteredFamilies == null) {
            Toast.makeText(context, "List is Empty", Toast.LENGTH_SHORT).show();
        }
        return filteredFamilies == null ? 0 : filteredFamilies.size();
    }

    @Override

    public Filter getFilter() {

        // A new filter per call; it keeps no state of its own and works on this adapter's fields.
        return new FamilyFilter(this);
    }

}
