/*
 * Shows saved family lists in a RecyclerView and opens FamilyInsuranceChart to create a new one.
 * The list comes from DataHelper.loadFamilyList, both in onCreate and again in onResume, so
 * returning from the chart screen reloads it. A new FamilyAdapter is attached only when the loaded
 * list is non-empty. The search box sends both typed and submitted text to that adapter's filter.
 */
package articulate.mitra.agentapp.reports;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import articulate.mitra.agentapp.R;

import androidx.appcompat.app.AppCompatActivity;

import app.data.DataHelper;
import app.data.PolicyActivity;
import app.policy.model.LoginRecord;
import app.policy.ui.FamilyAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Objects;

public class FamilyList extends AppCompatActivity
{
    public Context context;
    public RecyclerView recyclerView;
    public FamilyAdapter familyAdapter;
    public FloatingActionButton addButton;
    public ArrayList<LoginRecord> families;

    public FamilyList()
    {
        new PolicyActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.familylist);
        // Installs a VM policy built with no checks enabled, replacing any earlier one for the
        // process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        context=this;
        try
        {
            // When there is no action bar, the exception from requireNonNull is swallowed and no
            // up arrow is shown.
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        }
        catch (Exception ignored) { }
        this.setTitle("Family List");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        addButton=(FloatingActionButton)findViewById(R.id.addfamily);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Reverse layout draws the list in reverse order, so position 0 is placed at the bottom
        // end.
        llm.setReverseLayout(true);
        llm.setStackFromEnd(true);
        recyclerView.setLayoutManager(llm);
        try
        {
            // An empty list leaves the recycler without an adapter; an exception is treated as
            // there being no family list at all.
            families=DataHelper.loadFamilyList(context);
            if (families.size() > 0)
            {
                familyAdapter = new FamilyAdapter(context,families);
                recyclerView.setAdapter(familyAdapter);
            }
        }
        catch (Exception e)
        {
            // On failure the user goes straight to the chart screen to create a list, with a toast
            // explaining why.
            startActivity(new Intent(context, FamilyInsuranceChart.class));
            Toast.makeText(context, "No Family List created!!!", Toast.LENGTH_SHORT).show();
        }

        addButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Same destination as the failure path above.
                Intent intent=new Intent(context, FamilyInsuranceChart.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        SearchManager searchManager=(SearchManager)getSystemService(Context.SEARCH_SERVICE);
        SearchableInfo searchableInfo=searchManager.getSearchableInfo(getComponentName());
        searchView.setSearchableInfo(searchableInfo);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                try
                {
                    // Wrapped because familyAdapter is null until a non-empty list has loaded.
                    familyAdapter.getFilter().filter(query);
                }
                catch (Exception ignored){}
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText)
            {
                try
                {
                    familyAdapter.getFilter().filter(newText);
                }
                catch (Exception ignored){}
                return false;
            }
        });
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id=item.getItemId();
        if(id==android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        try
        {
            // Reloads after returning from another screen; an empty result keeps whatever adapter
            // is already attached, and errors are ignored.
            families=DataHelper.loadFamilyList(context);
            if (families.size() > 0)
            {
                familyAdapter = new FamilyAdapter(context,families);
                recyclerView.setAdapter(familyAdapter);
            }
        }
        catch (Exception ignored){}
    }
}
