/*
 * Handles incoming Firebase Cloud Messaging messages: payloads are shown as a system notification
 * whose tap opens NotificationsList, then appended as a BankRecord to a JSON list kept under
 * "notification" in the "noitfydata" preferences. onMessageReceived treats the data payload and
 * the notification payload in separate branches, each going through showNotification and then
 * saveNotification. The stored records reuse BankRecord's fields, with bankName holding the title,
 * branch the body, ifsc the date and accountNo an optional image value.
 */
package articulate.mitra.agentapp;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import app.policy.model.BankRecord;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MyNotificationService extends FirebaseMessagingService {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Messages with a notification payload reach this method only while the app is in the
     * foreground; in the background the system tray shows them without it.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            // Data payload: the title and body come from the data keys "title" and "body", and the
            // tap opens NotificationsList with the "fcm" extra.
            if (remoteMessage.getData() != null && !remoteMessage.getData().isEmpty()) {
                Log.e("NTFC!!!", "Data");
                Intent i = new Intent(this, NotificationsList.class);
                i.putExtra("fcm", "yes");
                showNotification(this, remoteMessage.getData().get("title"), remoteMessage.getData().get("body"), i);

                saveNotification(remoteMessage, false);
                if (remoteMessage.getData().size() > 0) {

                    Log.e("NTFC_data!!!", remoteMessage.getData().toString());
                }
            }
            // Checked independently of the data branch, so a message carrying both payloads is
            // shown and saved twice, and the second notification replaces the first because both
            // use id 1.
            if (remoteMessage.getNotification() != null) {
                Log.e("NTFC!!!", "Notification");
                Intent i = new Intent(this, NotificationsList.class);
                i.putExtra("fcm", "yes");
                showNotification(this, remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), i);

                saveNotification(remoteMessage, true);

                Log.d("NTFC_Body!!!", remoteMessage.getNotification().getBody());
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * When notify is true, a notification-payload message is stored; when it is false, a
     * data-payload message is stored. Both append one BankRecord to the list saved as JSON under
     * "notification".
     */
    public void saveNotification(RemoteMessage remoteMessage, boolean notify) {
        if (notify) {

            try {
                // Notification payloads without a title are not stored.
                if (remoteMessage.getNotification().getTitle() != null) {
                    SharedPreferences shrefn = getSharedPreferences("noitfydata", MODE_PRIVATE);
                    String jsonresponse = shrefn.getString("notification", null);
                    Type type = new TypeToken<ArrayList<BankRecord>>() {
                    }.getType();
                    Gson gs = new Gson();
                    ArrayList<BankRecord> there = gs.fromJson(jsonresponse, type);

                    BankRecord record = new BankRecord();
                    record.bankName = remoteMessage.getNotification().getTitle();
                    record.branch = remoteMessage.getNotification().getBody();
                    // Notification payloads carry no date, so a fixed placeholder fills the date
                    // slot.
                    record.ifsc = "--/--/----";

                    there.add(record);
                    jsonresponse = new Gson().toJson(there);
                    if (jsonresponse != null) {
                        SharedPreferences.Editor editor = shrefn.edit();
                        editor.putString("notification", jsonresponse);
                        editor.apply();

                    }
                }
            } catch (Exception e) {
                // On the first save nothing is stored yet: Gson returns null for the null string,
                // add throws, and this branch saves a new list holding only this record.
                try {
                    if (remoteMessage.getNotification().getTitle() != null) {
                        ArrayList<BankRecord> there = new ArrayList<>();
                        BankRecord record = new BankRecord();
                        record.bankName = remoteMessage.getNotification().getTitle();
                        record.branch = remoteMessage.getNotification().getBody();
                        record.ifsc = "--/--/----";

                        there.add(record);
                        String jsonresponse = new Gson().toJson(there);
                        if (jsonresponse != null) {
                            SharedPreferences shrefn = getSharedPreferences("noitfydata", MODE_PRIVATE);
                            SharedPreferences.Editor editor = shrefn.edit();
                            editor.putString("notification", jsonresponse);
                            editor.apply();

                        }
                    }
                } catch (Exception ignored) {
                }
            }

        } else {

            // Unlike the notification branch, this one stores the record even when "title" is
            // absent.
            try {
                SharedPreferences shrefn = getSharedPreferences("noitfydata", MODE_PRIVATE);
                String jsonresponse = shrefn.getString("notification", null);
                Type type = new TypeToken<ArrayList<BankRecord>>() {
                }.getType();
                Gson gs = new Gson();
                ArrayList<BankRecord> there = gs.fromJson(jsonresponse, type);

                BankRecord record = new BankRecord();
                record.bankName = remoteMessage.getData().get("title");
                record.branch = remoteMessage.getData().get("body");
                record.ifsc = remoteMessage.getData().get("date");
                // accountNo is set only when the data carries "image"; otherwise it keeps
                // BankRecord's default.
                if (remoteMessage.getData().get("image") != null) {
                    record.accountNo = remoteMessage.getData().get("image");
                }
                there.add(record);
                jsonresponse = new Gson().toJson(there);
                if (jsonresponse != null) {
                    SharedPreferences.Editor editor = shrefn.edit();
                    editor.putString("notification", jsonresponse);
                    editor.apply();

                }
            } catch (Exception e) {
                // Same first-save path as in the notification branch, filled from the data keys.
                try {
                    ArrayList<BankRecord> there = new ArrayList<>();
                    BankRecord record = new BankRecord();
                    record.bankName = remoteMessage.getData().get("title");
                    record.branch = remoteMessage.getData().get("body");
                    record.ifsc = remoteMessage.getData().get("date");
                    if (remoteMessage.getData().get("image") != null) {
                        record.accountNo = remoteMessage.getData().get("image");
                    }
                    there.add(record);
                    String jsonresponse = new Gson().toJson(there);
                    if (jsonresponse != null) {
                        SharedPreferences shrefn = getSharedPreferences("noitfydata", MODE_PRIVATE);
                        SharedPreferences.Editor editor = shrefn.edit();
                        editor.putString("notification", jsonresponse);
                        editor.apply();

                    }
                } catch (Exception ignored) {
                }
            }
        }


    }

    public void showNotification(Context context, String title, String body, Intent intent) {

        try {

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // A fixed id, so posting a new notification replaces the one this service showed
            // before instead of stacking.
            int notificationId = 1;
            String channelId = "channel-01";
            String channelName = "Channel Name";
            int importance = NotificationManager.IMPORTANCE_HIGH;

            // Channels exist from Android 8 (API 26); creating an existing channel again does not
            // change its importance, so repeating it per message adds nothing new.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(
                        channelId, channelName, importance);
                notificationManager.createNotificationChannel(mChannel);
            }

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId);


            mBuilder.setSmallIcon(R.drawable.logo1);

            mBuilder.setContentTitle(title);

            mBuilder.setContentText(body);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

            // Only the target intent is added, so the task started from the notification holds
            // NotificationsList alone.
            stackBuilder.addNextIntent(intent);

            PendingIntent resultPendingIntent ;

            // From API 31, a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
            // there.
            if (Build.VERSION.SDK_INT >= 31) {
                resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                // FLAG_UPDATE_CURRENT with the fixed request code 0 updates the existing pending
                // intent's extras with this intent's.
                resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

            }

            mBuilder.setContentIntent(resultPendingIntent);

            notificationManager.notify(notificationId, mBuilder.build());
        } catch (Exception ignored) {
        }
    }
}
