/*
 * Lets the user pick family members who hold in-force or single-premium policies, then sends the
 * chosen members' keys to FamilyInsuranceChartPolicy. onCreate opens the app's SQLite file
 * directly, wires the submit button and the filter dialog, and fills the list with an unfiltered
 * query. Every query then goes through loadPolicies, which refills the shared policies list and
 * attaches a new FamilyCheckAdapter over it. The filter dialog builds a parameterised where clause
 * from its checkboxes and fields, stores it in whereClause and paymodeFilter, and reruns
 * loadPolicies. The search box passes its text to whichever adapter the last load attached.
 */
package articulate.mitra.agentapp.reports;

import android.app.Dialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import articulate.mitra.agentapp.R;

import androidx.appcompat.app.AppCompatActivity;

import app.data.DataHelper;
import app.data.PolicyActivity;
import app.policy.model.ReceiptRecord;
import app.policy.ui.FamilyCheckAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

public class FamilyInsuranceChart extends AppCompatActivity
{


    /**
     * Stays null when opening the database fails; each later rawQuery then throws and is caught at
     * the place it is called.
     */
    public SQLiteDatabase database;
    public Context context;
    public RecyclerView recyclerView;
    public FamilyCheckAdapter chartAdapter;
    /**
     * Shared by loadPolicies, which refills it, by the adapter, which is built over this same
     * list, and by the submit handler, which reads the selection from it.
     */
    public List<ReceiptRecord> policies;
    public Button submitButton;
    public LinearLayout filterLayout;
    /**
     * Static, so each onCreate overwrites it with the newest instance's view; loadPolicies writes
     * the row count into it.
     */
    public static TextView totalView;
    public DataHelper helper=new DataHelper(this);
    /**
     * Both are rebuilt from empty on every filter submit; whereClause holds only "And ..."
     * fragments with ? placeholders that are appended after the status condition, and
     * paymodeFilter holds the quoted pay-mode codes.
     */
    public String whereClause="",paymodeFilter="";

    public FamilyInsuranceChart()
    {
        new PolicyActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_insurance_chart);
        context=this;
        this.setTitle("Select Policies for chart");
        try
        {
            // getSupportActionBar can return null when the theme has no action bar; requireNonNull
            // then throws, the catch swallows it, and no up arrow is shown.
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        }
        catch (Exception ignored){}
        submitButton= (Button) findViewById(R.id.btnSubmit);
        filterLayout= (LinearLayout) findViewById(R.id.btnFilter);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        totalView=(TextView)findViewById(R.id.txtTotal);
        totalView.setText("Total Policies : ");
        policies = new ArrayList<>();

        try
        {
            // Absolute path to the app's database file, opened read-write; on failure the trace is
            // printed and the screen carries on with database still null.
            String dbPath = "/data/data/" + "articulate.mitra.agentapp" + "/databases/" + "datafile.sqlite" ;
            database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
            System.out.println("db open");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        submitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Collect the keys of the selected members as a comma separated list
                String strPolicies="";
                // Only records whose count is 1 contribute their receiptNo, each followed by a
                // comma.
                for (ReceiptRecord record:policies)
                {
                    if(record.count==1)
                        strPolicies+=record.receiptNo+",";

                }

                if (strPolicies.equals(""))
                {
                    // With nothing selected only a toast appears and no screen is started.
                    Toast.makeText(FamilyInsuranceChart.this, "Select Members", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Intent intent = new Intent(FamilyInsuranceChart.this, FamilyInsuranceChartPolicy.class);
                    // Drops the trailing comma, so keys 12 and 15 travel as "12,15" in the
                    // "Policy" extra.
                    intent.putExtra("Policy", ""+strPolicies.substring(0, strPolicies.length() - 1));
                    startActivity(intent);
                }
            }
        });

        filterLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The dialog is rebuilt on each tap of the filter bar, so its fields show the
                // defaults below, not the last submitted values.
                final Dialog filter = new Dialog(FamilyInsuranceChart.this.context, R.style.CustomAlertDialog);
                filter.requestWindowFeature(Window.FEATURE_NO_TITLE);
                filter.setContentView(R.layout.filter);
                final CheckBox chkSA=(CheckBox)filter.findViewById(R.id.chkSA);
                final EditText txtdocFrom= (EditText)filter.findViewById(R.id.txtFromDOC);
                final EditText txtdocTo= (EditText)filter.findViewById(R.id.txtToDOC);
                final EditText txtFupFrom= (EditText)filter.findViewById(R.id.txtFromFUP);
                final EditText txtFupTo= (EditText)filter.findViewById(R.id.txtToFUP);
                final EditText txtMatFrom= (EditText)filter.findViewById(R.id.txtFromMat);
                final EditText txtMatTo= (EditText)filter.findViewById(R.id.txtToMat);
                final EditText txtPremFrom= (EditText)filter.findViewById(R.id.txtFromPrem);
                final EditText txtSAFrom=(EditText)filter.findViewById(R.id.txtFromSA);
                final CheckBox chkPremium=(CheckBox)filter.findViewById(R.id.chkPremium);
                final CheckBox chkMaturity=(CheckBox)filter.findViewById(R.id.chkMaturity);
                final CheckBox chkMly=(CheckBox)filter.findViewById(R.id.chkMly);
                final CheckBox chkQly=(CheckBox)filter.findViewById(R.id.chkQly);
                final CheckBox chkHly=(CheckBox)filter.findViewById(R.id.chkHly);
                final CheckBox chkYly=(CheckBox)filter.findViewById(R.id.chkYly);
                final CheckBox chkSGL=(CheckBox)filter.findViewById(R.id.chkSGL);
                Button btnSubmit=(Button)filter.findViewById(R.id.btnSubmit);
                String d,m;
                Calendar c=Calendar.getInstance();
                final CheckBox chkDoc=(CheckBox)filter.findViewById(R.id.chkDOC);
                int year=c.get(Calendar.YEAR);
                final CheckBox chkFup=(CheckBox)filter.findViewById(R.id.chkFUP);
                int month=c.get(Calendar.MONTH)+1;
                final Spinner agentPicker=(Spinner)filter.findViewById(R.id.spAgent);
                d=""+c.get(Calendar.DATE);
                m=""+month;
                int date=d.length();
                final EditText plTo=(EditText)filter.findViewById(R.id.txtToSA);
                final EditText txtPremTo=(EditText)filter.findViewById(R.id.txtToPrem);
                // Default date ranges: from today until 60 days ahead
                if(date==1)
                    d="0"+d;
                if(m.length()==1)
                    m="0"+m;
                // Text is day-month-year with single digits zero-padded, e.g. day 7 of month 9
                // gives "07-09-" then the year; this is the text formatIsoDate receives on submit.
                txtdocFrom.setText(d+"-"+m+"-"+year);
                txtFupFrom.setText(d+"-"+m+"-"+year);
                txtMatFrom.setText(d+"-"+m+"-"+year);
                // Calendar.add rolls the month and year over as needed, so the end date stays
                // valid across month and year boundaries.
                c.add(Calendar.DATE, 60);
                year=c.get(Calendar.YEAR);
                d=""+c.get(Calendar.DATE);
                m=""+(c.get(Calendar.MONTH)+1);
                date=d.length();
                if(date==1)
                    d="0"+d;
                if(m.length()==1)
                    m="0"+m;
                txtdocTo.setText(d+"-"+m+"-"+year);
                txtFupTo.setText(d+"-"+m+"-"+year);
                txtMatTo.setText(d+"-"+m+"-"+year);
                // Numeric bounds default to 0 to 10000 for premium and 0 to 100000 for sum
                // assured, and apply only when their checkbox is ticked.
                txtPremFrom.setText("0");
                txtSAFrom.setText("0");
                txtPremTo.setText("10000");
                plTo.setText("100000");
                Cursor cur = null;
                ArrayList<String> wordList = new ArrayList<String>();
                try
                {
                    // Distinct login IDs become the spinner entries; the first is preselected and
                    // is what the agent condition binds unless the user picks another.
                    cur = database.rawQuery("Select distinct LoginID from AGENTLOGIN", null);
                    if (cur != null)
                    {
                        if (cur.moveToFirst())
                        {
                            // Reads exactly getCount rows after moveToFirst, advancing one row per
                            // pass.
                            for (int i = 0; i < cur.getCount(); i++)
                            {
                                String row = cur.getString(0);
                                wordList.add(row);
                                cur.moveToNext();
                            }
                        }
                        cur.close();
                    }
                }
                catch (Exception e)
                {
                    // A failed query leaves wordList empty, so the spinner has no selection and
                    // the agent condition binds an empty string.
                    System.out.println("Err"+e);
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(FamilyInsuranceChart.this.context, android.R.layout.simple_spinner_item, wordList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                agentPicker.setAdapter(adapter);
                agentPicker.setSelection(0);
                btnSubmit.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Both strings are reset so that conditions from an earlier submit are not
                        // carried into this one.
                        whereClause="";
                        paymodeFilter="";
                        List<String> args=new ArrayList<String>();
                        // The agent condition is always added, so every filtered load is limited
                        // to one Agency_Primekey.
                        whereClause+="And Agency_Primekey=? ";
                        args.add(agentPicker.getSelectedItem() == null ? "" : agentPicker.getSelectedItem().toString().trim());
                        if(chkFup.isChecked())
                        {
                            whereClause+="And FUPDate Between ? and ? ";
                            // Each ticked date range adds two placeholders and two args in the
                            // same order, which keeps args aligned with the ? marks; the dialog
                            // text is passed through formatIsoDate first.
                            args.add(String.valueOf(helper.formatIsoDate(txtFupFrom.getText().toString())));
                            args.add(String.valueOf(helper.formatIsoDate(txtFupTo.getText().toString())));
                        }
                        if(chkDoc.isChecked())
                        {
                            whereClause+="And DOC Between ? and ? ";
                            args.add(String.valueOf(helper.formatIsoDate(txtdocFrom.getText().toString())));
                            args.add(String.valueOf(helper.formatIsoDate(txtdocTo.getText().toString())));
                        }
                        if(chkMaturity.isChecked())
                        {
                            whereClause+="And MaturityDate Between ? and ? ";
                            args.add(String.valueOf(helper.formatIsoDate(txtMatFrom.getText().toString())));
                            args.add(String.valueOf(helper.formatIsoDate(txtMatTo.getText().toString())));
                        }
                        if(chkPremium.isChecked())
                        {
                            // CAST makes the bound string arguments compare as numbers rather than
                            // as text, so for example 900 falls below 10000.
                            whereClause+="And TotalPremium Between CAST(? AS NUMERIC) and CAST(? AS NUMERIC) ";
                            args.add(txtPremFrom.getText().toString().trim());
                            args.add(txtPremTo.getText().toString().trim());
                        }
                        if(chkSA.isChecked())
                        {
                            whereClause+="And SA Between CAST(? AS NUMERIC) and CAST(? AS NUMERIC) ";
                            args.add(txtSAFrom.getText().toString().trim());
                            args.add(plTo.getText().toString().trim());
                        }
                        // Pay modes are fixed literals, not bound args; each ticked box appends
                        // one quoted code and a comma.
                        if(chkMly.isChecked())
                            paymodeFilter+="'MLY',";
                        if(chkQly.isChecked())
                            paymodeFilter+="'QLY',";
                        if(chkHly.isChecked())
                            paymodeFilter+="'HLY',";
                        if(chkYly.isChecked())
                            paymodeFilter+="'YLY',";
                        if(chkSGL.isChecked())
                            paymodeFilter+="'SGL',";
                        // For example, ticking MLY and YLY gives "'MLY','YLY',", and cutting the
                        // trailing comma yields in('MLY','YLY'); with none ticked, no pay-mode
                        // condition is added.
                        if(paymodeFilter.length()>0)
                            whereClause+=" and Paymode in("+paymodeFilter.substring(0, paymodeFilter.length()-1)+") ";

                        // The status test is parenthesised so the appended And conditions apply to
                        // both status matches; loadPolicies reads only the first three selected
                        // columns.
                        String strSQl="Select distinct f.PrimeKey, MemberName,Mobileno,PolicyNo,Plan,Term,PPT,SA,TotalPremium,DOC,FUPDate,PayMode,MaturityDate," +
                                "status,R_DOB,Agency_Primekey,Address,NomineeName from FamilyMemberMaster f inner join policies p on p.LA_Primekey=f.PrimeKey " +
                                "where (p.status like '%force%' or p.status like '%single%') "+whereClause+" order by MemberName";
                        // The order of args must match the order of the placeholders: agent first,
                        // then FUP, DOC, maturity, premium and sum assured, each only when ticked.
                        loadPolicies(strSQl, args.toArray(new String[0]));
                        filter.dismiss();
                    }
                });
                filter.show();
            }
        });

        // Startup query with no agent or other filter and no placeholders, so it uses the
        // one-argument overload.
        String query="Select distinct f.PrimeKey, MemberName,Mobileno from FamilyMemberMaster f inner join policies p on p.LA_Primekey=f.PrimeKey " +
                    "where p.status like '%force%' or p.status like '%single%' order by MemberName";
        loadPolicies(query);
    }
    /**
     * Overload for queries without placeholders; passes null as the argument array to rawQuery.
     */
    public void loadPolicies(String sql)
    {
        loadPolicies(sql, null);
    }
    /**
     * Refills the shared list from the query and replaces the adapter; the displayed total is the
     * cursor's row count, taken before any row is read.
     */
    private void loadPolicies(String sql, String[] args)
    {
        try
        {
            // Clearing first means a query that then fails still leaves the list empty.
            policies.clear();
        }
        catch (Exception e){}
        try
        {
            Cursor cursor = database.rawQuery(sql, args);
            totalView.setText("Total Policies : "+cursor.getCount());
            while (cursor.moveToNext())
                policies.add(new ReceiptRecord(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            // A new adapter is built on each load, and the search handler reaches the latest one
            // through chartAdapter.
            chartAdapter = new FamilyCheckAdapter(policies,context);
            recyclerView.setAdapter(chartAdapter);
        }
        catch (Exception e)
        {
            // Any failure, including a null database, is shown as a short toast with the exception
            // text.
            Toast.makeText(this, "ERROR : " + e.toString(), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        // Cast to the framework SearchView, so the menu item's action view must be of that class.
        android.widget.SearchView searchView = (android.widget.SearchView) searchItem.getActionView();
        SearchManager searchManager=(SearchManager)getSystemService(Context.SEARCH_SERVICE);
        SearchableInfo searchableInfo=searchManager.getSearchableInfo(getComponentName());
        searchView.setSearchableInfo(searchableInfo);
        searchView.setOnQueryTextListener(new android.widget.SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                // Returning false lets the SearchView carry out its default submit action.
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText)
            {
                try
                {
                    // Throws if no load has set chartAdapter yet; the error is only logged.
                    chartAdapter.getFilter(newText);
                }
                catch (Exception e)
                {
                    Log.e("Err!!!",e.getMessage());
                }
                return false;
            }
        });
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id=item.getItemId();
        // The action-bar up arrow simply closes this screen.
        if(id==android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
