/*
 * Lists ReceiptDetail entries in a RecyclerView with a search filter, and downloads a PDF into the
 * app folder before opening it in an external viewer. The adapter keeps two lists: items, the
 * caller's list that is displayed and rewritten by filter, and allItems, a copy taken at
 * construction that filter searches. PdfDownloadTask follows the AsyncTask order onPreExecute,
 * doInBackground, onProgressUpdate, onPostExecute. It shares progressDialog and downloadedFile
 * with the adapter, so the dialog must exist before the background step uses it, and the file
 * field must be set before the result is handled. Each row's download area gets a
 * CircularPdfClickListener built from the adapter and that row's item.
 */
package app.policy.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.data.DataHelper;
import app.policy.model.ReceiptDetail;
import articulate.mitra.agentapp.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class CircularListAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<ReceiptDetail> allItems;
    /**
     * This is the same list object the caller passed in, so the clear and add calls in filter
     * change the caller's list too.
     */
    public ArrayList<ReceiptDetail> items;
    public ProgressDialog progressDialog;
    /**
     * Set by doInBackground to the target file and read by onPostExecute to open it; the adapter
     * has only one such field, so it holds whichever download set it last.
     */
    public File downloadedFile;

    public class PdfDownloadTask extends AsyncTask {

        @Override
        public Object doInBackground(Object[] params) {
            String[] strArr = (String[]) params;
            String result = "failure";
            try {
                progressDialog.setProgress(0);
                File destinationDir = DataHelper.getAppFolder();
                if (!destinationDir.exists()) {
                    destinationDir.mkdir();
                }
                // The base name gets ".pdf" appended, so "R100" becomes "R100.pdf" inside the app
                // folder.
                String path = new StringBuilder(String.valueOf(strArr[1])).append(".pdf").toString();
                File localFile = new File(destinationDir, path);
                try {
                    // Any earlier file with the same name is deleted and created again empty, so
                    // every download starts from zero bytes.
                    if (localFile.exists()) {
                        localFile.delete();
                    }
                    localFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                downloadedFile = localFile;
                URL url = new URL(strArr[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // getContentLength returns -1 when the server sends no length. A length of 0 makes
                // the percentage division below throw, and the outer catch turns that into
                // "failure".
                int total = connection.getContentLength();
                BufferedInputStream input = new BufferedInputStream(url.openStream());
                FileOutputStream output = new FileOutputStream(localFile);
                byte[] data = new byte[1024];
                long count = 0;
                while (true) {
                    int read = input.read(data);
                    if (read == -1) {
                        break;
                    }
                    count += (long) read;
                    // The percentage is computed in long arithmetic before the int cast; for
                    // example, 1024 bytes read of a 2048-byte total gives 102400 / 2048 = 50.
                    publishProgress(new String[]{new StringBuilder(String.valueOf((int) ((100 * count) / ((long) total)))).toString()});
                    output.write(data, 0, read);
                }
                output.flush();
                output.close();
                input.close();
                return "ok";
            } catch (Exception e2) {
            }
            return result;
        }

        @Override
        public void onProgressUpdate(Object[] values) {
            String[] strArr = (String[]) values;
            // Runs on the UI thread with the single string sent by publishProgress, which is
            // parsed back into the dialog's progress value.
            progressDialog.setProgress(Integer.parseInt(strArr[0]));
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog is created here so that each download gets a new, non-cancelable dialog
            // before doInBackground sets its progress.
            progressDialog = new ProgressDialog(context, R.style.CustomAlertDialog);
            progressDialog.setTitle("Downloading Pdf File...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public void onPostExecute(Object result) {
            String imageUrl = (String) result;
            progressDialog.dismiss();
            // Only the "ok" result opens the file; on "failure" the dialog is dismissed and
            // nothing else happens.
            if (imageUrl != null && imageUrl.equals("ok")) {
                try {
                    if (downloadedFile.exists()) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // The content URI comes from the FileProvider whose authority is the app
                        // package name plus ".fileprovider", and the MIME type is looked up from
                        // the "pdf" extension.
                        intent.setDataAndType(FileProvider.getUriForFile(context, new StringBuilder(String.valueOf(context.getApplicationContext().getPackageName())).append(".fileprovider").toString(), downloadedFile), MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf"));
                        intent.addFlags(1);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    public class CircularViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout downloadLayout;
        public TextView englishView;
        public TextView hindiView;
        public TextView titleView;

        public CircularViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.txtplanname);
            hindiView = (TextView) v.findViewById(R.id.txtcircularhin);
            englishView = (TextView) v.findViewById(R.id.txtcirculareng);
            downloadLayout = (LinearLayout) v.findViewById(R.id.Downloadcircular);
            CardView cardView = (CardView) v.findViewById(R.id.card_view_main);
        }
    }

    public CircularListAdapter(Context context, ArrayList<ReceiptDetail> items) {
        this.context = context;
        this.items = items;
        allItems = new ArrayList<>();
        allItems.addAll(items);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        CircularViewHolder holder = (CircularViewHolder) vh;
        // Each of date, receiptNo and policyNo falls back to " ---- " when null; receiptNo goes to
        // englishView and policyNo goes to hindiView.
        ReceiptDetail item = items.get(position);
        if (item.date != null) {
            holder.titleView.setText(item.date);
        } else {
            holder.titleView.setText(" ---- ");
        }
        if (item.receiptNo != null) {
            holder.englishView.setText(item.receiptNo);
        } else {
            holder.englishView.setText(" ---- ");
        }
        if (item.policyNo != null) {
            holder.hindiView.setText(item.policyNo);
        } else {
            holder.hindiView.setText(" ---- ");
        }
        holder.downloadLayout.setOnClickListener(new CircularPdfClickListener(this, item));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CircularViewHolder(LayoutInflater.from(context).inflate(R.layout.circular_list_items, parent, false));
    }

    /**
     * Case-insensitive substring match in the default locale on receiptNo (English), policyNo (Hindi), then
     * date. Empty text restores every item.
     */
    public void filter(String charText) {
        String charText2 = charText.toLowerCase(Locale.getDefault());
        // items is cleared first and refilled from allItems, so allItems must hold the full set.
        // An item with a null field throws inside the check and is skipped; for example, a null
        // receiptNo drops the item even if its date would match.
        items.clear();
        if (charText2.length() == 0) {
            items.addAll(allItems);
        } else {
            Iterator it = allItems.iterator();
            while (it.hasNext()) {
                ReceiptDetail item = (ReceiptDetail) it.next();
                try {
                    if (item.receiptNo.toLowerCase(Locale.getDefault()).contains(charText2) || item.policyNo.toLowerCase(Locale.getDefault()).contains(charText2) || item.date.toLowerCase(Locale.getDefault()).contains(charText2)) {
                        items.add(item);
                    }
                } catch (Exception e) {
                }
            }
        }
        // Every row is redrawn because the list contents are replaced as a whole.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
