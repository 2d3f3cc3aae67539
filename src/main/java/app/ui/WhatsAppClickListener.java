/*
 * Opens a WhatsApp chat with the dealer number shown on the checkout page, with a message already
 * filled in. The message carries the user's name and mobile number, read from USERDATA, or from
 * Letterhead when those values are missing.
 */
package app.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import articulate.mitra.agentapp.Checkout_Page;

public class WhatsAppClickListener implements View.OnClickListener {
    public final Checkout_Page page;

    public WhatsAppClickListener(Checkout_Page page) {
        this.page = page;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        try {
            // Both values are read on every click, so they reflect the current database contents.
            String name = this.page.dbHelper.queryString(this.page.database, "Select USERNAME from USERDATA");
            String mobile = this.page.dbHelper.queryString(this.page.database, "Select MOBILENO from USERDATA");
            // queryString results of "0" or containing "null" are treated as missing, and the
            // Letterhead value is used instead.
            if (mobile.equals("0") || mobile.contains("null")) {
                mobile = this.page.dbHelper.queryString(this.page.database, "Select MobileNumber from Letterhead");
            }
            if (name.equals("0") || name.contains("null")) {
                name = this.page.dbHelper.queryString(this.page.database, "Select Name from Letterhead");
            }
            // The message ends with the chosen name and mobile number, each on its own line after
            // "Regards".
            String message = "Query from User for your app Articulate Mitra\n\nRegards\n" + name + "\n" + mobile;
            PackageManager packageManager = this.page.context.getPackageManager();
            Intent intent = new Intent("android.intent.action.VIEW");
            // Strips "+91" and then adds "91", so "+91XXXXXXXXXX" and "XXXXXXXXXX" give the same
            // number. Uri.encode escapes the newlines and spaces in the message text.
            intent.setData(Uri.parse("https://wa.me/91" + this.page.dealerMobileView.getText().toString().replace("+91", "") + "?text=" + Uri.encode(message)));
            // If no app can open the link, the click does nothing and no message is shown.
            if (intent.resolveActivity(packageManager) != null) {
                this.page.context.startActivity(intent);
            }
        } catch (Exception e2) {
            // Any exception in the block, including a database error, shows this same toast.
            Toast.makeText(this.page.context, "WhatsApp not installed!!!", 0).show();
        }
    }
}
