/*
 * Reacts to the end of the phone-verification sign-in. On success it constructs the server and
 * portal config fetchers with the login screen. A background thread then waits seven seconds
 * before running LoginCheckTask on the UI thread, and that task continues the login. On failure
 * only the dialog closes, with a toast when the verification code is rejected.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

import articulate.mitra.agentapp.LogIn_new;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;

/**
 * Handles the result of the phone verification sign-in task within the login flow.
 */
public class LoginVerifyCallback implements OnCompleteListener<AuthResult> {
    public final LogIn_new loginScreen;

    /**
     * @param loginScreen reference to the login activity
     */
    public LoginVerifyCallback(LogIn_new loginScreen) {
        this.loginScreen = loginScreen;
    }

    /**
     * A failed task only closes the dialog. The verification-code toast appears only when the task's
     * exception is a FirebaseAuthInvalidCredentialsException.
     */
    @Override
    public void onComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            try {
                task.getResult().getUser();
                // The check below starts seven seconds after these two objects are constructed;
                // nothing here waits for them to finish.
                new app.data.ServerConfigFetch(loginScreen);
                new app.data.PortalConfigFetch(loginScreen);
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            // Fixed 7000 ms delay on this worker thread, so the login check begins
                            // about seven seconds after a successful sign-in.
                            Thread.sleep(7000);
                            loginScreen.context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("ask", null);
                            // LoginCheckTask is an inner class of LogIn_new and is started on the
                            // UI thread through runOnUiThread.
                            loginScreen.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loginScreen.new LoginCheckTask().execute();
                                }
                            });
                            // Runs right after the check is posted, not after it finishes.
                            if (loginScreen.progressDialog.isShowing()) {
                                loginScreen.progressDialog.dismiss();
                            }
                        } catch (InterruptedException e) {
                            // If the wait is interrupted, the same seven-second delay and check
                            // are repeated inside a runnable on the UI thread.
                            e.printStackTrace();
                            loginScreen.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(7000);
                                        if (loginScreen.progressDialog.isShowing()) {
                                            loginScreen.progressDialog.dismiss();
                                        }
                                        loginScreen.context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("ask", null);
                                        loginScreen.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                loginScreen.new LoginCheckTask().execute();
                                            }
                                        });
                                    } catch (Exception e1) {
                                        // Any exception during that repeat closes the dialog,
                                        // shows a toast and finishes the login screen.
                                        if (loginScreen.progressDialog.isShowing()) {
                                            loginScreen.progressDialog.dismiss();
                                        }
                                        Toast.makeText(loginScreen.context, "Something Went wrong, Try Again!!!", Toast.LENGTH_SHORT).show();
                                        loginScreen.finish();
                                    }
                                }
                            });
                        }
                    }
                };
                thread.start();
            } catch (Exception e) {
                // Any exception while starting the flow only closes the dialog.
                if (loginScreen.progressDialog.isShowing()) {
                    loginScreen.progressDialog.dismiss();
                }
            }
        } else {
            if (loginScreen.progressDialog.isShowing()) {
                loginScreen.progressDialog.dismiss();
            }
            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                Toast.makeText(loginScreen, "Please enter valid Verification code", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
