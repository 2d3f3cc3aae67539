/*
 * When clicked, opens the phone dialer with the number shown in the checkout page's dealer mobile
 * view already filled in.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import articulate.mitra.agentapp.Checkout_Page;

public class CallClickListener implements View.OnClickListener {
    public final Checkout_Page page;

    public CallClickListener(Checkout_Page page) {
        this.page = page;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The DIAL action only opens the dialer with the number. It does not place the call.
        Intent intent = new Intent("android.intent.action.DIAL");
        intent.setData(Uri.parse("tel:" + this.page.dealerMobileView.getText().toString()));
        this.page.startActivity(intent);
    }
}
