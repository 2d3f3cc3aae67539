/*
 * Lists the agent logins stored in the AGENTLOGIN table of the app's SQLite file and lets the user
 * filter them or add a new one. onCreate opens the database, binds the views and loads the list
 * through runQuery. onResume runs the same query again, so rows saved in Create_agents appear on
 * return. runQuery fills agents, sets the count text and swaps a new AgentAdapter into the
 * RecyclerView, and the search box filters through that adapter. The add button starts
 * Create_agents with the code "0", which that screen reads as a new entry rather than an edit.
 */
package articulate.mitra.agentapp.download;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import articulate.mitra.agentapp.R;

import app.data.PolicyActivity;
import app.policy.model.PolicyInfo;
import app.policy.ui.AgentAdapter;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AgentMaster extends AppCompatActivity {

    public List<PolicyInfo> agents;
    public RecyclerView recyclerView;
    public AgentAdapter agentAdapter;
    /**
     * These are static, so they outlive this activity instance; each onCreate rebinds them to the
     * current layout before runQuery uses them.
     */
    public static TextView totalText, emptyText;
    public Context context;
    public SQLiteDatabase database;
    public FloatingActionButton addButton;
    public String language;

    public AgentMaster() {
        new PolicyActivity();
        // Stays English until onCreate reads the stored language.
        language = "english";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agent_master);
        setTitle("Agency Master");
        context = this;
        try {
            androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
            Objects.requireNonNull(actionBar);
            actionBar.setDisplayHomeAsUpEnabled(true);
        } catch (Exception ex) {

        }

        totalText = ((TextView) findViewById(R.id.txtTotal));
        emptyText = ((TextView) findViewById(R.id.textView16));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayout.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // This is a placeholder until runQuery writes the real count. The Hindi branch below
        // replaces it too, and runQuery then overwrites either one with "Total Agency : " and the
        // row count.
        totalText.setText("Total Policies : ");
        SharedPreferences prefs;

        try {
            prefs = context.getSharedPreferences("data", Activity.MODE_PRIVATE);
            // A missing key gives null, so equals throws and the catch stores "english" and reads
            // it back.
            language = prefs.getString("taidg", null);
            if (language.equals("english")) {
                setTitle(getResources().getString(R.string.agency_eng));
            }
            else if (language.equals("hindi")) {
                setTitle(getResources().getString(R.string.agency_hindi));
                totalText.setText(getResources().getString(R.string.totalagency_hindi));
            }
            else {
                setTitle(getResources().getString(R.string.agency_eng));
            }
        }catch(Exception e){
            prefs = context.getSharedPreferences("data", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("taidg", "english");
            editor.apply();
            setTitle(getResources().getString(R.string.agency_eng));
            prefs = context.getSharedPreferences("data", Activity.MODE_PRIVATE);
            language = prefs.getString("taidg", null);
        }

        agents = new ArrayList<>();
        try {
            // If the open fails, database stays null. The rawQuery in runQuery then throws, and
            // its catch shows the error as a toast instead of ending the activity.
            database = SQLiteDatabase.openDatabase("/data/data/articulate.mitra.agentapp/databases/" + "datafile.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // distinct drops rows that are identical in all five columns. The column order here is the
        // order runQuery passes to PolicyInfo.
        runQuery("Select distinct LoginID,LoginPass,Extra1,Name,Mobile from AGENTLOGIN");
        addButton = findViewById(R.id.floatingActionButton);
        addButton.bringToFront();
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Create_agents.class);
                // "0" tells Create_agents there is no existing LoginID to load, so it opens with
                // empty fields and its save path looks up the entered code instead.
                intent.putExtra("AgentCode", "0" );
                startActivity(intent);
            }
        });
    }

    /**
     * Accepts any select whose first five columns are LoginID, LoginPass, Extra1, Name and Mobile.
     * The list is cleared first, so repeated calls replace rows rather than append them. An empty
     * result hides the list, shows emptyText and sets "Total Agency : 0". A fresh adapter is set
     * on each call, and the search listener filters that adapter. Any failure is reported by
     * toast, and the cursor is closed in finally whether or not reading succeeded.
     */
    public void runQuery(String sql) {
        Cursor cursor = null;
        try {
            agents.clear();
            cursor = database.rawQuery(sql, null);
            if (cursor.getCount() == 0) {
                recyclerView.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
            }
            totalText.setText("Total Agency : " + String.valueOf(cursor.getCount()));
            while (cursor.moveToNext()) {
                if (cursor.isAfterLast())
                    break;
                agents.add(new PolicyInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),cursor.getString(4)));
            }
            agentAdapter = new AgentAdapter(agents, context);
            recyclerView.setAdapter(agentAdapter);
        } catch (Exception ex) {
            Toast.makeText(this, AppUtils.newBuilder("ERROR : ").append(ex.toString()).toString(), Toast.LENGTH_SHORT).show();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Associate searchable configuration with the SearchView
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {


            public boolean onQueryTextChange(String text) {

                try {
                    // Filtering runs on every keystroke. If runQuery failed before assigning an
                    // adapter, the call throws and is ignored, leaving the list as it was.
                    agentAdapter.filterAgents(text);
                } catch (Exception ex) {

                }
                // Returning false leaves the SearchView's own handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // Runs after onCreate and on every return to this screen, which is how new agents and
        // saved edits become visible.
        super.onResume();
        try {
            runQuery("Select distinct LoginID,LoginPass,Extra1,Name,Mobile from AGENTLOGIN");
        } catch (Exception ex) {

        }

    }

}
