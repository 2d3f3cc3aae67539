/*
 * Shows the saved notification history in a searchable list and decides where the user goes when
 * they leave. onCreate and onResume parse the history from shared preferences with Gson and hand
 * it to NotificationsAdapter, while the search box filters through that same adapter. When the
 * screen was opened from a push notification, routeToNextScreen reads the local SQLite license and
 * user tables. It then sends the user to Checkout_Page or Home_new. Back and the toolbar up button
 * both end in routeToNextScreen, so both follow the same exit rules.
 */
package articulate.mitra.agentapp;

import android.app.NotificationManager;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.data.PolicyActivity;

import app.policy.model.BankRecord;

import app.policy.ui.NotificationsAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

public class NotificationsList extends AppCompatActivity
{
    /**
     * Helper whose isInternetAvailable and queryString calls supply the connectivity check and
     * every database read in routeToNextScreen.
     */
    public PolicyActivity appUtils = new PolicyActivity();
    public RecyclerView recyclerView;
    public Context context;                        // Activity Context
    public NotificationsAdapter adapter;        // RecyclerView Adapter
    /**
     * Replaced each time the stored history is parsed, in onCreate and again in onResume; stays
     * null when nothing is stored.
     */
    public ArrayList<BankRecord> myList = null;
    /**
     * Value of the fcm intent extra: null for a normal launch, otherwise checked for the text yes
     * before routing onwards.
     */
    public String notificationTag = null;
    public SQLiteDatabase mydb1;

    /**
     * Without an fcm tag it just finishes; with a tag lacking yes, or with no network, or a stored
     * mobile of 0, it returns and leaves this screen open. Otherwise it compares license expiry
     * with the last-seen date and opens checkout or home before finishing. Any exception still
     * finishes the screen.
     */
    public final void routeToNextScreen()
    {
        try {
            if (notificationTag != null) {
                // Only notifications opened from a push message route onwards; otherwise stay here
                if (!notificationTag.contains("yes")) {
                    return;
                }
                try {
                    // Opens the app database by absolute path; a failure is only printed, and the
                    // queries below then run with whatever mydb1 already holds.
                    mydb1 = SQLiteDatabase.openDatabase("/data/data/articulate.mitra.agentapp/databases/" + "datafile.sqlite", null, SQLiteDatabase.OPEN_READWRITE);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!appUtils.isInternetAvailable(context) || appUtils.queryString(mydb1, "Select MobileNo from UserData").equals("0")) {
                    return;
                }

                final String getLicenseExpiryDate = appUtils.queryString(mydb1, "Select EXPIREON from LICENSE");
                final String getLicenseLastSeenDate = appUtils.queryString(mydb1, "Select LASTSEEN from LICENSE");
                // The expiry is stored year first (yyyy-MM-dd...), so characters 8-10, 5-7 and 0-4
                // are reordered into dd-MM-yyyy to match the last-seen format parsed below.
                final String finalDate = getLicenseExpiryDate.substring(8, 10) + "-" + getLicenseExpiryDate.substring(5, 7) + "-" + getLicenseExpiryDate.substring(0, 4);
                final long[] diffDays = {0};
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                    Date dt3 = sdf.parse(getLicenseLastSeenDate);
                    Date dt2 = sdf.parse(finalDate);

                    long diff = dt2.getTime() - dt3.getTime();
                    // Integer division truncates partial days: a gap of 36 hours gives 1, and a
                    // gap of 20 hours gives 0. Expiry before last-seen is clamped to 0.
                    diffDays[0] = diff / (24 * 60 * 60 * 1000);
                    if (diffDays[0] < 0) {
                        diffDays[0] = 0;
                    }
                } catch (Exception e) {
                }

                // Zero covers an expired license, less than a day left, and any parse failure,
                // since diffDays starts at 0; all of these open the checkout screen.
                if (diffDays[0] == 0) {
                    Intent intent1 = new Intent(context, Checkout_Page.class);
                    startActivity(intent1);
                } else {
                    Intent intent = new Intent(context, Home_new.class);
                    // Home_new receives the stored mobile number as the mobile extra.
                    intent.putExtra("mobile", appUtils.queryString(mydb1, "Select MobileNo from UserData"));
                    startActivity(intent);
                }
            }
            finish();
        }
        catch (Exception e)
        {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The base call finishes this activity first; routeToNextScreen can still start the next
        // screen afterwards.
        routeToNextScreen();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notifications);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // Installs a VM policy with no checks enabled, replacing any VM policy set earlier in the
        // process.
        StrictMode.setVmPolicy(builder.build());
        context = NotificationsList.this;

        try{
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        }
        catch (Exception ignored){
        }
        setTitle("Notifications");


        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);     // Recycler view reference
        recyclerView.setHasFixedSize(true);
        // Orientation 1 is vertical; reverse layout shows the stored entries in reverse index
        // order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, 1, false);
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        try {
            notificationTag = getIntent().getStringExtra("fcm");
            if (notificationTag != null) {
                NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Clears the status-bar notification with id 1 when the screen was reached from a
                // push message.
                nMgr.cancel(1);
            }
        }
        catch (Exception ignored){
        }


        try {
            SharedPreferences prefs = getSharedPreferences("noitfydata", 0);
            Gson gson = new Gson();
            String json = prefs.getString("notification", null);
            Type type = new TypeToken<ArrayList<BankRecord>>() {
            }.getType();
            // Gson returns null for a null string, so an empty history makes size() throw and
            // lands in the catch below, which shows the toast.
            myList = gson.fromJson(json, type);
            if (myList.size() > 0) {
                adapter = new NotificationsAdapter(context, myList);
                recyclerView.setAdapter(adapter);
                for(int i=0;i<myList.size();i++)
                {
                    Log.e("ntfm!!!",""+i+" -- "+myList.get(i).bankName + " -- " + myList.get(i).branch);
                }
            }
        } catch (Exception e) {
            Toast.makeText(NotificationsList.this, "No Notification history found!!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Re-reads the history so entries saved while the screen was paused appear. On first launch
     * this runs right after onCreate's identical load, and a failure here is silent.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            SharedPreferences prefs = getSharedPreferences("noitfydata", 0);
            Gson gson = new Gson();
            String json = prefs.getString("notification", null);
            Type type = new TypeToken<ArrayList<BankRecord>>() {
            }.getType();
            myList = gson.fromJson(json, type);
            if (myList.size() > 0) {
                adapter = new NotificationsAdapter(context, myList);
                recyclerView.setAdapter(adapter);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Retrieve the SearchView and plug it into SearchManager
        final MenuItem myActionMenuItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) myActionMenuItem.getActionView();

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    // NotificationFilter is an inner class of the adapter. With no history the
                    // adapter is null, the call throws, and searching does nothing.
                    adapter.new NotificationFilter().filter(newText);
                } catch (Exception e) {

                }
                // Returning false leaves the SearchView's own default handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                try {
                    adapter.new NotificationFilter().filter(query);
                } catch (Exception e) {

                }
                return false;
            }

        };
        searchView.setOnQueryTextListener(queryTextListener);

        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // The toolbar up arrow goes through the same routing as the back button.
                routeToNextScreen();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
