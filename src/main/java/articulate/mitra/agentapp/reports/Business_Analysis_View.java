/*
 * Shows one business total for an agency over a date range, using the company, figure type, dates
 * and agency code passed in the launching Intent. onCreate opens the local SQLite file, picks one
 * aggregate query from the company and type pair, and runs it through PolicyActivity.queryLong. It
 * then writes the type and the formatted figure onto the view button. For LIC reports, the submit
 * button opens PolicyList with the same parameters.
 */
package articulate.mitra.agentapp.reports;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.data.DataHelper;
import app.data.PolicyActivity;

import articulate.mitra.agentapp.R;
import articulate.mitra.agentapp.policystatus.PolicyList;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;

public class Business_Analysis_View extends AppCompatActivity 
{
	/**
	 * Static, so every instance shares it; each onCreate reopens it and overwrites the previous
	 * handle.
	 */
	public static SQLiteDatabase database;
	public Button viewButton,submitButton;
	public String agencyCode,fromDate, toDate,company,type,result;
	/**
	 * Built during field initialisation with the activity as argument; used here only for
	 * formatIsoDate on the incoming dates.
	 */
	public DataHelper queryHelper = new DataHelper(this);
	public PolicyActivity dataAccess = new PolicyActivity();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_analysis_view);
		viewButton = (Button) findViewById(R.id.btnview);
		submitButton = (Button) findViewById(R.id.btnSubmitPolicy);
		setTitle("Business Analysis");

		LottieAnimationView doneView = findViewById(R.id.lottieDone);


		try 
		{ 
			// Fixed path into the app's databases folder; if opening fails the trace is printed
			// and the field keeps whatever value it had, which the queries below then use.
			database = SQLiteDatabase.openDatabase("/data/data/articulate.mitra.agentapp/databases/" + "datafile.sqlite",null, SQLiteDatabase.OPEN_READWRITE);
			System.out.println("db open");
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		// company and type must be present, because equals is called on them directly and a
		// missing extra throws a NullPointerException; String.valueOf turns a missing agcode into
		// the text "null".
		company = getIntent().getStringExtra("company");
		type = getIntent().getStringExtra("type");
		fromDate = getIntent().getStringExtra("from");
		toDate = getIntent().getStringExtra("to");
		agencyCode = getIntent().getStringExtra("agcode");


		// GIC figures come from GICPOLICIES, filtered on STARTDATE and the Agency column.
		if(company.equals("GIC"))
		{
			if(type.equals("Premium")) 
			{
				// Both dates go through formatIsoDate before quoting, so they compare in the
				// stored format. BETWEEN includes both end dates.
				result = ""+dataAccess.queryLong(database, "SELECT SUM(PREMIUM) FROM GICPOLICIES where STARTDATE BETWEEN "+DatabaseUtils.sqlEscapeString(queryHelper.formatIsoDate(fromDate)) 
				+ " AND " +  DatabaseUtils.sqlEscapeString(queryHelper.formatIsoDate(toDate))+" and Agency ="+ DatabaseUtils.sqlEscapeString(String.valueOf(agencyCode)));
			}
			else if(type.equals("SA")) 
			{
				// Same date and agency filter as the premium query, summing SA instead.
				result = ""+dataAccess.queryLong(database, "SELECT SUM(SA) FROM GICPOLICIES where STARTDATE BETWEEN "+DatabaseUtils.sqlEscapeString(queryHelper.formatIsoDate(fromDate)) 
				+ " AND " +  DatabaseUtils.sqlEscapeString(queryHelper.formatIsoDate(toDate))+" and Agency ="+ DatabaseUtils.sqlEscapeString(String.valueOf(agencyCode)));
			}
			
			else if(type.equals("Policies"))
			{
				// COUNT of POLICYNUMBER counts only rows where that column is not null.
				result =  ""+dataAccess.queryLong(database, "SELECT Count(POLICYNUMBER) FROM GICPOLICIES where  STARTDATE BETWEEN "+DatabaseUtils.sqlEscapeString(queryHelper.formatIsoDate(fromDate)) 
				+ " AND " +  DatabaseUtils.sqlEscapeString(queryHelper.formatIsoDate(toDate))+" and Agency ="+ DatabaseUtils.sqlEscapeString(String.valueOf(agencyCode)));
			}
			else if(type.equals("Lives"))
			{
				// Counts distinct family members joined to GIC policies in range, so one member
				// holding two policies in the period counts as 1 life.
				result =  ""+dataAccess.queryLong(database, "SELECT Count(Distinct primekey) FROM GICPOLICIES,FamilyMemberMaster where MEMBERID=primekey and primekey in(Select memberID from GICPOLICIES)"
				+ " and STARTDATE BETWEEN "+DatabaseUtils.sqlEscapeString(queryHelper.formatIsoDate(fromDate)) + " AND " +  DatabaseUtils.sqlEscapeString(queryHelper.formatIsoDate(toDate))+" and Agency ="+ DatabaseUtils.sqlEscapeString(String.valueOf(agencyCode)));
			}
		}
		// A separate if rather than else-if; company can equal only one value, so at most one
		// block runs.
		if(company.equals("LIC"))
		{
			if(type.equals("Premium")) 
			{
				// LIC figures come from POLICIES, filtered on DOC and Agency_Primekey, summing
				// TotalPremium.
				result = ""+dataAccess.queryLong(database, "SELECT SUM(TotalPremium) FROM POLICIES where DOC BETWEEN "+DatabaseUtils.sqlEscapeString(queryHelper.formatIsoDate(fromDate))
				+ " AND " +  DatabaseUtils.sqlEscapeString(queryHelper.formatIsoDate(toDate))+" and Agency_Primekey ="+ DatabaseUtils.sqlEscapeString(String.valueOf(agencyCode)));
			}
			else if(type.equals("SA")) 
			{
				result = ""+dataAccess.queryLong(database, "SELECT SUM(SA) FROM POLICIES where DOC BETWEEN "+DatabaseUtils.sqlEscapeString(queryHelper.formatIsoDate(fromDate))
				+ " AND " +  DatabaseUtils.sqlEscapeString(queryHelper.formatIsoDate(toDate))+" and Agency_Primekey ="+ DatabaseUtils.sqlEscapeString(String.valueOf(agencyCode)));
			}
			else if(type.equals("Policies")) 
			{
				result = ""+dataAccess.queryLong(database, "SELECT Count(PolicyNo) FROM POLICIES where  DOC BETWEEN "+DatabaseUtils.sqlEscapeString(queryHelper.formatIsoDate(fromDate)) + " AND " +
				DatabaseUtils.sqlEscapeString(queryHelper.formatIsoDate(toDate))+" and Agency_Primekey ="+ DatabaseUtils.sqlEscapeString(String.valueOf(agencyCode)));
			}
			else if(type.equals("Lives")) 
			{
				// Lives for LIC are keyed by LA_Primekey, counting each distinct
				// FamilyMemberMaster.primekey once.
				result = ""+dataAccess.queryLong(database, "SELECT Count(distinct FamilyMemberMaster.primekey) FROM POLICIES,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.primekey and"
				+ " FamilyMemberMaster.primekey in(Select LA_Primekey from POLICIES) and DOC BETWEEN "+DatabaseUtils.sqlEscapeString(queryHelper.formatIsoDate(fromDate)) + " AND " +
				DatabaseUtils.sqlEscapeString(queryHelper.formatIsoDate(toDate))+" and Agency_Primekey ="+ DatabaseUtils.sqlEscapeString(String.valueOf(agencyCode)));
			}
		}

		// When no branch matched, formatPolicyNumber receives null. When a query ran, a null result
		// arrives here as "0".
		viewButton.setText(type+"\n"+dataAccess.formatPolicyNumber(result));

		// The listener reads the activity fields when clicked, so it sees the values set in
		// onCreate.
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The policy list is only available for LIC policies
				if(company.equals("LIC"))
				{
					// Passes the four values under str-prefixed keys, with the dates exactly as
					// received rather than as formatted for the query.
					Intent i = new Intent(Business_Analysis_View.this,PolicyList.class);
					i.putExtra("strtype", type);
					i.putExtra("strfrom", fromDate);
					i.putExtra("strto", toDate);
					i.putExtra("stragcode", agencyCode);
					startActivity(i);
				}
			}
		});
	}
}
