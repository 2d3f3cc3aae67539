/*
 * Shows stored notifications in a RecyclerView and narrows them by typed text. The constructor
 * copies the given list into allNotifications, which filtering only reads. The caller's own list
 * object is what the adapter displays, and NotificationFilter rewrites it in place.
 * performFiltering builds a fresh list from allNotifications, and publishResults then clears and
 * refills the displayed list and redraws. Each row binds a title, body and date, plus a
 * Picasso-loaded image when a URL is present.
 */
package app.policy.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import articulate.mitra.agentapp.R;

import java.util.ArrayList;
import java.util.Locale;

import app.policy.model.BankRecord;
import com.squareup.picasso.Picasso;

/**
 * The stored push notifications (NotificationsList). Each BankRecord holds a notification:
 * bankName the title, branch the body, ifsc the date and accountNo the image URL, if any.
 * Keeps an unfiltered snapshot and a filtered list. Only the filtered list is displayed.
 */
public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.NotificationViewHolder> {

    public Context context;
    /**
     * This is the caller's list object itself, so filtering changes it in place and the caller
     * sees the filtered rows too.
     */
    public ArrayList<BankRecord> notifications;
    /**
     * Filled once in the constructor, so later additions to the caller's list never reach the
     * filter source.
     */
    public ArrayList<BankRecord> allNotifications;

    public NotificationsAdapter(Context context, ArrayList<BankRecord> notifications) {
        this.context = context;
        this.notifications = notifications;
        this.allNotifications = new ArrayList<>();
        this.allNotifications.addAll(notifications);
    }

    /**
     * Case-insensitive match on the title or the body. An empty query restores every notification.
     */
    public class NotificationFilter extends Filter {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // constraint must be non-null, because toString on null throws.
            String query = constraint.toString().toLowerCase(Locale.getDefault());
            ArrayList<BankRecord> filtered = new ArrayList<>();
            for (BankRecord record : allNotifications) {
                // For example, the query "due" matches the title "Premium Due" because both sides
                // are lowered. A record with a null title and a null body is kept only for an
                // empty query.
                if (query.length() == 0
                        || (record.bankName != null && record.bankName.toLowerCase(Locale.getDefault()).contains(query))
                        || (record.branch != null && record.branch.toLowerCase(Locale.getDefault()).contains(query))) {
                    filtered.add(record);
                }
            }
            // count is set alongside values, but publishResults reads only values.
            FilterResults results = new FilterResults();
            results.values = filtered;
            results.count = filtered.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Clearing and refilling keeps the same list object, so the caller's reference stays
            // valid. Filter runs performFiltering on a worker thread and this method on the main
            // thread.
            notifications.clear();
            notifications.addAll((ArrayList<BankRecord>) results.values);
            notifyDataSetChanged();
        }
    }

    /**
     * Looks up the four views once per inflated row, so binding only sets their content.
     */
    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView bodyView;
        public TextView dateView;
        public ImageView imageView;

        public NotificationViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.txtTitle);
            bodyView = view.findViewById(R.id.txtBody);
            dateView = view.findViewById(R.id.txtDate);
            imageView = view.findViewById(R.id.imgNotification);
        }
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.notification_list_item, parent, false);
        return new NotificationViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        BankRecord record = notifications.get(position);
        holder.titleView.setText(record.bankName);
        holder.bodyView.setText(record.branch);
        holder.dateView.setText(record.ifsc);
        // The image is optional: only a record with an image URL shows one.
        if (record.accountNo != null && record.accountNo.length() > 0) {
            holder.imageView.setVisibility(View.VISIBLE);
            Picasso.get().load(record.accountNo).into(holder.imageView);
        } else {
            // Holders are reused, so this branch is needed: without it, a recycled row would keep
            // showing the previous record's image.
            holder.imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Counts only the displayed list, so the row count follows the current filter.
        return notifications.size();
    }
}
