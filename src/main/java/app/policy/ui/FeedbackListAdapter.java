/*
 * Shows a list of SessionRecord items as feedback rows in a RecyclerView, binding text fields and
 * an Open/Closed status from each record. The adapter reads straight from the list it was given,
 * so the caller's changes to that list appear after a notify call. onCreateViewHolder inflates
 * feedback_item and onBindViewHolder fills it per position. Binding runs in guarded stages, so a
 * bad field in one record blanks or skips part of a row instead of failing the whole list.
 */
package app.policy.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import articulate.mitra.agentapp.R;

import app.policy.model.SessionRecord;

import app.util.AppUtils;

import java.util.ArrayList;

public class FeedbackListAdapter extends RecyclerView.Adapter {
    /**
     * This is the same list object the caller passed in, and both getItemCount and
     * onBindViewHolder read it.
     */
    public ArrayList<SessionRecord> feedbackItems;
    public Context context;

    public class FeedbackViewHolder extends RecyclerView.ViewHolder {
        public TextView statusText;
        public TextView responseText, lastText, remarksText, queryRaisedText, detailsText;
        public TableRow statusRow;

        public FeedbackViewHolder(View itemView) {
            super(itemView);
            // Holds the row whose background colour marks the record as open or closed.
            statusRow = (TableRow) itemView.findViewById(R.id.tablestatus);
            TableRow remarksRow = (TableRow) itemView.findViewById(R.id.tableremarks);
            TextView txtClientName =(TextView)itemView.findViewById(R.id.txtclientname);
            remarksText =(TextView)itemView.findViewById(R.id.txt_remarks);
            TextView txtmobile =(TextView)itemView.findViewById(R.id.txtmobile);
            statusText = (TextView) itemView.findViewById(R.id.type_status);
            queryRaisedText = (TextView) itemView.findViewById(R.id.txt_queryraised);
            detailsText = (TextView) itemView.findViewById(R.id.txt_details);
            responseText = (TextView) itemView.findViewById(R.id.txt_response);
            lastText = (TextView) itemView.findViewById(R.id.txt_last);

        }
    }

    public FeedbackListAdapter(ArrayList<SessionRecord> feedbackList, Context context) {
        this.feedbackItems = feedbackList;
        this.context = context;
        ArrayList<SessionRecord> arraylist = new ArrayList<SessionRecord>();
        arraylist.addAll(feedbackList);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FeedbackViewHolder feedbackViewHolder = (FeedbackViewHolder) holder;
        SessionRecord item = feedbackItems.get(position);
        try {
            // A field whose text is "null" is shown as empty, so a recycled holder does not keep
            // the previous row's text for that view.
            if (!item.agency.equals("null"))
                feedbackViewHolder.lastText.setText(item.agency);
            else
                feedbackViewHolder.lastText.setText("");
            if (!item.role.equals("null"))
                feedbackViewHolder.responseText.setText(item.role);
            else
                feedbackViewHolder.responseText.setText("");
            if (!item.flag.equals("null"))
                feedbackViewHolder.remarksText.setText(item.flag);
            else
                feedbackViewHolder.remarksText.setText("");
        } catch (Exception e) {
            // Reached when agency, role or flag is null, since equals then throws; the three
            // values are then set as they are. If this also throws, the method returns, and the
            // status, query and details views keep whatever the holder showed before.
            try {
                feedbackViewHolder.responseText.setText(item.role);
                feedbackViewHolder.lastText.setText(item.agency);
                feedbackViewHolder.remarksText.setText(item.flag);
            } catch (Exception ex2) {
                return;
            }
        }
        try {
            try {
                // Only the exact text "false" counts as open, with a color1 background; any other
                // value, including "true" or "False", shows Closed on green1.
                if (item.region.equals("false")) {
                    feedbackViewHolder.statusRow.setBackgroundColor(context.getResources().getColor(R.color.color1));
                    feedbackViewHolder.statusText.setText("Open");
                } else {
                    feedbackViewHolder.statusRow.setBackgroundColor(context.getResources().getColor(R.color.green1));
                    feedbackViewHolder.statusText.setText("Closed");
                }
            } catch (Exception ex) {
                // A null region or a failed colour lookup lands here, and the raw region value is
                // shown as the status text instead.
                feedbackViewHolder.statusText.setText(item.region);
            }

            // The inner catch lets these two run even when the status branch fails.
            feedbackViewHolder.queryRaisedText.setText(item.userId);
            feedbackViewHolder.detailsText.setText(item.sessionId);
        } catch (Exception ex) {

        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View ItemView = AppUtils.inflate(parent, R.layout.feedback_item, parent, false);
        return new FeedbackViewHolder(ItemView);
    }


    @Override
    public int getItemCount() {
        // Counts the shared list directly, so that list must not change without a notify call on
        // this adapter.
        return feedbackItems.size();
    }
}
