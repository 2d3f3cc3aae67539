/*
 * Lists policies whose maturity date falls in a chosen window, and lets the user search the list,
 * share it as a PDF table and send maturity reminders. onCreate turns the intent extras into one
 * parameterised query, keeps its where clause and arguments in listWhere and listArgs, and loads
 * the rows into policies and a MaturityAdapter. The search box filters the adapter's items without
 * touching policies. sendReminders reads policies and buildReport re-runs the saved filter, so
 * both act on the full loaded set. The menu's send actions set sendBySms, then the language dialog
 * sets language and starts sendReminders.
 */
package articulate.mitra.agentapp.reports;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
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

import app.policy.ui.MaturityAdapter;
import app.data.DataHelper;
import app.data.PolicyActivity;
import app.policy.model.MaturityItem;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.google.gson.Gson;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPCell;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Most state is held in public fields because the static sendReminders receives the activity as an
 * argument and reads them from it.
 */
public class ReportMaturity extends AppCompatActivity {
    public RecyclerView recyclerView;
    public MaturityAdapter policyAdapter;
    /**
     * Filled only by loadPolicies and read by sendReminders; search never changes it.
     */
    public List<MaturityItem> policies;
    public int year, month, dayOfMonth;
    public SQLiteDatabase database;
    public FloatingActionButton floatingButton;
    /**
     * These start as the intent extras and are rewritten in onCreate into the bound values of the
     * query.
     */
    public String fromDate, toDate, reportType;
    /**
     * Built during field initialisation with this activity; onCreate uses it only to convert the
     * date bounds.
     */
    public DataHelper dataHelper = new DataHelper(this);
    public Calendar calendar;
    /**
     * Used for single-value lookups in sendReminders and for formatPolicyNumber on the premium and
     * sum assured cells of the PDF.
     */
    public PolicyActivity reportHelper = new PolicyActivity();
    public Context context;
    public String agentCode = "";
    /**
     * Set by the language dialog just before sendReminders reads it.
     */
    public String language = "english";
    /**
     * Chosen by the menu action and passed to sendMessage with the recipients.
     */
    public boolean sendBySms = true;
    /**
     * Static, so the search listener and loadPolicies write to the same total view.
     */
    public static TextView totalText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_maturity);

        // Any failure here, such as a null action bar, is swallowed so the screen still loads
        // without the up arrow.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {

        }
        totalText = (TextView) findViewById(R.id.txtTotal);

        // A builder with no checks enabled yields an empty VM policy, which replaces any VM policy
        // set earlier in the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        policies = new ArrayList<MaturityItem>();
        // The database is opened by absolute path in read-write mode. If this fails, database
        // stays null and the query in loadPolicies fails into its catch, showing an error toast
        // instead of rows.
        try {
            String myPath = "/data/data/articulate.mitra.agentapp/databases/" + "datafile.sqlite";
            database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
            System.out.println("db open");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Callers must supply type and from. The non-reminder path also needs agentcode and,
        // unless from is next, a to value.
        fromDate = getIntent().getStringExtra("from");
        toDate = getIntent().getStringExtra("to");
        reportType = getIntent().getStringExtra("type");
        agentCode = getIntent().getStringExtra("agentcode");

        context = this;
        setTitle("Maturity Report");

        String sql = "";
        String[] sqlArgs = null;
        // For reminders, from holds a comma-separated list of exact dates rather than a range.
        // Each entry is trimmed, one pair of surrounding single quotes is removed, and one ? is
        // emitted per entry. So the input 'A', 'B' becomes the arguments A and B with the list
        // (?,?). The to extra and agentCode are not used on this path.
        if (reportType.equals("reminder")) {
            String[] dates = fromDate.split(",");
            StringBuilder placeholders = new StringBuilder();
            for (int k = 0; k < dates.length; k++) {
                String d = dates[k].trim();
                // The length check keeps a lone ' from reaching substring(1, 0), which would
                // throw.
                if (d.length() >= 2 && d.startsWith("'") && d.endsWith("'")) {
                    d = d.substring(1, d.length() - 1);
                }
                dates[k] = d;
                placeholders.append(k == 0 ? "?" : ",?");
            }
            sql = "Select distinct policies.PrimeKey, MemberName,PolicyNo,MaturityDate,Agency_Primekey,Address,FUPDate from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and MaturityDate in (" + placeholders + ") order by MaturityDate";
            sqlArgs = dates;
        } else {
            // from=next selects the whole current month. Calendar.MONTH is zero-based, hence the
            // +1, and a one-digit month is padded, so month 3 gives 03. The upper bound takes the
            // month's real last day, such as 30 or 31, from getActualMaximum.
            if (fromDate.equals("next")) {
                calendar = Calendar.getInstance();
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH) + 1;
                dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

                String day = dayOfMonth + "";
                String mnth = month + "";
                int dy = day.length();
                if (mnth.length() == 1) {
                    mnth = "0" + mnth;
                }
                // fromDate is left in day-month-year form here and is converted at the shared
                // formatIsoDate call after the branches, while toDate is converted in place.
                fromDate = "01-" + mnth + "-" + year;
                toDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH) + "-" + mnth + "-" + year;
                toDate = dataHelper.formatIsoDate(toDate);

            } else {
                // This case is checked on the to extra, and only when from is not next. The
                // calendar is moved one month ahead, which also rolls the year over after the last
                // month, and both bounds are built from that shifted calendar.
                if (toDate.equals("nexttonext")) {
                    calendar = Calendar.getInstance();
                    calendar.add(Calendar.MONTH, 1);


                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH) + 1;
                    dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                    String day = dayOfMonth + "";
                    String mnth = month + "";
                    int dy = day.length();
                    if (mnth.length() == 1) {
                        mnth = "0" + mnth;
                    }
                    fromDate = "01-" + mnth + "-" + year;

                    // These lines re-read the same shifted calendar, so toDate lands in the same
                    // month as fromDate.
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH) + 1;
                    dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

                    day = dayOfMonth + "";
                    mnth = month + "";
                    dy = day.length();
                    if (mnth.length() == 1) {
                        mnth = "0" + mnth;
                    }
                    toDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH) + "-" + mnth + "-" + year;
                    toDate = dataHelper.formatIsoDate(toDate);
                } else {
                    // Any other pair is an explicit range: to is converted here and from just
                    // after the branches.
                    toDate = dataHelper.formatIsoDate(toDate);
                }
            }
            // Runs for all three non-reminder cases, so fromDate reaches the query in the same
            // converted form as toDate.
            fromDate = dataHelper.formatIsoDate(fromDate);

            // An agent code longer than four characters restricts the report to that agency key.
            // Shorter codes, including an empty one, give the policies of every agency.
            if (agentCode.length() > 4) {
                sql = "Select distinct policies.PrimeKey, MemberName,PolicyNo,MaturityDate,Agency_Primekey,Address,FUPDate from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey ";
                sql = sql + " and Agency_Primekey=? ";
                sql = sql + " and MaturityDate between ? and ? order by MaturityDate";
                sqlArgs = new String[]{agentCode, fromDate, toDate};

            } else {
                sql = "Select distinct policies.PrimeKey, MemberName,PolicyNo,MaturityDate,Agency_Primekey,Address,FUPDate from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey";
                sql = sql + " and MaturityDate between ? and ? order by MaturityDate";
                sqlArgs = new String[]{fromDate, toDate};

            }
        }
        // The tail from ' where ' onward, including the order by, is kept so buildReport can
        // append it to its own select list and bind the same arguments. This works because each of
        // the three queries above contains ' where ' in lower case. For a range it is ' where
        // LA_Primekey=FamilyMemberMaster.PrimeKey and MaturityDate between ? and ? order by
        // MaturityDate'.
        listWhere = sql.substring(sql.indexOf(" where "));
        listArgs = sqlArgs;
        loadPolicies(sql, sqlArgs);

        floatingButton = (FloatingActionButton) findViewById(R.id.floatingActionButton);

        // Keeps the button drawn above the list.
        floatingButton.bringToFront();

        floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The table is rebuilt on each tap by buildReport, so it reflects the database at
                // that moment rather than the filtered rows on screen. Any failure, including one
                // from sharing, shows the exception text in a long toast.
                try {
                    ArrayList<PdfPTable> tables = new ArrayList<PdfPTable>();
                    tables.add(buildReport());
                    DataHelper.sharePdf("MaturityList.pdf", context, tables);
                } catch (Exception ex) {
                    Toast.makeText(context, ex.toString(), Toast.LENGTH_LONG).show();
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Entry point for a query with no ? placeholders; null arguments bind nothing.
     */
    public void loadPolicies(String sql) {
        loadPolicies(sql, null);
    }

    /**
     * Appends one MaturityItem per row to policies, which is not cleared first, then installs a
     * new adapter over that list. The total comes from getCount before iteration, so it shows the
     * full query size. Prefixing each column with an empty string turns a SQL NULL into the text
     * null rather than a Java null. On an exception, rows read so far stay in policies, no new
     * adapter is set and a short toast appears.
     */
    private void loadPolicies(String sql, String[] args) {
        try {
            Cursor cursor = database.rawQuery(sql, args);

            totalText.setText("Total Policies : " + cursor.getCount());

            while (cursor.moveToNext()) {
                // Column 4, Agency_Primekey, is passed twice, as the fifth and the eighth
                // argument; this order has to match the MaturityItem constructor.
                MaturityItem policy = new MaturityItem(
                        "" + cursor.getString(0),
                        "" + cursor.getString(1),
                        "" + cursor.getString(2),
                        "" + cursor.getString(3),
                        "" + cursor.getString(4),
                        "" + cursor.getString(5),
                        "" + cursor.getString(6),
                        "" + cursor.getString(4)
                );
                policies.add(policy);
            }

            policyAdapter = new MaturityAdapter(policies, context);
            recyclerView.setAdapter(policyAdapter);

        } catch (Exception ex) {
            Toast.makeText(this, "ERROR : " + ex.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_sendwhatsapp:
                sendBySms = false;
                showLanguageDialog();
                return true;
            case R.id.action_sendsms:
                sendBySms = true;
                showLanguageDialog();
                return true;
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds one pre-checked contact per loaded policy. It reads policies rather than the
     * search-filtered list, so a search does not narrow who is messaged. Any exception abandons
     * the whole batch and is passed to AppUtils.showError.
     */
    public static void sendReminders(ReportMaturity activity) {
        try {
            ArrayList<ContactsModel> recipients = new ArrayList<ContactsModel>();
            String message = "";

            String query;
            // Runs once per loaded policy, so the recipient list has the same size and order as
            // policies. With no policies, an empty list is still serialised as [] and handed to
            // sendMessage.
            for (int i = 0; i < activity.policies.size(); i++) {
                MaturityItem maturityItem = activity.policies.get(i);

                String name = maturityItem.name;
                String date = PolicyActivity.convertDateToDisplay(maturityItem.maturityDate);

                String agentName = activity.reportHelper.queryString(activity.database, "select Name from Letterhead");
                String agentPhoneNo = activity.reportHelper.queryString(activity.database, "select MobileNumber from Letterhead");

                // language is tested with contains, so any value holding english picks the English
                // template and every other value, including hindi, gets the Hindi one. Both
                // templates end with the Letterhead name and mobile number as the signature.
                if (activity.language.contains("english")) {
                    message = "*Maturity Reminder*\n\n" +
                            "Respected " + maturityItem.name + ",\n" +
                            "your LIC Policy No " + maturityItem.policyNo + " will due for Maturity Benefit on " + PolicyActivity.convertDateToDisplay(maturityItem.maturityDate) + ".\n\n" +
                            "Please contact for more details\n\n" +
                            "Regards\n" + activity.reportHelper.queryString(activity.database, "select Name from Letterhead") + "\n" + activity.reportHelper.queryString(activity.database, "select MobileNumber from Letterhead");
                } else {
                    // Uses the same fields as the English text: member name, policy number and the
                    // maturity date in display form, then the Letterhead signature.
                    message = "*परिपक्वता रिमाइंडर*\n\n" +
                            "आदरणीय " + maturityItem.name + "," +
                            "\nआपकी एलआईसी पॉलिसी संख्या " + maturityItem.policyNo + " तारीख " + PolicyActivity.convertDateToDisplay(maturityItem.maturityDate) + " को परिपक्वता लाभ के लिए देय होगा .\n\n" +
                            "कृपया और जानकारी के लिए संपर्क करें\n\n" +
                            "सादर\n" + activity.reportHelper.queryString(activity.database, "select Name from Letterhead") + "\n" + activity.reportHelper.queryString(activity.database, "select MobileNumber from Letterhead");
                }

                // The mobile number comes from joining the life assured's member row to the policy
                // with this policy number; queryString yields a single value from the result.
                query = "Select MobileNo from FamilyMemberMaster,Policies where LA_Primekey=FamilyMemberMaster.Primekey and Policyno='" + maturityItem.policyNo + "'";
                String mobile = activity.reportHelper.queryString(activity.database, query);

                ContactsModel contact = new ContactsModel();
                contact.setContact(mobile);
                contact.setDetails(message);
                // Every recipient starts out checked.
                contact.setIscheck(true);
                recipients.add(contact);
            }

            String rec = "";
            Gson serializer = new Gson();
            // Recipients reach sendMessage as one JSON string rather than a list, together with
            // the sendBySms flag chosen from the menu.
            rec = serializer.toJson(recipients);

            PolicyActivity.sendMessage(activity.context, activity.sendBySms, rec, "Maturity Msg");
        } catch (Exception ex) {
            AppUtils.showError(ex, activity.context, 1);
        }
    }

    /**
     * Shows the two-choice language picker. setCancelable(true) overrides the earlier false, so
     * the user can back out, and then nothing is sent. Picking a language stores it in the field
     * read by sendReminders, closes the dialog and sends at once. A failure while building the
     * dialog is only logged.
     */
    public final void showLanguageDialog() {
        try {
            final AlertDialog.Builder alertLang = new AlertDialog.Builder(context);
            alertLang.setCancelable(false);

            LayoutInflater inflater = getLayoutInflater();

            View v = inflater.inflate(R.layout.alertdialog_langauges, null);
            LinearLayout eng = (LinearLayout) v.findViewById(R.id.english1);
            LinearLayout hindi = (LinearLayout) v.findViewById(R.id.hindi);

            alertLang.setView(v);

            alertLang.setCancelable(true);
            final AlertDialog show = alertLang.create();
            eng.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    language = "english";
                    show.dismiss();
                    sendReminders(ReportMaturity.this);
                }
            });
            hindi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    language = "hindi";
                    show.dismiss();
                    sendReminders(ReportMaturity.this);
                }
            });
            show.show();
        } catch (Exception ex) {
            Log.e("Language!!!: ", ex.getMessage());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main2, menu);
        MenuItem searchItem = menu.findItem(R.id.search);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // has already happened on each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                MaturityAdapter adapter = policyAdapter;
                // Query and fields are lower-cased with the same default locale, so matching
                // ignores case: typing ab matches a name containing AB.
                String text = newText.toLowerCase(Locale.getDefault());
                // items is rebuilt from originalItems on every change; an empty query restores
                // the full list.
                adapter.items.clear();
                if (text.length() == 0) {
                    adapter.items.addAll(adapter.originalItems);
                } else {
                    // match on name, policy number or address
                    for (MaturityItem item : adapter.originalItems) {
                        // The else-if chain adds each item at most once, even when several fields
                        // match. An item whose field access throws, such as a null field, is
                        // skipped instead of ending the filter.
                        try {
                            if (item.name.toLowerCase(Locale.getDefault()).contains(text)) {
                                adapter.items.add(item);
                            } else if (item.policyNo.toLowerCase(Locale.getDefault()).contains(text)) {
                                adapter.items.add(item);
                            } else if (item.address.toLowerCase(Locale.getDefault()).contains(text)) {
                                adapter.items.add(item);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                // The total now shows the filtered count, whereas loadPolicies shows the full
                // query size.
                totalText.setText("Total Policies : " + adapter.items.size());
                adapter.notifyDataSetChanged();
                return false;
            }
        });

        return true;
    }

    /**
     * The where clause and arguments of the list query, which the PDF query reuses so that it
     * holds the same policies.
     */
    public String listWhere;
    /**
     * Each branch in onCreate sets non-null arguments, one per ? in listWhere, so the counts stay
     * in step.
     */
    public String[] listArgs;

    /**
     * Builds the PDF table from its own connection, with the filter of the list.
     */
    public PdfPTable buildReport() {
        // Eleven relative widths, one per column. The header and each data row add eleven cells in
        // the same order, so each row fills the table.
        float dimensions[] = {4, 8, 8, 14, 17, 10, 8, 8, 6, 10, 10};
        PdfPTable table = new PdfPTable(dimensions);
        table.setWidthPercentage(100);
        PdfPCell cell;
        cell = new PdfPCell(new Phrase(new Phrase("Maturity Report", AppUtils.coloredFont(61, 81, 181, "Helvetica-Bold", 12))));
        cell.setVerticalAlignment(5);
        cell.setPadding(5);
        cell.setHorizontalAlignment(1);
        cell.setUseAscender(true);
        cell.setColspan(12);
        cell.setPadding(10);
        table.addCell(cell);
        // Column indices here differ from the list query: 0 name, 1 policy number, 2 DOC, 3 to 5
        // Plan, Term and PPT, 6 SA, 7 TotalPremium, 8 MaturityDate, 9 PayMode, 10 MobileNo, 11
        // Address. Appending listWhere gives the same join, filter, arguments and order as the
        // list.
        String sql = "Select MemberName,PolicyNo,DOC,Plan,Term,PPT,SA,TotalPremium,MaturityDate,PayMode,MobileNo,Address from policies,FamilyMemberMaster" + listWhere;
        // A separate connection is opened here instead of reusing the database field.
        Cursor cursor = SQLiteDatabase.openDatabase("/data/data/articulate.mitra.agentapp/databases/" + "datafile.sqlite", null, 0).rawQuery(sql, listArgs);
        cell.setColspan(10);
        int count = cursor.getCount();
        cell.setRowspan(count + 1);

        cell = new PdfPCell(new Phrase("SrNo", FontFactory.getFont("Helvetica-Bold", 8)));
        cell.setVerticalAlignment(5);
        cell.setPadding(5);
        cell.setHorizontalAlignment(1);
        cell.setUseAscender(true);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("PolicyNo", FontFactory.getFont("Helvetica-Bold", 8)));
        cell.setVerticalAlignment(5);
        cell.setPadding(5);
        cell.setHorizontalAlignment(1);
        cell.setUseAscender(true);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Maturity Date", FontFactory.getFont("Helvetica-Bold", 8)));
        cell.setVerticalAlignment(5);
        cell.setPadding(5);
        cell.setHorizontalAlignment(1);
        cell.setUseAscender(true);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Name", FontFactory.getFont("Helvetica-Bold", 8)));
        cell.setVerticalAlignment(5);
        cell.setPadding(5);
        cell.setHorizontalAlignment(1);
        cell.setUseAscender(true);
        table.addCell(cell);


        cell = new PdfPCell(new Phrase("Address", FontFactory.getFont("Helvetica-Bold", 8)));
        cell.setVerticalAlignment(5);
        cell.setPadding(5);
        cell.setHorizontalAlignment(1);
        cell.setUseAscender(true);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Mobile No", FontFactory.getFont("Helvetica-Bold", 8)));
        cell.setVerticalAlignment(5);
        cell.setPadding(5);
        cell.setHorizontalAlignment(1);
        cell.setUseAscender(true);
        table.addCell(cell);


        cell = new PdfPCell(new Phrase("DOC", FontFactory.getFont("Helvetica-Bold", 8)));
        cell.setVerticalAlignment(5);
        cell.setPadding(5);
        cell.setHorizontalAlignment(1);
        cell.setUseAscender(true);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("P/T/P", FontFactory.getFont("Helvetica-Bold", 8)));
        cell.setVerticalAlignment(5);
        cell.setPadding(5);
        cell.setHorizontalAlignment(1);
        cell.setUseAscender(true);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Mode", FontFactory.getFont("Helvetica-Bold", 8)));
        cell.setVerticalAlignment(5);
        cell.setPadding(5);
        cell.setHorizontalAlignment(1);
        cell.setUseAscender(true);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Premium", FontFactory.getFont("Helvetica-Bold", 8)));
        cell.setVerticalAlignment(5);
        cell.setPadding(5);
        cell.setHorizontalAlignment(1);
        cell.setUseAscender(true);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("SA", FontFactory.getFont("Helvetica-Bold", 8)));
        cell.setVerticalAlignment(5);
        cell.setPadding(5);
        cell.setHorizontalAlignment(1);
        cell.setUseAscender(true);
        table.addCell(cell);


        // Running serial number for the first column, starting at 1.
        int i = 1;
        // With no rows, only the title and header cells are added.
        if (count > 0) {
            String PTP = "";
            while (cursor.moveToNext()) {
                String Name = cursor.getString(0);

                cell = new PdfPCell(new Phrase("" + i, FontFactory.getFont("Helvetica", 9)));
                cell.setVerticalAlignment(5);
                cell.setPadding(5);
                cell.setHorizontalAlignment(0);
                cell.setUseAscender(true);
                table.addCell(cell);

                //policyno
                cell = new PdfPCell(new Phrase(cursor.getString(1), FontFactory.getFont("Helvetica", 9)));
                cell.setVerticalAlignment(5);
                cell.setPadding(5);
                cell.setHorizontalAlignment(0);
                cell.setUseAscender(true);
                table.addCell(cell);

                // Row cells are added in header order, so cursor columns are read out of select
                // order; MaturityDate, index 8, comes third.
                cell = new PdfPCell(new Phrase(PolicyActivity.convertDateToDisplay(cursor.getString(8)), FontFactory.getFont("Helvetica", 9)));
                cell.setVerticalAlignment(5);
                cell.setPadding(5);
                cell.setHorizontalAlignment(0);
                cell.setUseAscender(true);
                table.addCell(cell);

                //name
                cell = new PdfPCell(new Phrase(Name, FontFactory.getFont("Helvetica", 9)));
                cell.setVerticalAlignment(5);
                cell.setPadding(5);
                cell.setHorizontalAlignment(0);
                cell.setUseAscender(true);
                table.addCell(cell);


                cell = new PdfPCell(new Phrase(cursor.getString(11), FontFactory.getFont("Helvetica", 9)));
                cell.setVerticalAlignment(5);
                cell.setPadding(5);
                cell.setHorizontalAlignment(0);
                cell.setUseAscender(true);
                table.addCell(cell);

                cell = new PdfPCell(new Phrase(cursor.getString(10), FontFactory.getFont("Helvetica", 9)));
                cell.setVerticalAlignment(5);
                cell.setPadding(5);
                cell.setHorizontalAlignment(0);
                cell.setUseAscender(true);
                table.addCell(cell);

                cell = new PdfPCell(new Phrase(PolicyActivity.convertDateToDisplay(cursor.getString(2)), FontFactory.getFont("Helvetica", 9)));
                cell.setVerticalAlignment(5);
                cell.setPadding(5);
                cell.setHorizontalAlignment(0);
                cell.setUseAscender(true);
                table.addCell(cell);

                //ptp
                PTP = cursor.getString(3) + "/" + cursor.getString(4) + "/" + cursor.getString(5);
                cell = new PdfPCell(new Phrase(PTP, FontFactory.getFont("Helvetica", 9)));
                cell.setVerticalAlignment(5);
                cell.setPadding(5);
                cell.setHorizontalAlignment(0);
                cell.setUseAscender(true);
                table.addCell(cell);

                cell = new PdfPCell(new Phrase(cursor.getString(9), FontFactory.getFont("Helvetica", 9)));
                cell.setVerticalAlignment(5);
                cell.setPadding(5);
                cell.setHorizontalAlignment(0);
                cell.setUseAscender(true);
                table.addCell(cell);


                // Premium and then SA both pass through formatPolicyNumber before display,
                // matching the last two headers.
                cell = new PdfPCell(new Phrase(reportHelper.formatPolicyNumber(cursor.getString(7)), FontFactory.getFont("Helvetica", 9)));
                cell.setVerticalAlignment(5);
                cell.setPadding(5);
                cell.setHorizontalAlignment(0);
                cell.setUseAscender(true);
                table.addCell(cell);

                cell = new PdfPCell(new Phrase(reportHelper.formatPolicyNumber(cursor.getString(6)), FontFactory.getFont("Helvetica", 9)));
                cell.setVerticalAlignment(5);
                cell.setPadding(5);
                cell.setHorizontalAlignment(0);
                cell.setUseAscender(true);
                table.addCell(cell);

                i++;
            }
        }
        return table;
    }

}
