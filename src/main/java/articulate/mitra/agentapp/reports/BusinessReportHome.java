/*
 * Builds a grid of report tiles from the businessreport_eng string array, pairing each label with
 * an icon at the same index, and opens a report screen when a tile is tapped. onCreate fills
 * reportItems, hands it to HomeAdapter for the GridView, sets the title and Up button, then
 * registers a click listener. The listener sends positions 0 to 3 to Business_Analysis_Entry with
 * an OptionType extra and BusinessType "LIC", and position 4 to Commissionhome.
 * onOptionsItemSelected closes the screen when Up is pressed.
 */
package articulate.mitra.agentapp.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import articulate.mitra.agentapp.R;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.policy.model.CategoryItem;
import app.policy.ui.HomeAdapter;

import java.util.ArrayList;
import java.util.Objects;

public class BusinessReportHome extends AppCompatActivity {

    
    
    public ArrayList<CategoryItem> reportItems;
    public HomeAdapter adapter;
    public GridView gridView;
    public CategoryItem currentItem;

    /**
     * Icons are matched to businessreport_eng by position, so entry i of that array shows
     * iconIds[i]; the string array must not have more entries than this array has icons.
     */
    public int[] iconIds = new int[] {
            R.drawable.report_customer, R.drawable.report_premium, R.drawable.report_sum, R.drawable.report_totalpolicy, R.drawable.ic_commission
    };

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.report_home);
            gridView = (GridView)
                    findViewById(R.id.gridview);
            reportItems=new ArrayList<>();
            String[] businessreport = getResources().getStringArray(R.array.businessreport_eng);

            // Builds one CategoryItem per label, keeping the resource order, which the click
            // listener relies on.
            for (int i=0;i<businessreport.length;i++){
                // Assigning a new object each pass gives every list entry its own item;
                // currentItem only holds the one being built.
                currentItem = new CategoryItem();
                currentItem.imageFlag = iconIds[i];
                currentItem.category = businessreport[i];


                reportItems.add(currentItem);
            }
            adapter = new HomeAdapter(BusinessReportHome.this, reportItems);

            gridView.setAdapter(adapter);
            gridView.setVisibility(View.VISIBLE);


            setTitle("Business Report");
            try{
                // Any exception here, including the one requireNonNull throws when getSupportActionBar() returns
                // null, is swallowed so the screen still opens.
                ActionBar actionBar = getSupportActionBar();
                Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
            }catch (Exception e){

            }
            // Positions follow the string array's order, so reordering businessreport_eng changes
            // which report each tile opens; a position above 4 does nothing.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // Business_Analysis_Entry matches these OptionType strings to choose its SQL
                    // aggregate and builds its title from them, with "Lives" shown as customers.
                    if (position==0){
                        Intent okay = new Intent(BusinessReportHome.this, Business_Analysis_Entry.class);
                        okay.putExtra("OptionType","Lives");
                        okay.putExtra("BusinessType","LIC");
                        startActivity(okay);
                    }
                    else if (position==1) {
                        Intent rfst = new Intent(BusinessReportHome.this, Business_Analysis_Entry.class);
                        rfst.putExtra("OptionType", "Premium");
                        rfst.putExtra("BusinessType", "LIC");
                        startActivity(rfst);
                    }
                    else if (position==2) {
                        Intent rfst = new Intent(BusinessReportHome.this, Business_Analysis_Entry.class);
                        rfst.putExtra("OptionType", "SA");
                        rfst.putExtra("BusinessType", "LIC");
                        startActivity(rfst);
                    }
                    else if (position==3) {

                        Intent sfst = new Intent(BusinessReportHome.this, Business_Analysis_Entry.class);
                        sfst.putExtra("OptionType","Policies");
                        sfst.putExtra("BusinessType","LIC");
                        startActivity(sfst);

                    } else if (position==4) {

                        // The commission tile opens its own screen and passes no extras.
                        Intent sfst = new Intent(BusinessReportHome.this, Commissionhome.class);
                        startActivity(sfst);

                    }

                }
            });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the Up press as handled; any other item falls through to the
        // superclass.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
