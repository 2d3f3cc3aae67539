/*
 * Handles a click on the Chatbox screen by collecting a policy number, date of birth and remark
 * type in a dialog and posting them as one chat message. Clicks are ignored while the message list
 * is scrolling, and with customerPortal off only a toast shows. For the portal, an opening-hours
 * check runs first. Then the dialog opens, its accept button validates the input and enqueues a
 * Retrofit call, and the reply replaces the whole message list. All shared state lives in the
 * Chatbox activity: messages, adapter, progress dialog and preferences.
 */
package app.ui2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import articulate.mitra.agentapp.OnlineServicedata.Chatbox;
import articulate.mitra.agentapp.R;

import app.data.ApiService;
import app.policy.model.PaymentRecord;
import app.policy.ui.ChatHistoryAdapter;

import com.google.android.material.textfield.TextInputEditText;

import okhttp3.ResponseBody;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatClickListener implements View.OnClickListener {
    /**
     * The activity whose views, message list, progress dialog and preferences this listener reads
     * and replaces.
     */
    public final Chatbox chat;

    public ChatClickListener(Chatbox chat) {
        this.chat = chat;
    }

    @Override
    public void onClick(View v) {
        // 0 is the idle scroll state
        if (chat.recyclerView.getScrollState() == 0) {
            if (chat.customerPortal) {
                try {
                    // Open and close times are today at 10:00:00 and 18:00:00, made from the
                    // current instant with only hour, minute and second replaced.
                    Calendar openTime = Calendar.getInstance();
                    Calendar closeTime = Calendar.getInstance();
                    Calendar curTime = Calendar.getInstance();
                    openTime.set(Calendar.HOUR_OF_DAY, 10);
                    openTime.set(Calendar.MINUTE, 0);
                    openTime.set(Calendar.SECOND, 0);
                    closeTime.set(Calendar.HOUR_OF_DAY, 18);
                    closeTime.set(Calendar.MINUTE, 0);
                    closeTime.set(Calendar.SECOND, 0);
                    int dow = curTime.get(Calendar.DAY_OF_WEEK);

                    // DAY_OF_WEEK is 1 for Sunday, so Sunday is refused. Monday 09:30 is before
                    // openTime and Saturday 18:05 is after closeTime, and both show the toast and
                    // end the click.
                    if (curTime.before(openTime) || curTime.after(closeTime) || dow == 1) {
                        Toast.makeText(chat.context, "Live Chat Executive Available between 10:00AM to 18:00PM(Mon-Sat) only" +
                                "\nTry Again Tomorrow", Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (Exception e) {
                    // If the hours check throws, the error is logged and the dialog still opens.
                    // Only when logging itself throws does the click stop with a toast.
                    try {
                        Log.e("Setupalarm_err!!!", e.getMessage());
                    } catch (Exception logError) {
                        Toast.makeText(chat.getApplicationContext(), logError.getMessage(), Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(chat.context);
                    // The later setCancelable(true) overrides this, so the finished dialog can be
                    // cancelled.
                    builder.setCancelable(false);

                    // The inflated layout supplies the input fields, the remark spinner and the
                    // two text views used as buttons.
                    View viw = chat.getLayoutInflater().inflate(R.layout.alertdialog_policydetails, null);
                    TextInputEditText txtpolicyno = viw.findViewById(R.id.txtPolicyNo);
                    TextInputEditText txtdob = viw.findViewById(R.id.txtDOB);
                    TextInputEditText txtremarks = viw.findViewById(R.id.txtremarks);
                    Spinner remarkSpinner = viw.findViewById(R.id.spinner);
                    TextView btnclose = viw.findViewById(R.id.cancel_button);
                    TextView btnaccept = viw.findViewById(R.id.accept_button);

                    builder.setView(viw);
                    builder.setCancelable(true);
                    AlertDialog dialog = builder.create();

                    btnclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    // Checks run in order: policy number, date of birth, then remark type. A
                    // failed check returns before the final dismiss, so the dialog stays open with
                    // the error shown.
                    btnaccept.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Any text of five or more characters passes.
                                if (txtpolicyno.getText().length() < 5) {
                                    txtpolicyno.setError("Invalid Policy Number!!!");
                                    return;
                                } else {
                                    // Exactly ten characters, the length of dd/MM/yyyy as produced
                                    // by the slash-inserting watcher below.
                                    if (txtdob.getText().length() != 10) {
                                        txtdob.setError("Invalid DOB!!!");
                                        return;
                                    } else {
                                        // Position 0 of the remark spinner is the unselected
                                        // placeholder.
                                        if (remarkSpinner.getSelectedItemPosition() == 0) {
                                            Toast.makeText(chat.context, "Please Select Remark Type!!!", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        String remarkType = remarkSpinner.getSelectedItem().toString();

                                        // Three lines: "Policy No. : " with the number, "DOB : "
                                        // with the date, then the remark type text.
                                        String remarks = "Policy No. : " + txtpolicyno.getText().toString() + "\n" +
                                                "DOB : " + txtdob.getText().toString() + "\n" +
                                                remarkType;
                                        // Reads the "data" preferences: uname from "why", the
                                        // token from "token", and the server address as the "ask"
                                        // value followed by the "your" value. A missing key puts
                                        // the text "null" into the address.
                                        SharedPreferences sh1 = chat.getSharedPreferences("data", Context.MODE_PRIVATE);
                                        String uname = sh1.getString("why", null);
                                        String serverIP = sh1.getString("ask", null) + sh1.getString("your", null);
                                        String Token = sh1.getString("token", null);

                                        // A Retrofit client for serverIP is built on every
                                        // accepted tap through BitmapUtils.buildRetrofit.
                                        ApiService apiInterface1 = app.util.helper.BitmapUtils.buildRetrofit(serverIP, chat.context).create(ApiService.class);

                                        String headerVal = "Bearer " + Token;

                                        // Sends the bearer header, the fixed code "05", the
                                        // composed remarks and uname.
                                        Call<ResponseBody> callApiaccept = apiInterface1.sendChatMessage(headerVal, "05", remarks, uname);

                                        // The call is asynchronous and the dialog is dismissed
                                        // right after enqueuing, so this callback runs after the
                                        // dialog is gone.
                                        callApiaccept.enqueue(new Callback<ResponseBody>() {
                                            @Override
                                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                                if (response.isSuccessful()) {
                                                    try {

                                                        String strResponse = response.body().string();

                                                        JSONObject json = new JSONObject(strResponse);

                                                        String status = json.getString("status");
                                                        String allContent = json.getString("data");
                                                        String msg = json.getString("message");

                                                        // Only a status string "true" with message "success"
                                                        // updates the list. Other replies leave it unchanged
                                                        // but still close the progress dialog.
                                                        if (status.equals("true") && msg.equals("success")) {

                                                            JSONArray jArray = new JSONArray(allContent);

                                                            // The reply is treated as the full conversation:
                                                            // existing messages are dropped and rebuilt from
                                                            // data.
                                                            try {
                                                                chat.messages.clear();
                                                            } catch (Exception e) {
                                                            }
                                                            for (int i = 0; i < jArray.length(); i++) {

                                                                // currentMessage is a shared activity field
                                                                // reassigned for each entry, and it ends up pointing
                                                                // at the last one.
                                                                chat.currentMessage = new PaymentRecord();
                                                                JSONObject object = new JSONObject(jArray.getString(i));

                                                                // LogoImg and FromCid are read and discarded.
                                                                // getString still throws for a missing key, which
                                                                // ends the loop and skips the adapter update.
                                                                object.getString("LogoImg");
                                                                object.getString("FromCid");
                                                                // ToCid goes into policyNo, message into amount,
                                                                // CreateAt into bank and Attachment into accountNo.
                                                                chat.currentMessage.policyNo = object.getString("ToCid");
                                                                chat.currentMessage.amount = object.getString("message");
                                                                chat.currentMessage.bank = object.getString("CreateAt");
                                                                chat.currentMessage.accountNo = object.getString("Attachment");

                                                                chat.messages.add(chat.currentMessage);
                                                            }

                                                            // A new adapter is set and the view scrolls to the
                                                            // newest message. The recycled view pool is cleared
                                                            // so views bound to the old adapter are not reused.
                                                            chat.chatAdapter = new ChatHistoryAdapter(chat, chat.messages);
                                                            chat.recyclerView.setAdapter(chat.chatAdapter);
                                                            chat.recyclerView.scrollToPosition(chat.messages.size() - 1);
                                                            chat.recyclerView.getRecycledViewPool().clear();
                                                            chat.chatAdapter.notifyDataSetChanged();

                                                        }
                                                    } catch (Exception e1) {
                                                    }
                                                }
                                                // Closed after any HTTP result, including a failed
                                                // parse. onFailure does the same for network errors.
                                                chat.progressDialog.dismiss();
                                            }

                                            @Override
                                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                                chat.progressDialog.dismiss();
                                            }
                                        });
                                    }
                                }
                            } catch (Exception e) {
                            }
                            // Reached after a request is enqueued or after an exception in the
                            // handler. The validation returns skip it.
                            dialog.dismiss();
                        }
                    });

                    // Formats the date of birth while it is typed by appending a slash after the
                    // day and after the month.
                    txtdob.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            try {
                                Boolean isValidDate = true;
                                // count != 0 means characters were added, so deleting back to two
                                // or five characters adds no slash. Typing "1" then "2" gives
                                // "12", which becomes "12/". setText fires this method again with
                                // length 3, which matches neither branch.
                                if (s.toString().length() == 2 && count != 0) {
                                    int day = Integer.parseInt(s.toString().substring(0, 2));

                                    // A non-numeric prefix makes parseInt throw. The catch below
                                    // then skips both the slash and the error update.
                                    if (day > 31) {
                                        isValidDate = false;
                                    }
                                    txtdob.setText(s + "/");
                                    txtdob.setSelection(txtdob.getText().toString().length());
                                } else if (s.toString().length() == 5 && count != 0) {
                                    // At five characters, e.g. "12/13", day 12 passes and month 13
                                    // fails, so the slash is still added and the error is shown.
                                    int day = Integer.parseInt(s.toString().substring(0, 2));
                                    int month = Integer.parseInt(s.toString().substring(3, 5));

                                    if (day > 31) {
                                        isValidDate = false;
                                    }
                                    if (month > 12) {
                                        isValidDate = false;
                                    }
                                    txtdob.setText(s + "/");
                                    txtdob.setSelection(txtdob.getText().toString().length());
                                }

                                // isValidDate starts true on each call, so an error set for a bad
                                // day or month is cleared by the next keystroke at any other
                                // length.
                                if (!isValidDate) {
                                    txtdob.setError("Enter format (dd/MM/yyyy)");
                                } else {
                                    txtdob.setError(null);
                                }
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });

                    // Shown only after both button handlers and the watcher are attached.
                    dialog.show();
                } catch (Exception e) {
                    // Any failure while building the dialog appears as a long toast with the
                    // exception message.
                    Toast.makeText(chat.getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
            } else {
                // With customerPortal false, the hours check and the dialog are both skipped.
                Toast.makeText(chat.context, "LIC Server is Down!!!, Please Try After Sometime", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
