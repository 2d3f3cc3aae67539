package app.ui;

import android.widget.Toast;

import articulate.mitra.agentapp.RegisterScreen;

import i.g0;

import l.b_2;
import l.d_2;
import l.n;

import org.json.JSONObject;

public class RegisterResponseCallback implements d_2<g0> {
    public final RegisterScreen screen;

    public RegisterResponseCallback(RegisterScreen screen) {
        this.screen = screen;
    }

    @Override
    public void a(b_2<g0> call, n<g0> response) {
        // On success the progress dialog is not dismissed here. RegisterScreen.registerUser
        // continues with the value from "data".
        if (response.a()) {
            try {
                String resultData = response.b.d();
                JSONObject jsonObject = new JSONObject(resultData);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");
                if (status.equals("true") && message.equals("success")) {
                    Toast.makeText(this.screen, "You are successfully registered with us.., Please Wait!!!", 1).show();
                    String accessToken = jsonObject.getString("data");
                    if (this.screen.networkChecker.isConnected(this.screen.context)) {
                        RegisterScreen.registerUser(this.screen, accessToken);
                    }
                } else if (status.equals("false") && message.contains("Dealer")) {
                    this.screen.progressDialog.dismiss();
                    Toast.makeText(this.screen, "Not a valid Dealer code!!!", 1).show();
                    this.screen.dealerCodeInput.setError("Invalid Dealer code!!!");
                    this.screen.dealerCodeInput.requestFocus();
                }
            } catch (Exception e2) {
                // Malformed JSON and missing keys land here.
                Toast.makeText(this.screen, "Something is wrong, Contact Dealer!!!", 1).show();
                this.screen.progressDialog.dismiss();
            }
        }
    }

    @Override
    public void b(b_2<g0> call, Throwable t) {
        this.screen.progressDialog.dismiss();
    }
}
