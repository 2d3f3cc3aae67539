/*
 * Binds a list of PaymentRecord entries into chat-style rows of a RecyclerView, showing each
 * record as either a sent bubble or a received bubble. onCreateViewHolder inflates one row layout
 * that holds both bubbles, and onBindViewHolder hides one of them depending on the record. The
 * adapter reads the caller's list directly, so binding and getItemCount both reflect that same
 * list object.
 */
package app.policy.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.policy.model.PaymentRecord;
import articulate.mitra.agentapp.R;

import java.util.ArrayList;

public class ChatHistoryAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<PaymentRecord> items;

    public ChatHistoryAdapter(Context context, ArrayList<PaymentRecord> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Holds the views of one row; both bubble layouts and the attachment area live in the same
     * inflated layout, so binding only switches their visibility.
     */
    public class ChatViewHolder extends RecyclerView.ViewHolder {

        public TextView messagePayView, messageReceiveView, txnDatePayView, txnDateReceiveView
                ,pdfNameView;
        public LinearLayout pdfLayout;
        public LinearLayout sendLayout, receiveLayout;

        public ChatViewHolder(View v) {
            super(v);
            pdfLayout = (LinearLayout)v.findViewById(R.id.pdf_lay);
            sendLayout = v.findViewById(R.id.layout_send);
            receiveLayout = v.findViewById(R.id.layout_receive);
            pdfNameView = v.findViewById(R.id.pdf_name);
            TextView txnIdPayView = v.findViewById(R.id.id_pay);
            TextView txnIdReceiveView = v.findViewById(R.id.id_receive);
            messagePayView = v.findViewById(R.id.message_pay);
            txnDatePayView = v.findViewById(R.id.txn_date_pay);
            messageReceiveView = v.findViewById(R.id.message_receive);
            txnDateReceiveView = v.findViewById(R.id.txn_date_receive);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder vh, final int i) {
        final ChatViewHolder holder = (ChatViewHolder) vh;
        try {
            // An empty policyNo selects the sent side, where amount fills the message text and
            // bank fills the date text. A null policyNo throws here and goes to the catch below,
            // which leaves the row unchanged.
            if (items.get(i).policyNo.equals("")) {
                holder.receiveLayout.setVisibility(View.GONE);
                holder.sendLayout.setVisibility(View.VISIBLE);
                holder.messagePayView.setText(items.get(i).amount);
                holder.txnDatePayView.setText(items.get(i).bank);

            }else
            {
                holder.receiveLayout.setVisibility(View.VISIBLE);
                holder.sendLayout.setVisibility(View.GONE);
                holder.messageReceiveView.setText(items.get(i).amount);
                holder.txnDateReceiveView.setText(items.get(i).bank);
                // On the received side, a non-empty accountNo is shown as the attachment name, and
                // the attachment area gets a click listener built from this adapter and the
                // position i.
                if (items.get(i).accountNo.equals("")){
                    holder.pdfLayout.setVisibility(View.GONE);
                }else {
                    holder.pdfLayout.setVisibility(View.VISIBLE);
                    holder.pdfNameView.setText(items.get(i).accountNo);
                    holder.pdfLayout.setOnClickListener(new PdfDownloadClickListener( this, i));
                }
            }
        }catch (Exception e){
            // Any failure during binding is only logged, so a recycled row can keep the text and
            // visibility from its previous binding.
            Log.e("Err!!!", e.getMessage());
        }
    }


    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ChatViewHolder vh = null;
        try {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.chathistory_listitem, parent, false);
            // If inflation throws, vh stays null and null is returned to the RecyclerView.
            vh = new ChatViewHolder(v);
        }
        catch (Exception e){
        }

        return vh;
    }


        @Override
    public int getItemCount() {
        return items.size();
    }
}
