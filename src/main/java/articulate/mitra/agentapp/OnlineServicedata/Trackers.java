/*
 * Shows a grid of tracker tiles and sends each tap to another screen. onCreate reads the saved
 * language from the "data" preferences and loads the English or Hindi label array. It pairs each
 * label with the icon at the same index in iconIds and hands the list to HomeAdapter. The click
 * listener then maps the tapped position to an activity, passing an "option" extra where
 * PolicyStatusNew needs to know which lookup to run. Position 1 depends on licEnabled, which is
 * read once in onCreate, so a change in that status is only seen when the screen is created again.
 */
package articulate.mitra.agentapp.OnlineServicedata;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import articulate.mitra.agentapp.R;
import articulate.mitra.agentapp.policystatus.PolicyStatusNew;
import articulate.mitra.agentapp.reports.Create_certificates;
import articulate.mitra.agentapp.reports.PremiumCalculator;

import app.data.PolicyActivity;
import app.policy.model.CategoryItem;
import app.policy.ui.HomeAdapter;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Objects;

public class Trackers extends AppCompatActivity {

    public GridView gridView;
    public ArrayList<CategoryItem> items;
    public HomeAdapter adapter;
    /**
     * Icons are indexed in step with the label array loaded in onCreate, so label i gets
     * iconIds[i]. There are eight of them, and the click positions 0 to 7 follow the same order.
     */
    public int[] iconIds = {R.drawable.ic_policylist,R.drawable.ic_licmitra, R.drawable.ic_statusdob,
            R.drawable.ic_premiumdue, R.drawable.ic_loanrepayment, R.drawable.ic_loaninterest,R.drawable.ic_certificates,R.drawable.ic_circular};
    public CategoryItem currentItem;
    public Context context;
    public String language="english";
    /**
     * Starts true and changes only if the status lookup in onCreate completes, so any failure
     * before or during that lookup leaves the position 1 tile usable.
     */
    public boolean licEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_home);

        context = this;
        gridView = (GridView) findViewById(R.id.gridview);
        items = new ArrayList<CategoryItem>();
        SharedPreferences prefs;
        try {
            prefs = context.getSharedPreferences("data", Activity.MODE_PRIVATE);
            // getString returns the given default, null, when the key has never been saved. The
            // equals call then throws, and the catch below stores "english" as the default.
            language = prefs.getString("taidg", null);
            if (language.equals("english")) {
                setTitle("Policy Tracker");
            }
            else {
                if (language.equals("hindi")) {

                    setTitle(getResources().getString(R.string.tracker_hindi));
                }
                else{
                    setTitle("Policy Tracker");
                }
            }
        }
        catch (Exception ex) {
            // Runs on first launch or on any failure above. The default is written with apply and
            // read back, so language holds "english" for the contains check further down.
            prefs = context.getSharedPreferences("data", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("taidg", "english");
            editor.apply();
            setTitle("Policy Tracker");
            prefs = context.getSharedPreferences("data", Activity.MODE_PRIVATE);
            language = prefs.getString("taidg", null);
        }

        try {
            items.clear();
        }
        catch (Exception ex)
        {

        }
        String[] string1;

        string1 = context.getResources().getStringArray(R.array.tracker_eng1);
        // Uses contains rather than equals, so any stored value holding "hindi" picks the Hindi
        // labels and every other value keeps English.
        if((language).contains("hindi")){
            string1 = getResources().getStringArray(R.array.tracker_hindi1);
        }

        // Builds one CategoryItem per label, so the label count decides the tile count, and each
        // index it reaches must also exist in iconIds.
        for (int i = 0; i < string1.length; i++) {
            currentItem = new CategoryItem();
            currentItem.imageFlag = iconIds[i];
            currentItem.category = string1[i];
            items.add(currentItem);
        }
        adapter = new HomeAdapter(this, items);
        gridView.setAdapter(adapter);
        gridView.setVisibility(View.VISIBLE);
        setTitle("Policy Tracker");
        try {
            androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
            // requireNonNull throws before the status lookup when there is no action bar. In that
            // case the catch also skips getStatus, and licEnabled keeps its default of true.
            Objects.requireNonNull(actionBar);
            actionBar.setDisplayHomeAsUpEnabled(true);
            licEnabled = PolicyActivity.getStatus(context, "Lic Mitra");
        } catch (Exception ex) {

        }

        // Positions follow the label order. Positions 0 and 3 both open PolicyStatusNew with
        // "Status", 4 and 5 pass "LoanRepayment" and "LoanInterest", and 2, 6 and 7 open their
        // screens with no extras.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent;
                String option = "option";
                if (position == 1) {

                    // The flag set in onCreate gates this tile; when it is false a toast replaces
                    // the navigation and no screen opens.
                    if (licEnabled) {
                        intent = new Intent(context, PremiumCalculator.class);
                        intent.putExtra("url", "https://licindia.in/");
                        intent.putExtra("name", "LIC Mitra");
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "LIC Mitra is under Maintenance!!!, Please Try After Sometime", Toast.LENGTH_SHORT).show();


                    }


                } else {
                    if (position == 2) {

                        startActivity(new Intent(context, Chatbox.class));
                    } else {
                        if (position == 3) {

                            intent = new Intent(context, PolicyStatusNew.class);
                            option = "option";
                            intent.putExtra(option, "Status");
                            startActivity(intent);

                        } else {
                            if (position == 4) {
                                intent = new Intent(context, PolicyStatusNew.class);
                                option = "option";
                                intent.putExtra(option, "LoanRepayment");
                                startActivity(intent);

                            } else {
                                if (position == 5) {
                                    intent = new Intent(context, PolicyStatusNew.class);
                                    option = "option";
                                    intent.putExtra(option, "LoanInterest");
                                    startActivity(intent);

                                } else {
                                    if (position == 6) {
                                        intent = new Intent(context, Create_certificates.class);
                                        startActivity(intent);

                                    } else {
                                        if (position == 7) {
                                            intent = new Intent(context, CircularList.class);
                                            startActivity(intent);

                                        } else {
                                            if (position == 0) {
                                                intent = new Intent(context, PolicyStatusNew.class);
                                                option = "option";
                                                intent.putExtra(option, "Status");
                                                startActivity(intent);
                                            }
                                        }

                                    }
                                }
                            }

                        }
                    }
                }
            }


        });

    }

    /**
     * The up arrow enabled in onCreate arrives as android.R.id.home, and finishing returns to
     * whichever screen started this one.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
