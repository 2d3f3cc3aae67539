/*
 * Lists holders whose birthday falls between two month-day keys in "MM-dd" form, taken from the
 * intent extras. onCreate turns the extras into fromKey and toKey, builds the SQL and its
 * arguments in placeholder order, and passes them to loadMembers. loadMembers fills members, sets
 * the shared total text and attaches a BirthdayAdapter. The search box then narrows that adapter
 * as the text changes.
 */
package articulate.mitra.agentapp.reports;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.DataHelper;
import app.policy.model.AgentRecord;
import app.policy.ui.BirthdayAdapter;
import articulate.mitra.agentapp.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

/**
 * Birthdays of policy holders whose day and month of birth fall in a range, whatever the year.
 * Extras as the other reports take them: "type" "reminder" with "from" one yyyy-MM-dd date (from
 * RemindersList), or "report" with "from"/"to" dd-MM-yyyy, "next" (this month) or "nexttonext"
 * (next month), and "agentcode" (longer than 4 characters restricts the list to that agency).
 */
public class BirthdayReport extends AppCompatActivity {
    /**
     * Written here and by BirthdayAdapter.filterList.
     */
    public static TextView totalPoliciesText;
    public RecyclerView recyclerView;
    public BirthdayAdapter adapter;
    public List<AgentRecord> members = new ArrayList<>();
    public SQLiteDatabase database;
    /**
     * Built at field initialisation with this activity as its context; it is used here only to
     * reformat the report's from and to dates.
     */
    public DataHelper dataHelper = new DataHelper(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.birthday_report);
        setTitle("Birthday Report");
        try {
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        } catch (Exception ignored) {
        }
        totalPoliciesText = findViewById(R.id.txtTotal);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        try {
            // If opening fails, database stays null. The rawQuery in loadMembers then throws, the
            // error is shown as a toast, and the list comes up empty.
            database = SQLiteDatabase.openDatabase("/data/data/articulate.mitra.agentapp/databases/datafile.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String from = getIntent().getStringExtra("from");
        String to = getIntent().getStringExtra("to");
        String agentCode = getIntent().getStringExtra("agentcode");
        String fromKey, toKey;
        if ("reminder".equals(getIntent().getStringExtra("type"))) {
            // A reminder passes one yyyy-MM-dd date, and characters 5 to 10 are its "MM-dd";
            // "2025-03-14" gives "03-14" for both ends, so only that day matches.
            fromKey = from.substring(5, 10);
            toKey = fromKey;
        } else if ("next".equals(from) || "nexttonext".equals(to)) {
            Calendar calendar = Calendar.getInstance();
            if ("nexttonext".equals(to)) {
                calendar.add(Calendar.MONTH, 1);
            }
            // Calendar months count from zero, hence the +1. Padding to two digits lets the keys
            // compare as strings against strftime('%m-%d'). For February 2024 the keys are "02-01"
            // and "02-29".
            int m = calendar.get(Calendar.MONTH) + 1;
            String month = (m < 10 ? "0" : "") + m;
            fromKey = month + "-01";
            toKey = month + "-" + calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        } else {
            // formatIsoDate rearranges the screen date into yyyy-MM-dd, and characters 5 to 10
            // give "MM-dd".
            fromKey = dataHelper.formatIsoDate(from).substring(5, 10);
            toKey = dataHelper.formatIsoDate(to).substring(5, 10);
        }

        // A range that runs over the new year (e.g. 12-15 to 01-15) is taken as two pieces.
        String sql = "Select distinct MemberName,R_DOB,PolicyNo,Agency_Primekey,MobileNo from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and "
                + (fromKey.compareTo(toKey) <= 0 ? "strftime('%m-%d', R_DOB) between ? and ?" : "(strftime('%m-%d', R_DOB) >= ? or strftime('%m-%d', R_DOB) <= ?)");
        ArrayList<String> args = new ArrayList<>();
        args.add(fromKey);
        args.add(toKey);
        // The agency placeholder is appended after the two date placeholders, matching the order
        // of args.
        if (agentCode != null && agentCode.length() > 4) {
            sql = sql + " and Agency_Primekey=?";
            args.add(agentCode);
        }
        // Rows sort by month-day text, then by name.
        sql = sql + " order by strftime('%m-%d', R_DOB), MemberName";
        loadMembers(sql, args.toArray(new String[0]));
    }

    /**
     * Appends to members rather than replacing it, and always installs an adapter, even after a
     * query error, so the search listener has one to filter.
     */
    public void loadMembers(String sql, String[] args) {
        try {
            Cursor cursor = database.rawQuery(sql, args);
            while (cursor.moveToNext()) {
                // Prefixing "" turns a null column into the text "null" instead of passing null to
                // AgentRecord.
                members.add(new AgentRecord("" + cursor.getString(0), "" + cursor.getString(1), "" + cursor.getString(2), "" + cursor.getString(3), "" + cursor.getString(4)));
            }
            cursor.close();
        } catch (Exception e) {
            Toast.makeText(this, "ERROR : " + e, Toast.LENGTH_SHORT).show();
        }
        // The count covers whatever rows were read before any error.
        totalPoliciesText.setText("Total Policies : " + members.size());
        if (members.isEmpty()) {
            Toast.makeText(this, "No Birthday Found!!!", Toast.LENGTH_SHORT).show();
        }
        adapter = new BirthdayAdapter(members, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // adapter is never null here, since loadMembers sets it during onCreate and the
                // options menu is created after that.
                adapter.filterList(newText);
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
