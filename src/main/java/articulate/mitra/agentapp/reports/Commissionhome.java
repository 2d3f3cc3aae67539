/*
 * Lets the user pick an agency login, a month and paid or pending options, then opens
 * Commissionrate with those choices. Commission rates live in a local Commissions table. On submit
 * the table is used directly when it has more than 100 rows. Otherwise fetchCommissions downloads
 * the rates with Retrofit, replaces the table contents and opens the rate screen once the row
 * count passes 100. The database handle, the widgets and context are shared fields that the click
 * handler and the asynchronous callback both read.
 */
package articulate.mitra.agentapp.reports;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import app.data.ApiService;
import app.data.PolicyActivity;

import articulate.mitra.agentapp.R;

import androidx.appcompat.app.AppCompatActivity;

import app.util.helper.BitmapUtils;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class Commissionhome extends AppCompatActivity {

	/**
	 * Holds the activity so the click listener and Retrofit callback can build toasts, intents,
	 * dialogs and preferences from inner classes.
	 */
	public Context context;
	public SQLiteDatabase database;
	public Button submitButton;
	public RadioButton lastMonth,currentMonth,nextMonth;
	public Spinner agencySpinner;
	public ArrayAdapter<String> adapter = null;
	public ArrayList<String> agencies;
	public CheckBox paidCheck,pendingCheck;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_commission_entry);
		setTitle("Select Commission Type");

		// permitAll lifts StrictMode thread checks, so disk and network work on the main thread is
		// not flagged here.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		lastMonth = (RadioButton) findViewById(R.id.lastmonth);
		currentMonth = (RadioButton) findViewById(R.id.currentmonth);
		nextMonth = (RadioButton) findViewById(R.id.nextmonth);
		agencySpinner = (Spinner) findViewById(R.id.spAgencyname);
		paidCheck = (CheckBox) findViewById(R.id.cb_Paid);
		pendingCheck = (CheckBox) findViewById(R.id.cb_Pending);
		submitButton = (Button) findViewById(R.id.btnSubmitPolicy);
		RadioGroup rg = (RadioGroup) findViewById(R.id.RadioGroup1);

		context = this;

		try
		{
			// getSupportActionBar may return null; requireNonNull then throws, the empty catch
			// swallows it, and the screen just has no up arrow.
			Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
		}catch (Exception e) { }
		

		try 
		{ 
			// On failure database stays null, so the later rawQuery calls throw and fall into
			// their catch blocks.
			database = SQLiteDatabase.openDatabase("/data/data/articulate.mitra.agentapp/databases/" + "datafile.sqlite",null, SQLiteDatabase.OPEN_READWRITE);
			System.out.println("db open");
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}


		ArrayList<String> temp = new ArrayList<String>();
		try{
			String getQuerry="Select Distinct LoginID from AGENTLOGIN ";
			Cursor c = database.rawQuery(getQuerry, null);
			// The placeholder is added only after rawQuery returns, so a failed query leaves the
			// spinner with no entries at all.
			temp.add("Select Your Agency");
			if(c != null){
				if (c.moveToFirst()) {
					// Walks getCount rows from the first, moving forward once per entry after
					// reading column 0.
					for (int i = 0; i < c.getCount(); i++) {
						temp.add(c.getString(0));
						c.moveToNext();
					}
				}
				c.close();
			}
		}
		catch (Exception e) { System.out.println("Err"+e); }

		agencies = temp;
		adapter = new ArrayAdapter<String>(Commissionhome.this,android.R.layout.simple_spinner_item, agencies);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		agencySpinner.setAdapter(adapter);
		agencySpinner.setSelection(0);

		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean flag = false;
				// Index 0 is the placeholder, so the agency check comes first; the paid/pending
				// check is reached only when a real agency is chosen.
				if(agencySpinner.getSelectedItemPosition() == 0){
					Toast.makeText(context, "Please select your Agency first!!!", Toast.LENGTH_SHORT).show();
				}else if(pendingCheck.isChecked() || paidCheck.isChecked()){
					flag = true;
				}else{
					Toast.makeText(context, "Select At-least one method from Paid/Pending!!!", Toast.LENGTH_SHORT).show();
				}
				if(flag) {

					// Use the stored rates if the table is already filled, else download them
					try{
						String getQuerry="Select * from Commissions ";
						Cursor c = database.rawQuery(getQuerry, null);
						if(c != null){
							// The table counts as filled only above 100 rows: 100 rows triggers a
							// download, 101 opens the rates.
							if(c.getCount()> 100){
								openCommissionRates();
							}
							else{
								fetchCommissions();
							}
							c.close();
					}
				}
				catch (Exception e) {
					// Any error, such as the Commissions table not existing yet, leads to a
					// download.
					fetchCommissions();
				}
				}
			}
		});
	}

	public final void openCommissionRates() {

		try{
			// The selected spinner text is the LoginID chosen above; a failure anywhere in this
			// method is silently ignored.
			String agentName = agencySpinner.getSelectedItem().toString().trim();
			boolean isPaid = paidCheck.isChecked();
			boolean isPending = pendingCheck.isChecked();

			// Later checks override earlier ones; with no month checked, monthType stays 0, the
			// last-month value.
			int monthType = 0;
			if(lastMonth.isChecked()){
				monthType = 0;
			}
			if(currentMonth.isChecked()){
				monthType = 1;
			}
			if(nextMonth.isChecked()){
				monthType = 2;
			}

			Intent intent = new Intent(context, Commissionrate.class);
			intent.putExtra("agentcode", agentName);
			intent.putExtra("ispaid", isPaid);
			intent.putExtra("ispending", isPending);
			intent.putExtra("monthtype", monthType);
			startActivity(intent);

		}catch(Exception e) { }
	}
	/**
	 * Does nothing when isInternetAvailable reports no connection.
	 */
	public final void fetchCommissions() {
		final PolicyActivity dataAccess = new PolicyActivity();
		boolean isInternet = dataAccess.isInternetAvailable(context);

		if(isInternet){

			final ProgressDialog progressDialog = new ProgressDialog(context);
			progressDialog.setMessage("Please wait..");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCancelable(false);
			progressDialog.show();
			try{
				SharedPreferences sp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
				// Reads the stored keys "why", "token", "your" and "ask"; any of them may be null
				// when never saved.
				String userName = sp.getString("why", null);
				String token = sp.getString("token", null);
				String strAnswer1 = sp.getString("your", null);
				String strAnswer2 = sp.getString("ask", null);

				// The key joins "ask" before "your", in that order, and goes to buildRetrofit
				// together with the context.
				String key = strAnswer2+strAnswer1;
				ApiService service = BitmapUtils.buildRetrofit(key, context).create(ApiService.class);
				Call<ResponseBody> call = service.getCommissionRate("Bearer "+token, userName);
				// enqueue returns at once; the dialog stays up until one of the callback paths
				// dismisses it.
				call.enqueue(new Callback<ResponseBody>() {

					@Override
					public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

						if(response.isSuccessful()){
							try{
								JSONArray jArray = null;
								String result = response.body().string();

								JSONObject jObj = new JSONObject(result);
								String status = jObj.getString("status");
								String message = jObj.getString("message");
								// status and message are compared as strings, so the body must
								// carry status "true" and message "success".
								if(status.equals("true")){
									if(message.equals("success")){

										String strData = jObj.getString("data");
										if(!(strData.equals("null"))){
											jArray = new JSONArray(strData);
											// At least two entries are required; an array of one
											// entry is dropped and only the dialog is dismissed.
											if(jArray.length()>1){

												try{
													// Creation fails when the table already exists, and
													// the empty catch lets the refill proceed.
													database.execSQL("CREATE TABLE Commissions (planno TEXT,crid TEXT,frmTerm TEXT,toTerm TEXT,firstyear TEXT,secoundyear TEXT,fourthyear TEXT,lastyear TEXT,bonusComn TEXT,remarks TEXT)");
												}
												catch (Exception e) { }

												try{
													// Old rows are cleared first, so each successful
													// download replaces the rates rather than adding to
													// them.
													database.execSQL("Delete From Commissions");
													for(int i =0;i<jArray.length();i++){
														JSONObject json = jArray.getJSONObject(i);
														String crid = json.getString("CRId");
														String planno = json.getString("PlanNo");
														String frmTerm = json.getString("ppt1");
														String toTerm = json.getString("ppt2");
														String firstyear = json.getString("FirstYear");
														String secoundyear = json.getString("SecondYear");
														String fourthyear = json.getString("FouthYear");
														String lastyear = json.getString("LastYear");
														String bonusComn = json.getString("Bonus");
														String remarks = json.getString("Remark");

														// Columns are listed by name, so the placeholder
														// order only has to match the values array below,
														// not the table layout.
														String getCommisionQry="insert into Commissions (planno, crid, frmTerm, toTerm, firstyear, secoundyear, remarks, fourthyear, bonusComn, lastyear) "+
																"values(?,?,?,?,?,?,?,?,?,?)";

														database.execSQL(getCommisionQry, new Object[]{planno, crid, frmTerm, toTerm, firstyear, secoundyear,
																remarks, fourthyear, bonusComn, lastyear});
													}
													progressDialog.dismiss();

													String getQuerry = "Select * from Commissions ";
													Cursor c = database.rawQuery(getQuerry, null);
													if(c != null){
														// The same over-100 rule applies after the download:
														// a result of 100 rows or fewer stores the rates but
														// opens nothing.
														if(c.getCount()> 100){
															openCommissionRates();
														}
														c.close();
													}
												}
												catch (Exception e) { progressDialog.dismiss(); }

												
											}else{ progressDialog.dismiss(); }
										}else{ progressDialog.dismiss(); }
									}else{ progressDialog.dismiss(); }
								}else{ progressDialog.dismiss(); }
							}
							catch (Exception e) { progressDialog.dismiss(); }
						}else{ progressDialog.dismiss(); }
					}

					// Network or conversion failures only close the dialog; the user gets no
					// message.
					@Override
					public void onFailure(Call<ResponseBody> call, Throwable t) {
						progressDialog.dismiss();
					}
				});
			}catch (Exception e) { progressDialog.dismiss(); }
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) {
		// The home id comes from the up arrow enabled in onCreate and closes this screen.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
