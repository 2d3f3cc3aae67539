/*
 * Shows one row per ClubItem in a RecyclerView by copying each item's lapsed, commission, lives,
 * club and fy strings into the matching TextViews of an inflated row. onCreateViewHolder inflates
 * the row with the adapter's own context, and onBindViewHolder fills it, using " ---- " for each
 * null field. The displayed list is the caller's list itself, read again on every bind and count.
 */
package app.policy.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.policy.model.ClubItem;
import articulate.mitra.agentapp.R;

import java.util.ArrayList;

public class ClubAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * This is the caller's list, not a copy, so changes to it appear once the caller notifies the
     * adapter.
     */
    public ArrayList<ClubItem> items;

    public class ClubViewHolder extends RecyclerView.ViewHolder {
        public TextView achievedClubView;
        public TextView currentLivesView;
        public TextView fyView;
        public TextView firstCommView;
        public TextView lapsedView;
        public TextView renewCommView;
        public TextView totalLivesView;

        /**
         * Looks up all seven TextViews once for each inflated row, so binding needs no further
         * view searches.
         */
        public ClubViewHolder(View v) {
            super(v);
            lapsedView = (TextView) v.findViewById(R.id.txtlapsed);
            renewCommView = (TextView) v.findViewById(R.id.txtrenewcomm);
            firstCommView = (TextView) v.findViewById(R.id.txtfirstcom);
            totalLivesView = (TextView) v.findViewById(R.id.txttotallives);
            currentLivesView = (TextView) v.findViewById(R.id.txtcurrentlives);
            achievedClubView = (TextView) v.findViewById(R.id.txtachievedclub);
            fyView = (TextView) v.findViewById(R.id.txtfy);
        }
    }

    public ClubAdapter(Context context, ArrayList<ClubItem> itemList) {
        this.context = context;
        this.items = itemList;
        new ArrayList<>().addAll(itemList);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ClubViewHolder holder = (ClubViewHolder) vh;
        ClubItem item = items.get(position);
        // An exception stops binding at that field, so the fields after it keep the values from
        // the view's previous item.
        try {
            if (item.lapsed != null) {
                holder.lapsedView.setText(item.lapsed);
            } else {
                holder.lapsedView.setText(" ---- ");
            }
            if (item.renewComm != null) {
                holder.renewCommView.setText(item.renewComm);
            } else {
                holder.renewCommView.setText(" ---- ");
            }
            // achievedClub has three cases. Null shows " ---- " and keeps whatever text colour the
            // recycled view had. An empty string shows "No Club found" in R.color.red. Any other
            // value is shown in R.color.color19.
            if (item.achievedClub != null) {
                if (item.achievedClub.length() == 0) {
                    holder.achievedClubView.setText("No Club found");
                    holder.achievedClubView.setTextColor(context.getResources().getColor(R.color.red));
                } else {
                    holder.achievedClubView.setText(item.achievedClub);
                    holder.achievedClubView.setTextColor(context.getResources().getColor(R.color.color19));
                }
            } else {
                holder.achievedClubView.setText(" ---- ");
            }
            if (item.currentLives != null) {
                holder.currentLivesView.setText(item.currentLives);
            } else {
                holder.currentLivesView.setText(" ---- ");
            }
            if (item.totalLives != null) {
                holder.totalLivesView.setText(item.totalLives);
            } else {
                holder.totalLivesView.setText(" ---- ");
            }
            if (item.firstComm != null) {
                holder.firstCommView.setText(item.firstComm);
            } else {
                holder.firstCommView.setText(" ---- ");
            }
            if (item.fy != null) {
                holder.fyView.setText(item.fy);
            } else {
                holder.fyView.setText(" ---- ");
            }
        } catch (Exception e) {
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClubViewHolder(LayoutInflater.from(this.context).inflate(R.layout.clubmaster_list_items_new, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
