package articulate.mitra.agentapp.reports;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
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
import articulate.mitra.agentapp.model.ContactsModel;

import app.policy.model.PolicySummary;
import app.policy.ui.PremiumDueAdapter;
import app.data.DataHelper;
import app.data.PolicyActivity;

import b.b.c.a_2;
import b.b.c.l_2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import common.util.AppUtils;
import d.g.d.k_2;
import d.h.b.h0;
import d.h.b.o;
import d.h.b.w0.b2;
import d.h.b.w0.x1;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class ReportPremiumDue extends l_2 {
    public List<PolicySummary> policies;
    public RecyclerView recyclerView;
    public PremiumDueAdapter adapter;
    public String query="";
    public String include;
    public SQLiteDatabase database;
    public Context context;
    public static TextView totalText;
    public FloatingActionButton fab;
    public DataHelper dateHelper = new DataHelper(this);
    public PolicyActivity queryHelper = new PolicyActivity();
    public String fromDate;
    public String toDate;
    public String type;
    public String agentCode="";
    public int month;
    public int day;
    public int year;
    public String title="";
    public Calendar calendar;
    public String language = "english";

    public boolean sendBySms = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_premium_due);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        title="Premium Due Report";

        setTitle(title);
        try {
            a_2 actionBar = B();
            Objects.requireNonNull(actionBar ).m( true);
        }
        catch (Exception ex){}

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(ReportPremiumDue.this, LinearLayoutManager.VERTICAL, false));

        policies = new ArrayList<>();
        try {
            database = SQLiteDatabase.openDatabase("/data/data/articulate.mitra.agentapp/databases/" + "datafile.sqlite", null,
                    SQLiteDatabase.OPEN_READWRITE);

            System.out.println("db open");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        totalText = (TextView) findViewById(R.id.txtTotal);

        fromDate = getIntent().getStringExtra("from");
        toDate = getIntent().getStringExtra("to");
        type = getIntent().getStringExtra("type");
        agentCode = getIntent().getStringExtra("agentcode");
        include = getIntent().getStringExtra("include");

        context = ReportPremiumDue.this;

        String agentcodestr = "and Agency_Primekey" + "=" + sqlLiteral(agentCode);
        if (type.equals("reminder")) {
            Log.e("REMINDER_strToDate!!!", toDate + " -- " + fromDate);

            long range = queryHelper.queryLong(database,
                    "Select Extra1 from ReminderSetting where REMINDERTYPE='Premium Due'");

            query = "Select distinct policies.PrimeKey, MemberName,PolicyNo,FUPDate,TotalPremium,doc,plan,Address," +
                   "Agency_Primekey,Term,PPT,SA,PayMode,MOBILENO from policies,FamilyMemberMaster" +
                    " where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate in (" + fromDate +
                    (range == 0 ? ") and  paymode not like 'SGL' and " +
                            " Status not like '%SURRENDERED%' and  Status not like '%LAPSE%' and  Status not like '%MATUREITY%' " +
                            "and  Status not like '%MATURE%' and Status not like '%Cooling Off%'  " +
                            "and  Status not like '%FULLY%'  and  Status not like '%DEATH%'  " +
                            "and  paymode not like '%SINGLE%'  order by FUPDate" :
                            ") and  paymode not like 'SGL' and " +
                                    " Status not like '%SURRENDERED%' and  Status not like '%LAPSE%' and  Status not like '%MATUREITY%' " +
                                    "and Status not like '%Cooling Off%' and  Status not like '%MATURE%'  " +
                                    "and  Status not like '%FULLY%'  and  Status not like '%DEATH%'  " +
                                    "and  paymode not like '%SINGLE%'  and  paymode not like 'MLY' order by FUPDate");
        } else {
            if (fromDate.equals("next")) {
                calendar = Calendar.getInstance();
                    year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH) + 1;
                day = calendar.get(Calendar.DAY_OF_MONTH);

                String strDay = "" + day;
                String strMonth = "" + month;


                if (strDay.length() == 1) {
                    strDay = "0" + strDay;
                }
                if (strMonth.length() == 1) {
                    strMonth = "0" + strMonth;
                }

                fromDate = ("01" + "-" + strMonth + "-" + year);

                toDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)+"-" + strMonth + "-" + year;

                toDate = dateHelper.formatIsoDate(toDate);

            } else if(toDate.equals("nexttonext")){
                calendar = Calendar.getInstance();
                calendar.add(Calendar.MONTH, 1);

                year = calendar.get(Calendar.YEAR);

                month = calendar.get(Calendar.MONTH) + 1;
                day = calendar.get(Calendar.DAY_OF_MONTH);

                String strDay = "" + day;
                String strMonth = "" + month;

                if (strDay.length() == 1) {
                    strDay = "0" + strDay;
                }
                if (strMonth.length() == 1) {
                    strMonth = "0" + strMonth;
                }

                fromDate = ("01" + "-" + strMonth + "-" + year);

                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH) + 1;
                day = calendar.get(Calendar.DAY_OF_MONTH);

                strDay = "" + day;
                strMonth = "" + month;

                if (strDay.length() == 1) {
                    strDay = "0" + strDay;
                }
                if (strMonth.length() == 1) {
                    strMonth = "0" + strMonth;
                }

                toDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)+ "-" + strMonth + "-" + year;

                toDate = dateHelper.formatIsoDate(toDate);
            } else {
                toDate = dateHelper.formatIsoDate(toDate);
            }

            fromDate = dateHelper.formatIsoDate(fromDate);
            Log.e("strToDate!!!", toDate + " -- " + fromDate);

            if (include.equals("0")) {
                if (agentCode.length() > 4)
                    query = "Select distinct policies.PrimeKey, MemberName,PolicyNo,FUPDate,TotalPremium,doc,plan,Address, Agency_Primekey,Term,PPT,SA,PayMode,MOBILENO from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate between " + sqlLiteral(fromDate)
                            + " and " + sqlLiteral(toDate) + " " +
                            agentcodestr + " and  paymode not like 'SGL'  and  Status not like '%SURRENDERED%' and  Status not like '%LAPSE%' and  Status not like '%MATUREITY%' and Status not like '%Cooling Off%' and  Status not like '%MATURE%'  and  Status not like '%FULLY%'  and  Status not like '%DEATH%'  and  paymode not like '%SINGLE%'" +
                            " and  paymode not like 'MLY' order by FUPDate";
                else
                    query = "Select distinct policies.PrimeKey, MemberName,PolicyNo,FUPDate,TotalPremium,doc,plan,Address, Agency_Primekey,Term,PPT,SA,PayMode,MOBILENO from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate between "
                            + sqlLiteral(fromDate) + " and " + sqlLiteral(toDate) + " and  paymode not like 'SGL'  and  Status not like '%SURRENDERED%' and  Status not like '%LAPSE%' and  Status not like '%MATUREITY%' and Status not like '%Cooling Off%' and  Status not like '%MATURE%'  and  Status not like '%FULLY%'  and  Status not like '%DEATH%'  and  paymode not like '%SINGLE%' and  paymode not like 'MLY' order by FUPDate";
            } else {
                if (agentCode.length() > 4)
                    query = "Select distinct policies.PrimeKey, MemberName,PolicyNo,FUPDate,TotalPremium,doc,plan,Address, Agency_Primekey,Term,PPT,SA,PayMode,MOBILENO from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate between " + sqlLiteral(fromDate)
                            + " and " + sqlLiteral(toDate) + " " +
                            agentcodestr + " and  paymode not like 'SGL'  and  Status not like '%SURRENDERED%' and  Status not like '%LAPSE%' and  Status not like '%MATUREITY%' and Status not like '%Cooling Off%' and  Status not like '%MATURE%'  and  Status not like '%FULLY%'  and  Status not like '%DEATH%'  and  paymode not like '%SINGLE%'  order by FUPDate";
                else
                    query = "Select distinct policies.PrimeKey, MemberName,PolicyNo,FUPDate,TotalPremium,doc,plan,Address, Agency_Primekey,Term,PPT,SA,PayMode,MOBILENO from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and FUPDate between "
                            + sqlLiteral(fromDate) + " and " + sqlLiteral(toDate) + " and  paymode not like 'SGL'  and  Status not like '%SURRENDERED%' and  Status not like '%LAPSE%' and  Status not like '%MATUREITY%' and Status not like '%Cooling Off%' and  Status not like '%MATURE%'  and  Status not like '%FULLY%'  and  Status not like '%DEATH%'  and  paymode not like '%SINGLE%'  order by FUPDate";
            }

        }
        loadPolicies(query);
        fab = (FloatingActionButton) findViewById(R.id.floatingActionButton);
        fab.bringToFront();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    ArrayList<b2> tables = new ArrayList<>();
                    tables.add(buildReportTable(query));
                    DataHelper.sharePdf("PremiumDueList.pdf", context, tables);

                } catch (Exception ex) {
                    Toast.makeText(context, ex.toString(), Toast.LENGTH_LONG).show();
                    ex.printStackTrace();
                }
            }
        });
    }

    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    public void loadPolicies(String query) {

        try {
            Cursor constantCursor = database.rawQuery(query, null);
            constantCursor.moveToNext();
            totalText.setText("Total Policies : " + "" + constantCursor.getCount());

            while (!constantCursor.isAfterLast()) {
                long commision = calculateCommission(constantCursor.getString(4), constantCursor.getString(5),
                        constantCursor.getString(6), constantCursor.getString(3));

                policies.add(new PolicySummary(constantCursor.getString(0) + "", constantCursor.getString(1) + "",
                        constantCursor.getString(2) + "", PolicyActivity.convertDateToDisplay(constantCursor.getString(3)) + "",
                        commision + "", constantCursor.getString(7) + "", constantCursor.getString(8) + "",
                        constantCursor.getString(4) + ""));
                constantCursor.moveToNext();
            }
            adapter = new PremiumDueAdapter(policies, context);

            recyclerView.setAdapter(adapter);

        } catch (Exception e) {
            Toast.makeText(this, "ERROR : " + e.toString(), Toast.LENGTH_SHORT).show();

        }

    }
    public long calculateCommission(String premium, String docDate,
                                    String planCode, String pendingDate) {
        long commissionPremium = 0;

        float premiumVal = Float.parseFloat(premium);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = format.parse(docDate);

            //using calender class to get year
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int year = cal.get(Calendar.YEAR);

            Date dateAfter = format.parse(docDate);
            Date dateBefore = Calendar.getInstance().getTime();


            Date dueDate = format.parse(pendingDate);


            if ((year >= 2014) || planCode.equals("807")) {
                int type = 0;

                Calendar cal1 = Calendar.getInstance();
                cal1.setTime(dateAfter);
                cal1.add(Calendar.YEAR, 1);

                if (cal1.getTime().after(dueDate))
                    type = 1; //1st year
                else
                    type = 2; //other year

                switch (type) {
                    case 1:
                        commissionPremium = (long) (premiumVal * 4.5 / 100);
                        break;
                    case 2:
                        commissionPremium = (long) (premiumVal * 2.25 / 100);
                        break;
                }


                switch (planCode) {
                    case "822":
                        commissionPremium = (long) (premiumVal * 18 / 100F);
                        break;
                    case "823":
                        commissionPremium = (long) (premiumVal * 18 / 100F);
                        break;
                    case "904":
                        commissionPremium = (long) (premiumVal * 18 / 100F);
                        break;
                    case "905":
                        commissionPremium = (long) (premiumVal * 18 / 100F);
                        break;
                }
            }

        } catch (ParseException e) {
            //If String Object is not in Valid Format, then it will print Unparseable Date
            e.printStackTrace();
        }
        return Math.round((commissionPremium + (long) premiumVal));
    }
    public b2 buildReportTable(String query) {
        b2 table = new b2(new float[]{4,10,10,14,15,10, 10, 10, 7,10});
        table.y = 100;

        x1 cell34 = new x1(new h0(new h0(Float.NaN,"Premium Due Report",
                AppUtils.createColoredFont(61, 81, 181, "Helvetica-Bold", 12))));
        cell34.F.g = 1;
        cell34.J(5);
        cell34.I(5);
        cell34.F.O = true;
        cell34.R = 11;
        cell34.I(10);
        table.b(cell34);

        SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/articulate.mitra.agentapp/databases/" + "datafile.sqlite", null,
                SQLiteDatabase.OPEN_READWRITE);
        Cursor cursor = db.rawQuery(query, null);
        int count = cursor.getCount();

        cell34.R=8;
        cell34.S=count+1;

        x1 cell4 = new x1(new h0(Float.NaN,"SrNo",o.a("Helvetica-Bold",8)));
        cell4.F.g = 1;
        cell4.J(5);
        cell4.I(5);
        cell4.F.O = true;
        table.b(cell4);

        x1 cell24 = new x1(new h0(Float.NaN,"PolicyNo",o.a("Helvetica-Bold",8)));
        cell24.F.g = 1;
        cell24.J(5);
        cell24.I(5);
        cell24.F.O = true;
        table.b(cell24);

        x1 cell26 = new x1(new h0(Float.NaN,"Due Date",o.a("Helvetica-Bold",8)));
        cell26.F.g = 1;
        cell26.J(5);
        cell26.I(5);
        cell26.F.O = true;
        table.b(cell26);

        x1 cell16 = new x1(new h0(Float.NaN,"Name",o.a("Helvetica-Bold",8)));
        cell16.F.g = 1;
        cell16.J(5);
        cell16.I(5);
        cell16.F.O = true;
        table.b(cell16);

        x1 cell28 = new x1(new h0(Float.NaN,"Address",o.a("Helvetica-Bold",8)));
        cell28.F.g = 1;
        cell28.J(5);
        cell28.I(5);
        cell28.F.O = true;
        table.b(cell28);

        x1 cell36 = new x1(new h0(Float.NaN,"Mobile No",o.a("Helvetica-Bold",8)));
        cell36.F.g = 1;
        cell36.J(5);
        cell36.I(5);
        cell36.F.O = true;
        table.b(cell36);

        x1 cell38 = new x1(new h0(Float.NaN,"DOC",o.a("Helvetica-Bold",8)));
        cell38.F.g = 1;
        cell38.J(5);
        cell38.I(5);
        cell38.F.O = true;
        table.b(cell38);

        x1 cell48 = new x1(new h0(Float.NaN,"Plan/Term/PPT",o.a("Helvetica-Bold",8)));
        cell48.F.g = 1;
        cell48.J(5);
        cell48.I(5);
        cell48.F.O = true;
        table.b(cell48);

        x1 cell58 = new x1(new h0(Float.NaN,"Mode",o.a("Helvetica-Bold",8)));
        cell58.F.g = 1;
        cell58.J(5);
        cell58.I(5);
        cell58.F.O = true;
        table.b(cell58);

        x1 cell6 = new x1(new h0(Float.NaN,"Premium",o.a("Helvetica-Bold",8)));
        cell6.F.g = 1;
        cell6.J(5);
        cell6.I(5);
        cell6.F.O = true;
        table.b(cell6);

        if(count>0) {

            int ino=1;
            while (cursor.moveToNext()) {
                x1 cell5 = new x1(new h0(Float.NaN,""+ino, o.a("Helvetica",9)));
                cell5.F.g = 0;
                cell5.J(5);
                cell5.I(5);
                cell5.F.O = true;
                table.b(cell5);

                x1 cell25 = new x1(new h0(Float.NaN,cursor.getString(2), o.a("Helvetica",9)));
                cell25.F.g = 0;
                cell25.J(5);
                cell25.I(5);
                cell25.F.O = true;
                table.b(cell25);

                x1 cell27 = new x1(new h0(Float.NaN,PolicyActivity.convertDateToDisplay(cursor.getString(3)), o.a("Helvetica",9)));
                cell27.F.g = 0;
                cell27.J(5);
                cell27.I(5);
                cell27.F.O = true;
                table.b(cell27);

                x1 cell17 = new x1(new h0(Float.NaN,cursor.getString(1), o.a("Helvetica",9)));
                cell17.F.g = 0;
                cell17.J(5);
                cell17.I(5);
                cell17.F.O = true;
                table.b(cell17);

                x1 cell29 = new x1(new h0(Float.NaN,cursor.getString(7), o.a("Helvetica",9)));
                cell29.F.g = 0;
                cell29.J(5);
                cell29.I(5);
                cell29.F.O = true;
                table.b(cell29);

                x1 cell37 = new x1(new h0(Float.NaN,cursor.getString(13), o.a("Helvetica",9)));
                cell37.F.g = 0;
                cell37.J(5);
                cell37.I(5);
                cell37.F.O = true;
                table.b(cell37);

                x1 cell39 = new x1(new h0(Float.NaN,PolicyActivity.convertDateToDisplay(cursor.getString(5)), o.a("Helvetica",9)));
                cell39.F.g = 0;
                cell39.J(5);
                cell39.I(5);
                cell39.F.O = true;
                table.b(cell39);

                x1 cell49 = new x1(new h0(Float.NaN,cursor.getString(6)+"/"+cursor.getString(9)+"/"+cursor.getString(10), o.a("Helvetica",9)));
                cell49.F.g = 0;
                cell49.J(5);
                cell49.I(5);
                cell49.F.O = true;
                table.b(cell49);

                x1 cell59 = new x1(new h0(Float.NaN,cursor.getString(12), o.a("Helvetica",9)));
                cell59.F.g = 0;
                cell59.J(5);
                cell59.I(5);
                cell59.F.O = true;
                table.b(cell59);

                x1 cell44 = new x1(new h0(Float.NaN,""+calculateCommission(cursor.getString(4),cursor.getString(5),cursor.getString(6),cursor.getString(3)), o.a("Helvetica",9)));
                cell44.F.g = 0;
                cell44.J(5);
                cell44.I(5);
                cell44.F.O = true;
                table.b(cell44);


                ino++;
            }
        }

        return table;
    }
    public void sendReport(){
        try {
            k_2 contactSerializer = new k_2();
            List<ContactsModel> contactModels = new ArrayList<>();

            for(int i = 0; i< policies.size(); i++) {
                PolicySummary summary = policies.get(i);
                String text = "";
                if (language.contains("english")) {
                    text = "*LIC Premium Due Reminder*\n" +
                            "\nRespected " + summary.name +
                            ",\nyour LIC Policy No " +
                            summary.agentCode +
                            "\nis due on " +
                            summary.status +
                            " for \u20B9 " +
                            summary.premium +
                            "\nIgnore if you are paid already." +
                            "\n\nFrom,\n"+queryHelper.queryString(database, "select Name from Letterhead")+"\n"+queryHelper.queryString(database, "select MobileNumber from Letterhead");
                }
                else {
                    text = "*LIC Premium Due Reminder*\n" +
                            "\nआदरणीय " + summary.name +
                            ",\nआपकी एलआईसी पॉलिसी संख्या " +
                            summary.agentCode + " तारीख " +
                            summary.status +
                            " को \u20B9 " +
                            summary.premium +
                            "\nदेय है\nअगर आपको पहले ही भुगतान कर दिया गया है तो अनदेखा करें." +
                            "\n\nसादर,\n"+queryHelper.queryString(database, "select Name from Letterhead")+"\n"+queryHelper.queryString(database, "select MobileNumber from Letterhead");
                }

                String mobile = queryHelper.queryString(database,
                        "Select MobileNo from FamilyMemberMaster,Policies where LA_Primekey=FamilyMemberMaster.Primekey" +
                                " and Policyno=" + sqlLiteral(summary.agentCode));

                ContactsModel contactsModel = new ContactsModel();
                contactsModel.setContact(mobile);
                contactsModel.setDetails(text);
                contactsModel.setIscheck(true);
                contactModels.add(contactsModel);
            }
            String jsonRespo = contactSerializer.f(contactModels);

            PolicyActivity.sendMessage(context,
                    sendBySms, jsonRespo,
                    title + "  Msg");

        } catch (Exception ex) {
            AppUtils.showError(ex, context, 1);
        }
    }
    public final void showLanguageDialog() {
        try{
            final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
            builder.setCancelable(false);
            LayoutInflater inflater = getLayoutInflater();
            final View dialogView = inflater.inflate(R.layout.alertdialog_langauges, null);
            LinearLayout english1 = (LinearLayout)dialogView.findViewById(R.id.english1);
            LinearLayout hindi = (LinearLayout)dialogView.findViewById(R.id.hindi);
            builder.setView(dialogView);
            builder.setCancelable(true);
            final android.app.AlertDialog dialog = builder.create();
            english1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    language = "english";
                    dialog.dismiss();
                    sendReport();
                }
            });

            hindi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    language = "hindi";
                    dialog.dismiss();
                    sendReport();
                }
            });
            dialog.show();
        }
        catch(Exception ex){
            Log.e("Language!!!: " , ex.getMessage());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main2, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView =
                (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                PremiumDueAdapter premiumDueAdapter = adapter;
                String text = newText.toLowerCase(Locale.getDefault());
                premiumDueAdapter.filteredList.clear();
                if (text.length() == 0) {
                    premiumDueAdapter.filteredList.addAll(premiumDueAdapter.policyList);
                } else {
                    // keep only policies whose holder name contains the search text
                    for (PolicySummary summary : premiumDueAdapter.policyList) {
                        if (summary.name.toLowerCase(Locale.getDefault()).contains(text)) {
                            premiumDueAdapter.filteredList.add(summary);
                        }
                    }
                }
                totalText.setText("Total Policies : " + premiumDueAdapter.filteredList.size());
                premiumDueAdapter.notifyDataSetChanged();
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.action_sendsms:
                sendBySms = true;
                showLanguageDialog();
                return true;

            case R.id.action_sendwhatsapp:
                sendBySms = false;
                showLanguageDialog();
                return true;

            case android.R.id.home:
                this.finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }




}
