/*
 * Builds a grid menu of personal reports and sends each tapped tile to the screen that produces
 * that report. onCreate pairs each entry of the report-name string array with the icon at the same
 * index in reportIcons, wraps each pair in a CategoryItem, and hands the list to HomeAdapter for
 * the grid. The click listener picks the destination only from the grid position. The order of the
 * string array, the icon array and the position branches must therefore stay aligned. Date-based
 * and premium screens get a type extra, while policy-list tiles get type, range and agent-code
 * extras.
 */
package articulate.mitra.agentapp.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import articulate.mitra.agentapp.R;
import articulate.mitra.agentapp.policystatus.PolicyList;

import app.policy.model.CategoryItem;

import app.policy.ui.HomeAdapter;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Calendar;

public class PersonelReportHome extends AppCompatActivity {
    public GridView gridView;
    public HomeAdapter adapter;
    public ArrayList<CategoryItem> reportItems;
    public CategoryItem currentItem;

    /**
     * Icons are matched to report names by index alone. The string array must have no more entries
     * than this array, or the loop in onCreate throws ArrayIndexOutOfBoundsException. Reordering
     * one array without the other shows wrong icons and sends taps to the wrong report.
     */
    public int[] reportIcons = { R.drawable.report_premiumdue,
            R.drawable.report_grace,R.drawable.report_latefee,R.drawable.report_lapse,R.drawable.report_currentmonth,R.drawable.ic_policylist,
            R.drawable.report_newbusiness,R.drawable.report_inforce,R.drawable.report_single,R.drawable.report_closed ,
                                          R.drawable.report_servive,R.drawable.report_maturity,
                                          R.drawable.report_birthday

    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_home);
        gridView=(GridView)findViewById(R.id.gridview);
        reportItems=new ArrayList<>();
             String [] names = getResources().getStringArray(R.array.personelreport_eng);
            for (int i=0; i<names.length; i++){
                // A new CategoryItem is created for every entry, so each grid cell has its own
                // object; after the loop, currentItem only refers to the last one.
                currentItem = new CategoryItem();
                currentItem.imageFlag = reportIcons[i];
                currentItem.category = names[i];
                reportItems.add(currentItem);
            }
        adapter = new HomeAdapter(this, reportItems);
        gridView.setAdapter(adapter);
        gridView.setVisibility(View.VISIBLE);
        setTitle("Personal Report");
        // getSupportActionBar can be null when the theme has no action bar, so any failure to
        // enable Up is swallowed and the grid still works.
        try{getSupportActionBar().setDisplayHomeAsUpEnabled(true);  }catch(Exception e){}
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
              // Positions 0, 10, 11 and 12 all open ReportDateOptions and differ only in the type
              // extra: "Due", "SB", "Maturity" or "Birth".
              if(position==0)
              {
                  Intent intent = new Intent(PersonelReportHome.this,ReportDateOptions.class);
                  intent.putExtra("type","Due");
                  startActivity(intent);
              }
                else if(position==10)
                {
                    Intent intent = new Intent(PersonelReportHome.this,ReportDateOptions.class);
                    intent.putExtra("type","SB");
                    startActivity(intent);
                }
              else if(position==11)
                {
                    Intent intent = new Intent(PersonelReportHome.this,ReportDateOptions.class);
                    intent.putExtra("type","Maturity");
                    startActivity(intent);
                }
                else if(position==12)
                {
                    Intent intent = new Intent(PersonelReportHome.this,ReportDateOptions.class);
                    intent.putExtra("type","Birth");
                    startActivity(intent);
                }
              else if(position==1)
              {
                  // Positions 1 and 2 share ReportPremiumPending and are told apart by type
                  // "gress" or "late"; from is sent as an empty string in both.
                  Intent intent = new Intent(PersonelReportHome.this,ReportPremiumPending.class);
                      intent.putExtra("type", "gress");
                      intent.putExtra("from", "");
                  startActivity(intent);
              }
                else if(position==2)
                {
                    Intent intent = new Intent(PersonelReportHome.this,ReportPremiumPending.class);
                        intent.putExtra("type", "late");
                        intent.putExtra("from", "");
                    startActivity(intent);
                }
              else if(position==3)
                {
                    // Positions 3 and 4 open their lapse screens with no extras at all.
                    Intent intent = new Intent(PersonelReportHome.this,ReportLapse.class);
                    startActivity(intent);
                }
                else if(position==4) {
                    Intent intent = new Intent(PersonelReportHome.this, ReportMonthLapse.class);
                    startActivity(intent);
                }
                else if(position==5) {
                    // The full policy list sends "ALL" for every filter plus Primekey "0", an
                    // extra that the other policy-list tiles do not send.
                    Intent intent = new Intent(PersonelReportHome.this,PolicyList.class);
                    intent.putExtra("strtype","ALL");
                    intent.putExtra("strfrom","ALL");
                    intent.putExtra("strto","ALL");
                    intent.putExtra("stragcode","ALL");
                    intent.putExtra("Primekey","0");
                    startActivity(intent);
                }

                else if(position==6) {
                    // Financial year runs from 1 April to 31 March
                    final Calendar calendar = Calendar.getInstance();
                    int currentYear = calendar.get(Calendar.YEAR);
                    // Calendar.MONTH is zero-based, so adding one gives 1 for January through 12
                    // for December.
                    int currentMonth = calendar.get(Calendar.MONTH)+1;
                    int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
                    // January to March belong to the financial year that began the previous April.
                    // In February of year Y, currentYear becomes Y-1, giving 01/04/(Y-1) to
                    // 31/03/Y. In May of Y it stays Y, giving 01/04/Y to 31/03/(Y+1).
                    if(currentMonth<=3){
                        currentYear--;
                    }
                    // Both bounds are built as dd/MM/yyyy strings and passed to PolicyList as
                    // strfrom and strto.
                    String fromDate = "01/04/" + currentYear;
                    String toDate = new StringBuilder("31/03/").append(currentYear + 1).toString();

                    Intent intent = new Intent(PersonelReportHome.this, PolicyList.class);
                    intent.putExtra("strtype", "newbusiness");
                    intent.putExtra("strfrom", fromDate);
                    intent.putExtra("strto", toDate);
                    intent.putExtra("stragcode", "0");
                    startActivity(intent);
                }
                else if(position==7) {
                    // Positions 7, 8 and 9 (in-force, single, closed) send "0" for the range and
                    // agent code instead of dates.
                    Intent intent = new Intent(PersonelReportHome.this, PolicyList.class);
                    intent.putExtra("strtype", "inforce");
                    intent.putExtra("strfrom", "0");
                    intent.putExtra("strto", "0");
                    intent.putExtra("stragcode", "0");
                    startActivity(intent);
                }
                else if(position==8) {
                    Intent intent = new Intent(PersonelReportHome.this, PolicyList.class);
                    intent.putExtra("strtype", "single");
                    intent.putExtra("strfrom", "0");
                    intent.putExtra("strto", "0");
                    intent.putExtra("stragcode", "0");
                    startActivity(intent);
                }
                else if(position==9) {
                    Intent intent = new Intent(PersonelReportHome.this, PolicyList.class);
                    intent.putExtra("strtype", "closed");
                    intent.putExtra("strfrom", "0");
                    intent.putExtra("strto", "0");
                    intent.putExtra("stragcode", "0");
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes this screen and returns to whatever started it; every other item falls through
        // to the default handling.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }
}
