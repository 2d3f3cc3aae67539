/*
 * Lists rows of the BUSINESSCONTACT table from the app's SQLite database, either all of them or
 * only those whose birthday, anniversary or follow-up falls on one month and day, chosen by the
 * intent's type and from extras. onCreate opens the database, builds the SQL for the chosen mode
 * and calls loadContacts, which fills a ProspectAdapter. onResume rebuilds and reruns the same
 * query so the list is current whenever the screen returns. The menu's search view filters the
 * adapter in memory, and the export label writes every contact to an .xls sheet with Apache POI.
 */
package articulate.mitra.agentapp;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.DataHelper;
import app.data.PolicyActivity;
import app.policy.model.PolicyDetail;
import app.policy.ui.ProspectAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;

public class BusinessContactView extends AppCompatActivity {

	public Context context;
	public SQLiteDatabase db;
	public TextView exportButton, reminderText;
	public String fromDate;

	public RecyclerView recyclerView;
	public ProspectAdapter adapter;
	/**
	 * Static, so it is shared by every instance of this screen; onResume reads it again from the
	 * intent before use.
	 */
	public static String reminderType;

	/**
	 * Backing list for ProspectAdapter; loadContacts clears and refills it on each query.
	 */
	public ArrayList<PolicyDetail> contacts;

	public BusinessContactView() {
		new DataHelper(this);
		contacts = new ArrayList<PolicyDetail>();
		new PolicyActivity();
	}
	public FloatingActionButton addContact;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.businesscontactview);
		context=this;
		
		try{
			Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
			
		}catch(Exception e){
			
		}
		// Expected to start with a date shaped yyyy-MM-dd: the reminder queries take substring(5,
		// 10), its MM-dd part, and throw StringIndexOutOfBoundsException if it is shorter than ten
		// characters.
		fromDate=getIntent().getStringExtra("from");
		getIntent().getStringExtra("to");
		// Must be non-null, since the equals calls below would throw NullPointerException; any
		// value other than the three reminder codes selects the full list.
		reminderType=getIntent().getStringExtra("type");

		exportButton=(TextView)findViewById(R.id.button7);
		recyclerView=(RecyclerView)findViewById(R.id.recyclerView);
		this.reminderText=findViewById(R.id.txtShowReminder);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

		try
		{
			// Path inside the app's private data directory; if the open fails, db stays null and
			// the query in loadContacts fails into its error toast.
			String destPath = "/data/data/articulate.mitra.agentapp/databases/" + "datafile.sqlite";
			db = SQLiteDatabase.openDatabase(destPath, null, SQLiteDatabase.OPEN_READWRITE);
			System.out.println("db open");

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		addContact=findViewById(R.id.floatingActionButton1);
		String query="";
		// strftime('%m-%d', DOB) drops the year, and both bounds are the same MM-dd, so only
		// contacts whose birthday falls on that month and day match, whatever the year; DOB values
		// SQLite's date functions cannot parse give NULL and never match.
		if(reminderType.equals("Breminder")){
			reminderText.setVisibility(View.GONE);
			this.addContact.hide();
			setTitle("Birthday Reminders");
			query="Select SRNO,BUSINESSNAME,BUSINESSNUMBER,DOB,DOW,NEXTFOLLOWUP,DESCRIPTION from BUSINESSCONTACT "+ "where " +
					" strftime('%m-%d', DOB) between '" +
					fromDate.substring(5, 10) +
					"' and '"+fromDate.substring(5, 10)+"' "  +
					" order by DOB ASC";
		
		}else if(reminderType.equals("Areminder")){
			reminderText.setVisibility(View.GONE);
			this.addContact.hide();
			setTitle("Anniversary Reminders");
			// Same one-day month and day match as the birthday query, applied to DOW and sorted by
			// it.
			query="Select SRNO,BUSINESSNAME,BUSINESSNUMBER,DOB,DOW,NEXTFOLLOWUP,DESCRIPTION from BUSINESSCONTACT "+ "where " +
					" strftime('%m-%d', DOW) between '" +
					fromDate.substring(5, 10) +
					"' and '"+fromDate.substring(5, 10)+"' "  +
					" order by DOW ASC";

		}
		else if(reminderType.equals("Freminder")){
			reminderText.setVisibility(View.GONE);
			this.addContact.hide();
			setTitle("Followup Reminders");
			// Same one-day match again, this time on NEXTFOLLOWUP.
			query="Select SRNO,BUSINESSNAME,BUSINESSNUMBER,DOB,DOW,NEXTFOLLOWUP,DESCRIPTION from BUSINESSCONTACT "+ "where " +
					" strftime('%m-%d', NEXTFOLLOWUP) between '" +
					fromDate.substring(5, 10) +
					"' and '"+fromDate.substring(5, 10)+"' "  +
					" order by NEXTFOLLOWUP ASC";

		}else {
			// No filter and no order: every contact is listed, and only this mode shows the
			// reminder link and the add button.
			query="Select SRNO,BUSINESSNAME,BUSINESSNUMBER,DOB,DOW,NEXTFOLLOWUP,DESCRIPTION from BUSINESSCONTACT";
			reminderText.setVisibility(View.VISIBLE);
				this.addContact.show();
				setTitle("Prospective Client");

		}

		// On first launch onResume runs right after onCreate and loads the list again, so the
		// query runs twice.
		this.loadContacts(query);

		this.addContact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(BusinessContactView.this,ProspectEntry.class);
				// Opens ProspectEntry with SRNO set to "0" instead of a row number taken from the
				// list.
				i.putExtra("SRNO", "0");
				startActivity(i);
			}
		});

		this.reminderText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(BusinessContactView.this,RemindersList.class));
			}
		});

		this.exportButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Becomes true only after the workbook has been written, and decides which toast
				// is shown.
				boolean x = false;

				HSSFWorkbook xlWb = new HSSFWorkbook();
				// throws IllegalArgumentException if a sheet of this name already exists
				HSSFSheet newXLSheet = xlWb.createSheet("Articulate Mitra App");

				// Row 0 holds the headers; the cursor row at position n goes to sheet row n + 1.
				HSSFRow row = newXLSheet.createRow(0);
				Cell c = null;
				c = row.createCell(0);
				c.setCellValue("SRNO");

				c = row.createCell(1);
				c.setCellValue("CUSTOMERNAME");

				c = row.createCell(2);
				c.setCellValue("CUSTOMERMOBILE");


				c = row.createCell(3);
				c.setCellValue("BIRTHDATE");

				c = row.createCell(4);
				c.setCellValue("FOLLOWUPDATE");

				c = row.createCell(5);
				c.setCellValue("DESCRIPTION");

				// Always exports the whole table, ignoring the current reminder mode and search
				// text; DOW is not selected, so column 3 is DOB and column 4 is NEXTFOLLOWUP,
				// matching the header names.
				String qu = "Select SRNO,BUSINESSNAME,BUSINESSNUMBER,DOB,NEXTFOLLOWUP,DESCRIPTION from BUSINESSCONTACT";
				Cursor cursor = db.rawQuery(qu, null);


				// An empty table skips writing entirely, leaving x false so the not-exported
				// message is shown.
				if (cursor.getCount() != 0) {
					cursor.moveToFirst();
					while (!cursor.isAfterLast()) {

						row = newXLSheet.createRow(1 + cursor.getPosition());
						c = row.createCell(0);
						c.setCellValue(cursor.getString(0));

						c = row.createCell(1);
						c.setCellValue(cursor.getString(1));

						c = row.createCell(2);
						c.setCellValue(cursor.getString(2));


						c = row.createCell(3);
						c.setCellValue(cursor.getString(3));

						c = row.createCell(4);
						c.setCellValue(cursor.getString(4));

						c = row.createCell(5);
						c.setCellValue(cursor.getString(5));

						cursor.moveToNext();
					}
					cursor.close();

					try {
						// The file goes into an Articulate_Mitra folder under DataHelper's storage
						// directory, and an existing prospective_client.xls is deleted first so
						// the new workbook replaces it.
						String extstorage = DataHelper.getStorageDir().getAbsolutePath();

						File folder = new File(extstorage  + "/Articulate_Mitra");

						if(!folder.exists()) folder.mkdirs();


						File folder1 = new File(extstorage + "/Articulate_Mitra");
						File fi = new File(folder1, "prospective_client.xls");
						if(fi.exists()){
							try{
								fi.delete();
							}catch(Exception e){

							}
						}



						FileOutputStream output_file = new FileOutputStream(fi);

						xlWb.write(output_file);
						xlWb.close();

						// Any exception while creating the folder or writing the file is swallowed
						// and leaves x false.
						x = true;
					} catch (Exception ex) {
					}
				}

				String message="Data Not Exported..";
				if(x){
					message="Data Exported at InternalStorage/Articulate_Mitra/prospective_client.xls";
				}

				Toast.makeText(BusinessContactView.this, message, Toast.LENGTH_LONG).show();


			}
		});

	}
	/**
	 * Replaces the contents of contacts with the rows of query, which must select seven columns in
	 * the order PolicyDetail's constructor takes them, then sets a fresh ProspectAdapter on the
	 * list. Any failure, including a null db, is shown as an error toast and no new adapter is
	 * set.
	 */
	public void loadContacts(String query){

		try{
			contacts.clear();
			Cursor rs = db.rawQuery(query, null);
			while(rs.moveToNext()){
				if(rs.isAfterLast()) break;
				contacts.add(new PolicyDetail(rs.getString(0),rs.getString(1),rs.getString(2),rs.getString(3),rs.getString(4),rs.getString(5),rs.getString(6)));
			}

			adapter=new ProspectAdapter(contacts,context);
			recyclerView.setAdapter(adapter);
		}catch(Exception e){
			Toast.makeText(BusinessContactView.this, "ERROR : "+e.toString(),Toast.LENGTH_SHORT).show();
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);

		
		// Failures while wiring the search view, such as a null action view, are ignored so the
		// menu still shows.
		try {
				// Get the SearchView and set the searchable configuration
			 MenuItem searchItem = menu.findItem(R.id.search);
		        SearchView searchView = (SearchView) searchItem.getActionView();
		        // Assumes current activity is the searchable activity
		        searchView.setSearchableInfo(((SearchManager) getSystemService(Context.SEARCH_SERVICE)).getSearchableInfo(getComponentName()));
		        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

		            @Override
		            public boolean onQueryTextChange(String text) {

		            	// Filters in memory: items is cleared and rebuilt from originalItems on
		            	// each text change, so narrowing or widening the text never needs a new
		            	// query.
		            	ProspectAdapter prospectAdapter = BusinessContactView.this.adapter;
		            	String lowerText = text.toLowerCase(Locale.getDefault());
		            	prospectAdapter.items.clear();
		            	// Empty text restores the full list held in originalItems.
		            	if (lowerText.length() == 0) {
		            		prospectAdapter.items.addAll(prospectAdapter.originalItems);
		            	} else {
		            		// matches on name and on number
		            		for (PolicyDetail contact : prospectAdapter.originalItems) {
		            			// A null agentCode throws before either check and skips the
		            			// contact; a null name only skips the second check.
		            			try {
		            				if (contact.agentCode.toLowerCase(Locale.getDefault()).contains(lowerText)) {
		            					prospectAdapter.items.add(contact);
		            				}
		            				if (contact.name.toLowerCase(Locale.getDefault()).contains(lowerText)) {
		            					prospectAdapter.items.add(contact);
		            				}
		            			} catch (Exception e) {
		            			}
		            		}
		            	}
		            	prospectAdapter.notifyDataSetChanged();

		                // Returning false leaves default handling of the change to the SearchView.
		                return false;
		            }

		            @Override
		            public boolean onQueryTextSubmit(String text) {
		                return false;
		            }
		        });
		} catch (Exception e) {
			
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// The home arrow closes the screen; any other item is passed to the superclass.
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			break;
		
	
		default:
			return super.onOptionsItemSelected(item);
			
		
		}
		return true;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the type so the static field matches this screen's own intent; fromDate still
		// comes from onCreate.
		reminderType=getIntent().getStringExtra("type");

		String query="";
		if(reminderType.equals("Breminder")){
			reminderText.setVisibility(View.GONE);
			this.addContact.hide();
			setTitle("Birthday Reminders");
			 query="Select SRNO,BUSINESSNAME,BUSINESSNUMBER,DOB,DOW,NEXTFOLLOWUP,DESCRIPTION from BUSINESSCONTACT "+ "where " +
					" strftime('%m-%d', DOB) between '" +
					fromDate.substring(5, 10) +
					"' and '"+fromDate.substring(5, 10)+"' "  +
					" order by DOB ASC";

		}else if(reminderType.equals("Areminder")){
			reminderText.setVisibility(View.GONE);
			this.addContact.hide();
			setTitle("Anniversary Reminders");
			query="Select SRNO,BUSINESSNAME,BUSINESSNUMBER,DOB,DOW,NEXTFOLLOWUP,DESCRIPTION from BUSINESSCONTACT "+ "where " +
					" strftime('%m-%d', DOW) between '" +
					fromDate.substring(5, 10) +
					"' and '"+fromDate.substring(5, 10)+"' "  +
					" order by DOW ASC";

		}
		else if(reminderType.equals("Freminder")){
			reminderText.setVisibility(View.GONE);
			this.addContact.hide();
			setTitle("Followup Reminders");
			query="Select SRNO,BUSINESSNAME,BUSINESSNUMBER,DOB,DOW,NEXTFOLLOWUP,DESCRIPTION from BUSINESSCONTACT "+ "where " +
					" strftime('%m-%d', NEXTFOLLOWUP) between '" +
					fromDate.substring(5, 10) +
					"' and '"+fromDate.substring(5, 10)+"' "  +
					" order by NEXTFOLLOWUP ASC";

		}else {
			// Because onResume runs after onCreate, this title replaces "Prospective Client"; the
			// add button and reminder link keep the visibility onCreate gave them.
			setTitle("Followup Manager");

			 query="Select SRNO,BUSINESSNAME,BUSINESSNUMBER,DOB,DOW,NEXTFOLLOWUP,DESCRIPTION from BUSINESSCONTACT";

		}

	// Reruns the query each time the screen returns to the foreground, picking up rows changed
	// while another screen was shown.
	this.loadContacts(query);

}
}
