/*
 * Lists policies with family name, policy number, FUP date and status from a local SQLite file,
 * sorted by FUP date. The user can narrow the list to one agent or filter it by search text.
 * onCreate builds two lists from AGENTLOGIN in matching order: raw login ids, and "LoginID(Name)"
 * labels for a spinner. It then loads every agent's policies. Later spinner choices reload the
 * list filtered by the id at the same position. loadPolicies refills the shared policies list and
 * installs a new FupAdapter, and the search box passes each text change to that adapter's
 * filterList.
 */
package articulate.mitra.agentapp;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.policy.ui.FupAdapter;
import app.policy.model.ContactRecord;

import app.data.DataHelper;
import app.data.PolicyActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FupUpdate extends AppCompatActivity {
    /**
     * totalText is static, so it points at the view of whichever instance ran onCreate last.
     */
    public static TextView totalText;
    public ArrayAdapter<String> spinnerAdapter = null;
    public List<ContactRecord> policies;
    public FupAdapter policyAdapter;
    public RecyclerView recyclerView;
    public SQLiteDatabase sqLiteDatabase;
    public Spinner agentSpinner;
    public ArrayList<String> agentLoginIdArray;
    public ArrayList<String> agentArray;
    public Context context;
    /**
     * Counts spinner callbacks. It is 0 only during the first one, which is skipped.
     */
    public int selectionCount = 0;

    public FupUpdate() {
        new DataHelper(this);
        new PolicyActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fup_update);
        try {
            ActionBar actionBar = getSupportActionBar();
            Objects.requireNonNull(actionBar);
            actionBar.setDisplayHomeAsUpEnabled(true);
        } catch (Exception ignored) {
        }
        setTitle("FUP List");
        try {
            sqLiteDatabase = SQLiteDatabase.openDatabase("/data/data/articulate.mitra.agentapp/databases/" + "datafile.sqlite", null, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        agentSpinner = findViewById(R.id.spAgent);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        totalText = findViewById(R.id.txtTotal);
        totalText.setText("Total Policies : 0");
        this.policies = new ArrayList<>();
        // This local list becomes the field below, and the spinner listener reads this same object
        // to turn a position into a login id.
        ArrayList<String> agentLoginIdArray = new ArrayList<>();
        try {
            Cursor cursor = this.sqLiteDatabase.rawQuery("Select distinct LoginID from AGENTLOGIN order by LoginID", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // After moveToFirst, looping getCount times visits each row once. An empty
                    // result leaves the list empty.
                    for (int i = 0; i < cursor.getCount(); i++) {
                        agentLoginIdArray.add(cursor.getString(0));
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
        } catch (Exception ignored) { }
        this.agentLoginIdArray = agentLoginIdArray;
        ArrayList<String> agentArray = new ArrayList<>();
        try {
            // Labels read "LoginID(Name)". One row per LoginID, in the same order as the query
            // above, so the positions match.
            Cursor cursor = sqLiteDatabase.rawQuery("Select LoginID, max(Name) from AGENTLOGIN group by LoginID order by LoginID", null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    for (int i = 0; i < cursor.getCount(); i++) {
                        agentArray.add(cursor.getString(0) + "(" + cursor.getString(1) + ")");
                        cursor.moveToNext();
                    }
                }
                cursor.close();
            }
        } catch (Exception ignored) { }
        this.agentArray = agentArray;
        // Spinner position i shows agentArray[i] and maps to agentLoginIdArray[i].
        spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, this.agentArray);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        agentSpinner.setAdapter(spinnerAdapter);
        agentSpinner.setSelection(0);
        context = this;
        // The first load has no agent filter, so until the user picks another entry the list holds
        // every agent's policies even though the spinner shows the first agent.
        loadPolicies("Select distinct policies.PrimeKey, FamilyName,policies.PolicyNo,FUPDate,Status from policies,FamilyMaster,LASTFUPDATE where Family_Primekey=FamilyMaster.PrimeKey and policies.policyno=LASTFUPDATE.policyno order by FUPDate asc");
        agentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // the first call comes from the initial selection, which is already loaded
                    if (selectionCount > 0) {
                        // Doubling single quotes keeps an id from ending the SQL string literal
                        // early. For example, O'Neil becomes 'O''Neil'.
                        loadPolicies("Select distinct policies.PrimeKey,FamilyName,policies.PolicyNo, FUPDate, Status from policies, FamilyMaster,LASTFUPDATE where Family_Primekey= FamilyMaster.PrimeKey and policies.policyno=LASTFUPDATE.policyno and Agency_Primekey='" + String.valueOf(agentLoginIdArray.get(i)).replace("'", "''") + "' order by FUPDate asc");
                    }
                    selectionCount++;
                } catch (Exception e) {
                    // Any exception, such as a position beyond the id list, is shown as a toast.
                    Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    public void loadPolicies(String query) {
        try {
            policies.clear();
        } catch (Exception ignored) { }
        Cursor cursor;
        try {
            cursor = this.sqLiteDatabase.rawQuery(query, null);
            totalText.setText("Total Policies : " + cursor.getCount());
            // A new cursor sits before the first row, so moveToNext lands on row one. With zero
            // rows, the count check replaces the total text.
            cursor.moveToNext();
            if (cursor.getCount() == 0) {
                totalText.setText("No data to update..please click on update");
            } else {
                while (!cursor.isAfterLast()) {
                    // Columns are read by position as PrimeKey, FamilyName, PolicyNo, FUPDate,
                    // Status, so both queries must keep that column order.
                    policies.add(new ContactRecord(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4)));
                    cursor.moveToNext();
                }
            }
            // A new adapter is installed even for an empty result, so the list view always shows
            // the latest query.
            policyAdapter = new FupAdapter(policies, context);
            recyclerView.setAdapter(policyAdapter);
        } catch (Exception e) {
            // A failed query leaves the total text and adapter unchanged and shows the error as a
            // toast.
            Toast.makeText(this, "ERROR : " + e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public Dialog onCreateDialog(int dialogConstant) {
        if (dialogConstant == 0) {
            throw new NullPointerException();
        } else if (dialogConstant == 1) {
            throw new NullPointerException();
        } else if (dialogConstant == 2) {
            throw new NullPointerException();
        } else if (dialogConstant == 3) {
            throw new NullPointerException();
        } else {
            return null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem searchMenuItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        // The system service named "search" is cast to SearchManager to attach this activity's
        // searchable configuration to the view.
        searchView.setSearchableInfo(((SearchManager) getSystemService("search")).getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                // Returning false leaves submit handling to the SearchView's default behaviour.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    // Filtering runs on every keystroke. If loadPolicies never set an adapter, the
                    // exception here is ignored and nothing is filtered.
                    policyAdapter.filterList(newText);
                    return false;
                } catch (Exception ignored) {
                }
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A menu item with this id finishes the activity, and all other items go to the
        // superclass.
        if (item.getItemId() == 16908332) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
