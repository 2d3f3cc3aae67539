/*
 * Lets the user look up branches by one chosen filter and passes the reply to a callback. onCreate
 * reads the stored token and wires up a spinner whose position picks both the input hint and the
 * request field. It also wires a button that empties the shared branchList, attaches a new
 * BranchAdapter over it and calls getBranchList. getBranchList copies the trimmed query into the
 * one field that matches the spinner position, shows a progress dialog, builds the ApiService from
 * stored preference values and enqueues getLicBranchList with a BranchCodeCallback given this
 * activity. The fields are public, so any object handed this activity can read them.
 */
package articulate.mitra.agentapp.OnlineServicedata;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import articulate.mitra.agentapp.R;

import androidx.appcompat.app.AppCompatActivity;

import app.util.helper.BitmapUtils;

import app.data.ApiService;
import app.policy.model.ReceiptDetail;
import app.policy.ui.BranchAdapter;
import app.ui2.BranchCodeCallback;

import java.util.ArrayList;

public class Branch_code extends AppCompatActivity {
    /**
     * Labels come from R.array.filtersearch_eng1; only positions 0 to 4 are given a meaning by the
     * listener and by getBranchList.
     */
    public String[] filterOptions;
    public ArrayAdapter<String> spinnerAdapter;
    public BranchAdapter adapter;
    /**
     * One list is reused across searches: the click handler clears it and passes this same object
     * to each new BranchAdapter.
     */
    public ArrayList<ReceiptDetail> branchList;
    public Context context;
    public RecyclerView recyclerView;
    public SharedPreferences preferences;
    public String token;
    public EditText queryEdit;
    public Spinner searchSpinner;
    public TextView searchButton;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.branchlist);
        setTitle(getIntent().getStringExtra("name"));
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception ignored) {

        }
        context = this;
        // Preferences file "data" in private mode 0; the same file supplies the token here and the
        // why, ask and your values read in getBranchList.
        preferences = getApplicationContext().getSharedPreferences("data", 0);
        token = preferences.getString("token", null);
        // Without a token no request can be authorised, so the screen shows a toast and asks to
        // close.
        if (token == null) {
            Toast.makeText(
                    this,
                    "Something went wrong!!!",
                    Toast.LENGTH_SHORT)
                    .show();
            finish();
        }
        searchSpinner = findViewById(R.id.spbank);
        queryEdit = findViewById(R.id.edit_query);

        searchButton = findViewById(R.id.btnSearch);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        branchList = new ArrayList<>();

        filterOptions = getResources().getStringArray(R.array.filtersearch_eng1);

        // An empty array leaves the spinner without an adapter or listener, so the hint never
        // changes.
        if (filterOptions.length > 0) {
            spinnerAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, filterOptions);
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            searchSpinner.setAdapter(spinnerAdapter);
            searchSpinner.setSelection(0);
            searchSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Each position from 0 to 4 sets its own hint, and a higher position keeps the
                    // previous hint. The text is cleared in every case, so a value typed for one
                    // filter is never sent under another.
                    if (position == 0)
                        queryEdit.setHint("Enter branch code here");

                    else if (position == 1)
                        queryEdit.setHint("Enter State name here");

                    else if (position == 2)
                        queryEdit.setHint("Enter District name here");

                    else if (position == 3)
                        queryEdit.setHint("Enter Pincode here");

                    else if (position == 4)
                        queryEdit.setHint("Enter Office type here");

                    queryEdit.setText("");
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length is checked before trimming, so a query of only spaces passes here and
                // reaches getBranchList as an empty string.
                if (queryEdit.getText().length() < 1) {
                    Toast.makeText(context, "Too short to search data!!!", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // Emptying the list and attaching a fresh adapter over it removes the old
                        // results from view before the new request starts.
                        if (branchList != null) {
                            branchList.clear();
                        }
                        adapter = new BranchAdapter(context, branchList);
                        recyclerView.setAdapter(adapter);
                    } catch (Exception ignored) {
                    }
                    getBranchList();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void getBranchList() {
        // All filters start empty and only the one chosen by the spinner is filled. For example,
        // position 3 with input " 400001 " sends pincode "400001" and empty strings for the rest,
        // while a position past 4 sends every filter empty.
        String branch_code="",state="",district="",pincode="",office_type="";
        try {
            if (searchSpinner.getSelectedItemPosition() == 0)
                branch_code = queryEdit.getText().toString().trim();

            else if (searchSpinner.getSelectedItemPosition() == 1)
                state = queryEdit.getText().toString().trim();

            else if (searchSpinner.getSelectedItemPosition() == 2)
                district = queryEdit.getText().toString().trim();

            else if (searchSpinner.getSelectedItemPosition() == 3)
                pincode = queryEdit.getText().toString().trim();

            else if (searchSpinner.getSelectedItemPosition() == 4)
                office_type = queryEdit.getText().toString().trim();

            // A new cancelable dialog is made for each search, so back can hide it while the
            // request is in flight.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.show();
            String middleID = preferences.getString("why", null);
            // The base value for buildRetrofit is the ask preference joined to the your
            // preference; if either is missing, the text null takes its place.
            ApiService apiService = BitmapUtils.buildRetrofit(preferences.getString("ask", null) + preferences.getString("your", null), context).create(ApiService.class);
            // The argument after branch_code is always an empty string, and the filters follow in
            // the order district, state, pincode, office_type.
            apiService.getLicBranchList("Bearer " + token, middleID, branch_code,"", district,state,pincode,office_type)
                    .enqueue(new BranchCodeCallback(this));
        } catch (Exception e) {
            // Any failure while building or enqueuing the request closes the dialog, so the screen
            // is not left blocked.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

}
