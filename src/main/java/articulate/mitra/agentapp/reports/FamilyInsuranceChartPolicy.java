/*
 * Builds a family insurance chart for a set of family members passed in as comma-separated keys.
 * On screen it lists their LIC and GIC policies from the local SQLite database. The submit button
 * runs generateReport, which first refills the FamilyInsuranceChart table with twelve monthly
 * amount rows per policy. It then hands a summary to DataHelper and renders an A4 PDF that it
 * opens in a viewer. The PDF section builders read the chart table and the shared database field,
 * so they only give meaningful output after the chart table has been filled in the same run.
 * keyList turns the stored keys into the IN list that every query uses.
 */
package articulate.mitra.agentapp.reports;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import articulate.mitra.agentapp.R;

import app.data.DataHelper;
import app.data.PolicyActivity;
import app.policy.model.ReportRecord;
import app.policy.ui.FamilyInsuranceAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.Document;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class FamilyInsuranceChartPolicy extends AppCompatActivity
{
	public Button submitButton;

	public RecyclerView recyclerView;
	/**
	 * Holds the on-screen rows: all LIC policy rows first, then all GIC rows, each tagged with its
	 * company type.
	 */
	public List<ReportRecord> entries;
	/**
	 * Created during field initialisation, before onCreate runs; here it is only used to run
	 * queries against the database opened in onCreate.
	 */
	public DataHelper dbHelper = new DataHelper(this);
	public Context context;
	/**
	 * Opened in onCreate from an absolute path and used by every query and insert in the class,
	 * including the PDF builders; it stays null if opening fails, and each later use then throws
	 * inside its surrounding try block.
	 */
	public SQLiteDatabase database;
	public FamilyInsuranceAdapter adapter;

	public PolicyActivity reportUtils = new PolicyActivity();

	/**
	 * Static, so a newly created instance of this screen replaces it in onCreate.
	 */
	public static TextView totalPoliciesView;

	/**
	 * Comma-separated FamilyMemberMaster keys from the "Policy" extra; it may be null, which
	 * keyList turns into an IN list that matches nothing.
	 */
	public String policyKeys;

	/**
	 * Serves as the moving month cursor in generateReport; it is reset to the current date before
	 * each policy's twelve-month walk.
	 */
	public Calendar calendar;
	public int month;
	public int dayOfMonth;

	/**
	 * Set as a side effect of buildSummary while the PDF is built.
	 */
	public String totalPremium,totalSumAssured;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.family_insurance_chart_policy);
		setTitle("Create Insurance Chart");

		try
		{
			// requireNonNull throws when the theme gives no action bar; the exception is swallowed
			// so the screen still loads, just without the up arrow.
			Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
		}
		catch (Exception e)
		{
		}

		// Installs a VM policy built from an empty builder, so no VM-level StrictMode checks or
		// penalties stay active for the process.
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());

		context = this;

		Intent intent = getIntent();
		policyKeys = intent.getStringExtra("Policy");

		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		submitButton = (Button) findViewById(R.id.btnSubmit);

		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		totalPoliciesView = (TextView) findViewById(R.id.txtTotal);
		totalPoliciesView.setText("Total Policies : ");

		entries = new ArrayList<ReportRecord>();

		try
		{
			database = SQLiteDatabase.openDatabase("/data/data/articulate.mitra.agentapp/databases/" + "datafile.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
			System.out.println("db open");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// generateReport runs on the UI thread here, so the chart inserts and the PDF rendering
		// both block the screen until they finish.
		submitButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				generateReport();
			}
		});

		// Only the first three columns (key, member name, policy number) are used to build list
		// rows; the join keeps only policies whose life-assured key is one of the selected
		// members.
		final String SQL_STATEMENT =
				"Select policies.PrimeKey, MemberName,PolicyNo,FUPDate,Plan,Term,PPT,SA,TotalPremium,DOC,PayMode,MaturityDate,Agency_Primekey"
						+" from policies,FamilymemberMaster"
						+" where LA_Primekey=FamilyMemberMaster.PrimeKey"
						+" and FamilyMemberMaster.PrimeKey in("+ keyList() +")"
						+" order by MemberName";

		try
		{
			Cursor c = database.rawQuery(SQL_STATEMENT, null);

			// The label shows only the LIC row count; GIC rows added below are shown in the list
			// but not counted here.
			totalPoliciesView.setText("Total Policies : "+c.getCount());

			while (c.moveToNext())
			{
				entries.add(new ReportRecord(c.getString(0), c.getString(1), c.getString(2),"LIC"));
			}

			// GIC policies link to members through MEMBERID instead of LA_Primekey; their rows are
			// appended after the LIC rows and tagged "GIC".
			final String SQL_STATEMENT2 = "Select GICPOLICIES.SRNO, MemberName,POLICYNUMBER from GICPOLICIES,FamilymemberMaster where MEMBERID=FamilyMemberMaster.PrimeKey and FamilyMemberMaster.PrimeKey in("+ keyList() +") order by MemberName";

			c = database.rawQuery(SQL_STATEMENT2, null);

			while (c.moveToNext())
			{
				entries.add(new ReportRecord(c.getString(0), c.getString(1), c.getString(2),"GIC"));
			}

			adapter = new FamilyInsuranceAdapter(entries, context);

			recyclerView.setAdapter(adapter);
		}
		catch (Exception e)
		{
			// Any failure, including a null database, shows a toast and leaves the list without an
			// adapter.
			Toast.makeText(FamilyInsuranceChartPolicy.this, "ERROR : "+e.toString(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Works in three phases, in this order. It rebuilds FamilyInsuranceChart, saves a member
	 * summary through DataHelper, then renders and opens the PDF. A failure in the first phase
	 * shows a toast and returns, so no PDF is made. A failure in the second phase is ignored. A
	 * failure in the third phase is reported by toast. The order matters because buildMonthlyChart
	 * and buildSummary read the rows written in the first phase.
	 */
	public final void generateReport()
	{
		try
		{
			{
				// Clears earlier runs so the chart and its sums cover only the current selection;
				// the deletes and inserts below are not wrapped in a transaction, so a failure
				// part-way leaves a partly filled table.
				database.execSQL("Delete from FamilyInsuranceChart");

				String policylist = keyList();
				// Column order used below: 0 PrimeKey, 1 PolicyNo, 2 TotalPremium, 3 DOC, 4
				// PayMode, 5 Plan, 6 FUPDate.
				Cursor cursor = dbHelper.runQuery(database, "Select policies.PrimeKey,PolicyNo,TotalPremium,DOC,PayMode,Plan,FUPDate from policies,FamilymemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and FamilyMemberMaster.PrimeKey in("+ policylist +") order by MemberName");
				cursor.moveToFirst();

				for(int i=0; i<cursor.getCount();i++)
				{
					long commission=0;

					// The value written into due months is the whole result of
					// calculateCommission, the premium plus its commission. It is computed once
					// per policy and reused for every month slot.
					commission = calculateCommission(cursor.getString(2),cursor.getString(3),cursor.getString(5),cursor.getString(6));

					SimpleDateFormat df;

					{
						// Resetting per policy makes every policy's slots start at the current
						// month; without it the second policy would continue from the month where
						// the first one stopped.
						calendar = Calendar.getInstance();

						String year = ""+calendar.get(Calendar.YEAR);
						month = calendar.get(Calendar.MONTH);
						month = month +1;
						dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

						String Date = dayOfMonth+"";
						String Month = month+"";

						if(Date.length() == 1)
						{
							Date = "0"+Date;
						}

						if(Month.length() == 1)
						{
							Month = "0"+Month;
						}

						// Makes twelve slots. Slot ii is ii months after today and is stored with
						// Srno ii+1. Each matching pay-mode branch advances the calendar by one
						// month. A pay mode other than MLY, QLY, HLY or YLY writes no rows for
						// that policy.
						for(int ii=0; ii<12; ii++)
						{
							// Monthly policies get the amount in all twelve slots; a run in June
							// writes Jun through May with Srno 1 to 12.
							if(cursor.getString(4).equals("MLY"))
							{
								DateFormat dfs 		  = new SimpleDateFormat("MMM");
								DateFormat dfs2 		  = new SimpleDateFormat("M");
								String currentMonth       = dfs.format(calendar.getTime());
								String currentMonthNo       = dfs2.format(calendar.getTime());
								String policyNo = cursor.getString(1);
								String CompanyType = "LIC";

								// Row layout is Srno, month name (MMM in the default locale),
								// month number unquoted, amount, policy number, company type, then
								// three empty text columns.
								database.execSQL("Insert into FamilyInsuranceChart Values ("+(ii+1)+",'"+currentMonth+"',"+currentMonthNo+","+commission+",'"+policyNo+"','"+CompanyType+"','','','')");
								calendar.add(Calendar.MONTH, 1);
							}

							// Quarterly policies are due in the DOC month and at 3, 6 and 9 months
							// after it. For example, DOC 2020-02-15 gives due months 2, 5, 8 and
							// 11, so a run in June puts the amount in the slots for August (Srno
							// 3), November, February and May.
							if(cursor.getString(4).equals("QLY"))
							{
								String pattern = "yyyy-MM-dd";
								SimpleDateFormat df1 = new SimpleDateFormat(pattern);
								String PayMonth = ""; // PayMonth = document month
								String DueMonth1 = "";
								String DueMonth2 = "";
								String DueMonth3 = "";
								// If DOC does not parse, the month strings stay empty and never
								// equal a month number, so all twelve slots get 0.
								try
								{
									Date date = df1.parse(cursor.getString(3));
									Calendar cal = Calendar.getInstance();
									cal.setTime(date);
									df = new SimpleDateFormat("M");
									PayMonth = df.format(cal.getTime()); // document month

									cal.add(Calendar.MONTH, 3); // add 3 months
									DueMonth1 = df.format(cal.getTime());

									cal.add(Calendar.MONTH, 3); // add 3 months
									DueMonth2 = df.format(cal.getTime());

									cal.add(Calendar.MONTH, 3); // add 3 months
									DueMonth3 = df.format(cal.getTime());
								}
								catch (Exception ex)
								{
								}

								DateFormat dfs 		  = new SimpleDateFormat("MMM");
								DateFormat dfs2 		  = new SimpleDateFormat("M");
								String currentMonth       = dfs.format(calendar.getTime());
								String currentMonthNo       = dfs2.format(calendar.getTime());

								boolean check = false;

								// Month numbers are compared as unpadded strings ("M" pattern) on
								// both sides, so "2" matches "2" and no leading zero can break the
								// match.
								check = (PayMonth.equals(currentMonthNo) | DueMonth1.equals(currentMonthNo) | DueMonth2.equals(currentMonthNo) | DueMonth3.equals(currentMonthNo));

								if(check)
								{
									String policyNo = cursor.getString(1);
									String CompanyType = "LIC";

									database.execSQL("Insert into FamilyInsuranceChart Values ("+(ii+1)+",'"+currentMonth+"',"+currentMonthNo+","+commission+",'"+policyNo+"','"+CompanyType+"','','','')");
								}
								else
								{
									String policyNo = cursor.getString(1);
									String CompanyType = "LIC";

									// Non-due months still get a 0 row so every policy has exactly
									// twelve rows; buildMonthlyChart reads twelve consecutive rows
									// per policy.
									database.execSQL("Insert into FamilyInsuranceChart Values ("+(ii+1)+",'"+currentMonth+"',"+currentMonthNo+",0,'"+policyNo+"','"+CompanyType+"','','','')");
								}
								calendar.add(Calendar.MONTH, 1);
							}

							// Half-yearly policies are due in the DOC month and six months later;
							// DOC 2019-01-10 gives months 1 and 7.
							if(cursor.getString(4).equals("HLY"))
							{
								String pattern = "yyyy-MM-dd";
								SimpleDateFormat df1 = new SimpleDateFormat(pattern);
								String PayMonth = ""; // PayMonth = document month
								String DueMonth1 = "";
								try
								{
									Date date = df1.parse(cursor.getString(3));
									Calendar cal = Calendar.getInstance();
									cal.setTime(date);
									df = new SimpleDateFormat("M");
									PayMonth = df.format(cal.getTime()); // document month

									cal.add(Calendar.MONTH, 6); // add 6 months
									DueMonth1 = df.format(cal.getTime());
								}
								catch (ParseException ex)
								{
								}

								DateFormat dfs 		  = new SimpleDateFormat("MMM");
								DateFormat dfs2 		  = new SimpleDateFormat("M");
								String currentMonth       = dfs.format(calendar.getTime());
								String currentMonthNo       = dfs2.format(calendar.getTime());

								boolean check = false;

								check = (PayMonth.equals(currentMonthNo) | DueMonth1.equals(currentMonthNo));

								if(check)
								{
									String policyNo = cursor.getString(1);
									String CompanyType = "LIC";

									database.execSQL("Insert into FamilyInsuranceChart Values ("+(ii+1)+",'"+currentMonth+"',"+currentMonthNo+","+commission+",'"+policyNo+"','"+CompanyType+"','','','')");
								}
								else
								{
									String policyNo = cursor.getString(1);
									String CompanyType = "LIC";

									database.execSQL("Insert into FamilyInsuranceChart Values ("+(ii+1)+",'"+currentMonth+"',"+currentMonthNo+",0,'"+policyNo+"','"+CompanyType+"','','','')");
								}
								calendar.add(Calendar.MONTH, 1);
							}

							// Adding 12 months keeps the month number unchanged, so the due month
							// is the DOC month; DOC 2018-09-05 matches only the September slot.
							if(cursor.getString(4).equals("YLY"))
							{
								String pattern = "yyyy-MM-dd";
								SimpleDateFormat df1 = new SimpleDateFormat(pattern);
								String PayMonth = "";

								try
								{
									Date date = df1.parse(cursor.getString(3));
									Calendar cal = Calendar.getInstance();
									cal.setTime(date);
									df = new SimpleDateFormat("M");

									cal.add(Calendar.MONTH, 12); // add 12 months
									PayMonth = df.format(cal.getTime());
								}
								catch (ParseException ex)
								{
								}

								DateFormat dfs 		  = new SimpleDateFormat("MMM");
								DateFormat dfs2 		  = new SimpleDateFormat("M");
								String currentMonth       = dfs.format(calendar.getTime());
								String currentMonthNo       = dfs2.format(calendar.getTime());

								boolean check = false;

								check = (PayMonth.equals(currentMonthNo));

								if(check)
								{
									String policyNo = cursor.getString(1);
									String CompanyType = "LIC";

									database.execSQL("Insert into FamilyInsuranceChart Values ("+(ii+1)+",'"+currentMonth+"',"+currentMonthNo+","+commission+",'"+policyNo+"','"+CompanyType+"','','','')");
								}
								else
								{
									String policyNo = cursor.getString(1);
									String CompanyType = "LIC";

									database.execSQL("Insert into FamilyInsuranceChart Values ("+(ii+1)+",'"+currentMonth+"',"+currentMonthNo+",0,'"+policyNo+"','"+CompanyType+"','','','')");
								}
								calendar.add(Calendar.MONTH, 1);
							}
						}
					}

					// The loop is bounded by getCount, so this move never leads to a read past the
					// last row.
					cursor.moveToNext();
				}

				policylist = keyList();

				// Column order used below: 0 SRNO, 1 POLICYNUMBER, 2 PREMIUM, 3 STARTDATE.
				cursor = dbHelper.runQuery(database, "Select SRNO,POLICYNUMBER,PREMIUM,STARTDATE from GICPOLICIES,FamilymemberMaster where MEMBERID=FamilyMemberMaster.PrimeKey and FamilyMemberMaster.PrimeKey in("+ policylist +") order by MemberName");
				cursor.moveToFirst();

				for(int i=0; i<cursor.getCount();i++)
				{
					// Reset per GIC policy so its twelve slots also begin at the current month and
					// line up with the LIC slots by Srno.
					calendar = Calendar.getInstance();

					String year = ""+calendar.get(Calendar.YEAR);
					month = calendar.get(Calendar.MONTH);
					month = month +1;
					dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

					String Date = dayOfMonth+"";
					String Month = month+"";

					if(Date.length() == 1)
					{
						Date = "0"+Date;
					}

					if(Month.length() == 1)
					{
						Month = "0"+Month;
					}

					for(int ii=0; ii<12; ii++)
					{
						SimpleDateFormat df;
						String pattern = "yyyy-MM-dd";
						SimpleDateFormat df1 = new SimpleDateFormat(pattern);
						String PayMonth = "";

						// The start date is parsed again in every iteration but always gives the
						// same due month; a parse failure leaves PayMonth empty, so the policy
						// gets 0 in all slots.
						try
						{
							Date date = df1.parse(cursor.getString(3));
							Calendar cal = Calendar.getInstance();
							cal.setTime(date);
							df = new SimpleDateFormat("M");

							cal.add(Calendar.MONTH, 12); // add 12 months
							PayMonth = df.format(cal.getTime());
						}
						catch (ParseException ex)
						{
						}

						DateFormat dfs 		  = new SimpleDateFormat("MMM");
						DateFormat dfs2 		  = new SimpleDateFormat("M");
						String currentMonth       = dfs.format(calendar.getTime());
						String currentMonthNo       = dfs2.format(calendar.getTime());

						// A GIC policy is due once a year, in its start month.
						if(PayMonth.equals(currentMonthNo))
						{
							String premium = cursor.getString(2);
							String policyNo = cursor.getString(1);
							String CompanyType = "GIC";

							// GIC rows store the raw PREMIUM text, not a commission figure, and it
							// is placed unquoted into the SQL; a non-numeric premium makes the
							// insert fail and aborts the first phase.
							database.execSQL("Insert into FamilyInsuranceChart Values ("+(ii+1)+",'"+currentMonth+"',"+currentMonthNo+","+premium+",'"+policyNo+"','"+CompanyType+"','','','')");
						}
						else
						{
							String policyNo = cursor.getString(1);
							String CompanyType = "GIC";

							database.execSQL("Insert into FamilyInsuranceChart Values ("+(ii+1)+",'"+currentMonth+"',"+currentMonthNo+",0,'"+policyNo+"','"+CompanyType+"','','','')");
						}

						calendar.add(Calendar.MONTH, 1);
					}

					cursor.moveToNext();
				}
			}
		}
		catch (Exception e)
		{
			// Stops here so no PDF is built from a chart table that may be incomplete.
			Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
			e.printStackTrace();
			return;
		}

		try
		{
			// Only LIC policies feed this summary; GIC policies are not included.
			String sql = "Select MemberName,PolicyNo,MobileNo from policies,FamilymemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey and FamilyMemberMaster.PrimeKey in("+ keyList() +") order by MemberName";

			StringBuilder stringBuilder, stringBuilder2, stringBuilder3;
			stringBuilder = new StringBuilder();
			stringBuilder2 = new StringBuilder();
			stringBuilder3 = new StringBuilder();

			try
			{
				Cursor cursor = database.rawQuery(sql, null);

				while (cursor.moveToNext())
				{
					// Each builder collects one column with a trailing comma per row, so two rows
					// give "A,B,"; a null column value is appended as the text "null".
					stringBuilder.append(cursor.getString(0)).append(",");
					stringBuilder2.append(cursor.getString(1)).append(",");
					stringBuilder3.append(cursor.getString(2)).append(",");
				}
			}
			catch (Exception e)
			{
			}

			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");	// HH is 24 hour and hh is 12 hour
			// Time of generation in 24-hour form, for example 05/03/2024 14:07:09.
			String PremiumDate = simpleDateFormat.format(Calendar.getInstance().getTime());

			DataHelper.saveFamilyMember(context, stringBuilder.toString(), stringBuilder2.toString(), "LIC", stringBuilder3.toString(), PremiumDate,policyKeys);
		}
		catch (Exception ex)
		{
		}

		try
		{
			String DB_FILE = "Sample.pdf";

			String destDirectoryPath = DataHelper.getStorageDir().getAbsolutePath();

			// Output lives in an Articulate_Mitra folder under the directory from
			// DataHelper.getStorageDir, created on first use.
			File myFile = new File(destDirectoryPath + "/Articulate_Mitra");

			if (!myFile.exists())
			{
				myFile.mkdirs();
			}

			destDirectoryPath = new File(destDirectoryPath + "/" +("Articulate_Mitra")).getAbsolutePath();

			File root = new File(destDirectoryPath);

			File file = new File(root, "FamilyInsuranceChart.pdf");

			// Removes the previous report; a failed delete is ignored because the file is
			// overwritten below anyway.
			if (file.exists())
			{
				try
				{
					file.delete();
				}
				catch (Exception ex)
				{
				}
			}

			// Sample.pdf is expected in the internal files directory under Downloadeddata; if it
			// is missing, copyFile throws and the whole PDF phase ends in the toast below.
			File dir = new File(context.getFilesDir(), "Downloadeddata");
			String filePath = new File(dir, DB_FILE).getAbsolutePath();

			copyFile(filePath, file.getAbsolutePath());

			// Opening a FileOutputStream on the same path truncates it, so the PDF is written from
			// an empty file.
			FileOutputStream outputStream = new FileOutputStream(file);

			Rectangle pageSize = PageSize.A4;

			// A4 page with 20-point margins on every side.
			Document document = new Document(pageSize, 20, 20, 20, 20);

			PdfWriter writer = PdfWriter.getInstance(document, outputStream);

			// The document must be opened before any image or table is added, or iText rejects the
			// additions.
			document.open();

			// header.jpg must sit beside Sample.pdf in the Downloadeddata folder;
			// Image.getInstance throws if it cannot be read.
			String filePath1 = new File(dir, "header.jpg").getAbsolutePath();

			Image img1 = Image.getInstance(filePath1);

			// Stretching the image to the full page and drawing it at the origin under the content
			// turns it into a page background; the white letterhead and title text depend on it
			// for contrast.
			img1.scaleAbsolute(pageSize.getWidth(), pageSize.getHeight()); // HEADER LOGO SIZE SET

			img1.setAbsolutePosition(0.0f, 0.0f); // HEADER LOGO SETTING POSITION

			writer.getDirectContentUnder().addImage(img1); // add header to writer

			// The section order fixes the page order: letterhead, LIC policy details, GIC
			// policies, summary, then the monthly chart.
			document.add(buildLetterhead()); // build header and add to document

			document.add(buildPolicyDetails());

			document.add(buildGicPolicies());

			document.add(buildSummary());

			document.add(buildMonthlyChart());

			PolicyActivity.generatePdf(document);

			// Closing the document flushes the PDF before the stream is closed; reversing the two
			// calls would lose the output.
			document.close();

			outputStream.close(); // close the stream

			Uri filepath = null;

			// The authority must match a FileProvider declared by the app, otherwise getUriForFile
			// throws IllegalArgumentException.
			filepath = FileProvider.getUriForFile(context, "articulate.mitra.agentapp.fileprovider", file);

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(filepath, "application/pdf");
			// Grants the chosen viewer temporary read access to the content URI; if no app handles
			// PDFs, startActivity throws and the toast shows it.
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

			context.startActivity(intent);
		}
		catch (Exception ex)
		{
			Toast.makeText(context, ex.toString(), Toast.LENGTH_LONG).show();
			ex.printStackTrace();
		}
	}

	/**
	 * Builds a borderless two-column letterhead at full width, with 120 points of space after it.
	 * Cells with empty phrases only add padding and height. Alignment codes follow the iText
	 * Element constants: 0 left, 1 centre, 2 right and 5 middle. Name, address, phone and email
	 * come from the Letterhead table in the shared database.
	 */
	public PdfPTable buildLetterhead()
	{
		// Creating The Outer Table
		PdfPTable r3 = new PdfPTable(new float[]{50f, 50f});

		r3.setSpacingAfter(120);
		r3.setWidthPercentage(100);

		PdfPCell pCell;

		pCell = new PdfPCell(new Phrase("", FontFactory.getFont("Helvetica-Bold", 8f)));

		pCell.setHorizontalAlignment(1);
		pCell.setVerticalAlignment(5);
		pCell.setPadding(5.0f);
		pCell.setUseAscender(true);
		pCell.setBorder(Rectangle.NO_BORDER);

		r3.addCell(pCell);

		pCell = new PdfPCell(new Phrase("", FontFactory.getFont("Helvetica-Bold", 14f)));

		pCell.setHorizontalAlignment(2);
		pCell.setVerticalAlignment(1);
		pCell.setPadding(5.0f);
		pCell.setUseAscender(true);
		pCell.setBorder(Rectangle.NO_BORDER);

		r3.addCell(pCell);

		pCell = new PdfPCell(new Phrase("", FontFactory.getFont("Helvetica-Bold", 8f)));

		pCell.setHorizontalAlignment(1);
		pCell.setVerticalAlignment(5);
		pCell.setPadding(5.0f);
		pCell.setUseAscender(true);
		pCell.setBorder(Rectangle.NO_BORDER);

		r3.addCell(pCell);

		pCell = new PdfPCell(new Phrase("", FontFactory.getFont("Helvetica-Bold", 14f)));

		pCell.setHorizontalAlignment(2);
		pCell.setVerticalAlignment(1);
		pCell.setPadding(5.0f);
		pCell.setUseAscender(true);
		pCell.setBorder(Rectangle.NO_BORDER);

		r3.addCell(pCell);

		// The title spans five rows in the left column, so the next cells stack down the right
		// column beside it.
		pCell = new PdfPCell(new Phrase("FAMILY INSURANCE CHART", FontFactory.getFont("Helvetica-Bold", 19f, BaseColor.WHITE)));

		pCell.setHorizontalAlignment(0);
		pCell.setVerticalAlignment(0);
		pCell.setPadding(5.0f);
		pCell.setRowspan(5);
		pCell.setUseAscender(true);
		pCell.setBorder(Rectangle.NO_BORDER);

		r3.addCell(pCell);

		// Prefixing "" turns a null query result into the text "null" instead of a null phrase.
		pCell = new PdfPCell(new Phrase("" + reportUtils.queryString(database, "Select Name from Letterhead"), FontFactory.getFont("Helvetica-Bold", 16f, BaseColor.WHITE)));

		pCell.setHorizontalAlignment(2);
		pCell.setVerticalAlignment(1);
		pCell.setPadding(2.0f);
		pCell.setUseAscender(true);
		pCell.setBorder(Rectangle.NO_BORDER);

		r3.addCell(pCell);

		pCell = new PdfPCell(new Phrase("", FontFactory.getFont("Helvetica-Bold", 8f)));

		pCell.setHorizontalAlignment(1);
		pCell.setVerticalAlignment(5);
		pCell.setPadding(5.0f);
		pCell.setUseAscender(true);
		pCell.setBorder(Rectangle.NO_BORDER);

		r3.addCell(pCell);

		// Three separate Letterhead lookups joined with line breaks and Tel/Email labels into one
		// right-aligned block.
		pCell = new PdfPCell(new Phrase("" +
				reportUtils.queryString(database, "Select Address from Letterhead") + "\nTel: "+
				reportUtils.queryString(database, "Select MobileNumber from Letterhead") + "\nEmail: "+
				reportUtils.queryString(database, "Select EmailId from Letterhead"), FontFactory.getFont("Helvetica", 14f, BaseColor.WHITE)));

		pCell.setHorizontalAlignment(2);
		pCell.setVerticalAlignment(5);
		pCell.setPadding(5.0f);
		pCell.setUseAscender(true);
		pCell.setBorder(Rectangle.NO_BORDER);

		r3.addCell(pCell);

		pCell = new PdfPCell(new Phrase(new Phrase("", FontFactory.getFont("Helvetica-Bold", 12f, new BaseColor(54, 55, 60)))));

		pCell.setHorizontalAlignment(1);
		pCell.setVerticalAlignment(5);
		pCell.setPadding(5.0f);
		pCell.setUseAscender(true);
		pCell.setColspan(2);
		pCell.setBorder(Rectangle.NO_BORDER);

		pCell.setPadding(10f);

		r3.addCell(pCell);

		// These full-width empty cells only add vertical space below the letterhead.
		pCell = new PdfPCell(new Phrase("", FontFactory.getFont("Helvetica-Bold", 14f)));

		pCell.setHorizontalAlignment(1);
		pCell.setVerticalAlignment(5);
		pCell.setPadding(5.0f);
		pCell.setUseAscender(true);
		pCell.setBorder(Rectangle.NO_BORDER);
		pCell.setColspan(2);

		r3.addCell(pCell);

		pCell = new PdfPCell(new Phrase("", FontFactory.getFont("Helvetica-Bold", 14f)));

		pCell.setHorizontalAlignment(1);
		pCell.setVerticalAlignment(5);
		pCell.setPadding(5.0f);
		pCell.setUseAscender(true);
		pCell.setBorder(Rectangle.NO_BORDER);
		pCell.setColspan(2);

		r3.addCell(pCell);

		pCell = new PdfPCell(new Phrase("", FontFactory.getFont("Helvetica-Bold", 14f)));

		pCell.setHorizontalAlignment(1);
		pCell.setVerticalAlignment(5);
		pCell.setPadding(5.0f);
		pCell.setUseAscender(true);
		pCell.setBorder(Rectangle.NO_BORDER);
		pCell.setColspan(2);

		r3.addCell(pCell);

		pCell = new PdfPCell(new Phrase("", FontFactory.getFont("Helvetica-Bold", 14f)));

		pCell.setHorizontalAlignment(1);
		pCell.setVerticalAlignment(5);
		pCell.setPadding(5.0f);
		pCell.setUseAscender(true);
		pCell.setBorder(Rectangle.NO_BORDER);
		pCell.setColspan(2);

		r3.addCell(pCell);

		pCell = new PdfPCell(new Phrase("", FontFactory.getFont("Helvetica-Bold", 14f)));

		pCell.setHorizontalAlignment(1);
		pCell.setVerticalAlignment(5);
		pCell.setPadding(5.0f);
		pCell.setUseAscender(true);
		pCell.setBorder(Rectangle.NO_BORDER);
		pCell.setColspan(2);

		r3.addCell(pCell);

		return r3;
	}

	/**
	 * Builds the twelve-month calendar from FamilyInsuranceChart, with one row per policy number
	 * and one column per month slot. The first column is wider for policy numbers, and the twelve
	 * month columns are equal. A footer row totals each month. It reads the rows that
	 * generateReport has just written, so it gives meaningful output only after the first phase
	 * has run.
	 */
	public PdfPTable buildMonthlyChart()
	{
		float widths[] = {16f, 7f, 7f, 7f, 7f, 7f, 7f, 7f, 7f, 7f, 7f, 7f, 7f};

		PdfPTable Table = new PdfPTable(widths);

		Table.setSpacingAfter(15);
		Table.setWidthPercentage(100);

		PdfPCell pCell;

		pCell = new PdfPCell(new Phrase(new Phrase("", FontFactory.getFont("Helvetica-Bold", 12f, new BaseColor(54, 55, 60)))));

		pCell.setHorizontalAlignment(1);
		pCell.setVerticalAlignment(5);
		pCell.setPadding(5.0f);
		pCell.setUseAscender(true);
		pCell.setColspan(13);
		pCell.setBorder(Rectangle.NO_BORDER);

		pCell.setPadding(5f);

		Table.addCell(pCell);

		// Full-width title band; colspan 13 equals the column count, so it fills one whole row.
		pCell = new PdfPCell(new Phrase(new Phrase("Policy Calender", FontFactory.getFont("Helvetica-Bold", 16f, BaseColor.WHITE))));

		pCell.setHorizontalAlignment(1);
		pCell.setVerticalAlignment(5);
		pCell.setPadding(10.0f);
		pCell.setUseAscender(true);
		pCell.setBackgroundColor(new BaseColor(Color.rgb(34,131,164)));
		pCell.setColspan(13);
		pCell.setBorder(Rectangle.NO_BORDER);

		Table.addCell(pCell);

		pCell = new PdfPCell(new Phrase(new Phrase("", FontFactory.getFont("Helvetica-Bold", 12f, new BaseColor(54, 55, 60)))));

		pCell.setHorizontalAlignment(1);
		pCell.setVerticalAlignment(5);
		pCell.setPadding(5.0f);
		pCell.setUseAscender(true);
		pCell.setColspan(13);
		pCell.setBorder(Rectangle.NO_BORDER);

		pCell.setPadding(5f);

		Table.addCell(pCell);

		// Empty corner cell above the policy-number column, so the month names line up with the
		// month columns.
		pCell = new PdfPCell(new Phrase("", FontFactory.getFont("Helvetica-Bold", 7f)));

		pCell.setHorizontalAlignment(1);
		pCell.setVerticalAlignment(5);
		pCell.setPadding(5.0f);
		pCell.setUseAscender(true);

		Table.addCell(pCell);

		// Every policy writes the same month name at each Srno, so the distinct names in Srno
		// order give twelve headings that start at the current month.
		final String SQL_STATEMENT2="Select Distinct MonthName from FamilyInsuranceChart order by SRNO asc";

		Cursor cr2 = database.rawQuery(SQL_STATEMENT2, null);

		int Count=cr2.getCount();

		if (Count>0)
		{
			while (cr2.moveToNext())
			{
				pCell = new PdfPCell(new Phrase(cr2.getString(0), FontFactory.getFont("Helvetica-Bold", 7f)));

				pCell.setHorizontalAlignment(1);
				pCell.setVerticalAlignment(5);
				pCell.setPadding(5.0f);
				pCell.setUseAscender(true);

				Table.addCell(pCell);
			}
		}

		// One row per distinct policy number and company pair; each becomes one line of thirteen
		// cells.
		Cursor cr3 = dbHelper.runQuery(database, "select distinct PolicyNo,CompanyType from FamilyInsuranceChart");

		cr3.moveToFirst();

		int Count1=cr3.getCount();

		for(int i=0 ; i < Count1 ; i++)
		{
			// Column 2 of this query is Premium, the value shown in each month cell.
			Cursor cr4=dbHelper.runQuery(database, "select distinct Srno,MonthName,Premium,PolicyNo,CompanyType from FamilyInsuranceChart where policyno='"+cr3.getString(0)+"'");

			cr4.moveToFirst();

				// The policy number goes first, then twelve cells that each read the current row
				// and step forward. This relies on generateReport having written exactly twelve
				// rows per policy.
				pCell = new PdfPCell(new Phrase(cr3.getString(0), FontFactory.getFont("Helvetica-Bold", 7f)));

				pCell.setHorizontalAlignment(1);
				pCell.setVerticalAlignment(5);
				pCell.setPadding(5.0f);
				pCell.setUseAscender(true);

				Table.addCell(pCell);

				pCell = new PdfPCell(new Phrase(cr4.getString(2), FontFactory.getFont("Helvetica-Bold", 7f)));

				pCell.setHorizontalAlignment(1);
				pCell.setVerticalAlignment(5);
				pCell.setPadding(5.0f);
				pCell.setUseAscender(true);

				Table.addCell(pCell);

				cr4.moveToNext();

				pCell = new PdfPCell(new Phrase(cr4.getString(2), FontFactory.getFont("Helvetica-Bold", 7f)));

				pCell.setHorizontalAlignment(1);
				pCell.setVerticalAlignment(5);
				pCell.setPadding(5.0f);
				pCell.setUseAscender(true);

				Table.addCell(pCell);

				cr4.moveToNext();

				pCell = new PdfPCell(new Phrase(cr4.getString(2), FontFactory.getFont("Helvetica-Bold", 7f)));

				pCell.setHorizontalAlignment(1);
				pCell.setVerticalAlignment(5);
				pCell.setPadding(5.0f);
				pCell.setUseAscender(true);

				Table.addCell(pCell);

				cr4.moveToNext();

				pCell = new PdfPCell(new Phrase(cr4.getString(2), FontFactory.getFont("Helvetica-Bold", 7f)));

				pCell.setHorizontalAlignment(1);
				pCell.setVerticalAlignment(5);
				pCell.setPadding(5.0f);
				pCell.setUseAscender(true);

				Table.addCell(pCell);

				cr4.moveToNext();

				pCell = new PdfPCell(new Phrase(cr4.getString(2), FontFactory.getFont("Helvetica-Bold", 7f)));

				pCell.setHorizontalAlignment(1);
				pCell.setVerticalAlignment(5);
				pCell.setPadding(5.0f);
				pCell.setUseAscender(true);

				Table.addCell(pCell);

				cr4.moveToNext();

				pCell = new PdfPCell(new Phrase(cr4.getString(2), FontFactory.getFont("Helvetica-Bold", 7f)));

				pCell.setHorizontalAlignment(1);
				pCell.setVerticalAlignment(5);
				pCell.setPadding(5.0f);
				pCell.setUseAscender(true);

				Table.addCell(pCell);

				cr4.moveToNext();

				pCell = new PdfPCell(new Phrase(cr4.getString(2), FontFactory.getFont("Helvetica-Bold", 7f)));

				pCell.setHorizontalAlignment(1);
				pCell.setVerticalAlignment(5);
				pCell.setPadding(5.0f);
				pCell.setUseAscender(true);

				Table.addCell(pCell);

				cr4.moveToNext();

				pCell = new PdfPCell(new Phrase(cr4.getString(2), FontFactory.getFont("Helvetica-Bold", 7f)));

				pCell.setHorizontalAlignment(1);
				pCell.setVerticalAlignment(5);
				pCell.setPadding(5.0f);
				pCell.setUseAscender(true);

				Table.addCell(pCell);

				cr4.moveToNext();

				pCell = new PdfPCell(new Phrase(cr4.getString(2), FontFactory.getFont("Helvetica-Bold", 7f)));

				pCell.setHorizontalAlignment(1);
				pCell.setVerticalAlignment(5);
				pCell.setPadding(5.0f);
				pCell.setUseAscender(true);

				Table.addCell(pCell);

				cr4.moveToNext();

				pCell = new PdfPCell(new Phrase(cr4.getString(2), FontFactory.getFont("Helvetica-Bold", 7f)));

				pCell.setHorizontalAlignment(1);
				pCell.setVerticalAlignment(5);
				pCell.setPadding(5.0f);
				pCell.setUseAscender(true);

				Table.addCell(pCell);

				cr4.moveToNext();

				pCell = new PdfPCell(new Phrase(cr4.getString(2), FontFactory.getFont("Helvetica-Bold", 7f)));

				pCell.setHorizontalAlignment(1);
				pCell.setVerticalAlignment(5);
				pCell.setPadding(5.0f);
				pCell.setUseAscender(true);

				Table.addCell(pCell);

				cr4.moveToNext();

				pCell = new PdfPCell(new Phrase(cr4.getString(2), FontFactory.getFont("Helvetica-Bold", 7f)));

				pCell.setHorizontalAlignment(1);
				pCell.setVerticalAlignment(5);
				pCell.setPadding(5.0f);
				pCell.setUseAscender(true);

				Table.addCell(pCell);

				cr4.moveToNext();
			cr3.moveToNext();
		}

		pCell = new PdfPCell(new Phrase("", FontFactory.getFont("Helvetica-Bold", 7f)));

		pCell.setHorizontalAlignment(1);
		pCell.setVerticalAlignment(5);
		pCell.setPadding(5.0f);
		pCell.setUseAscender(true);

		Table.addCell(pCell);

		// Footer totals per Srno across all policies, LIC and GIC together. For example, if slot 3
		// holds 10450 for one policy and 0 for another, it shows 10450. The loop runs from 1 to 12
		// so the totals line up under the month headings.
		for(int i = 1; i <= 12; i ++)
		{
			pCell = new PdfPCell(new Phrase(reportUtils.queryString(database, "Select sum(Premium) from FamilyInsuranceChart where Srno="+i), FontFactory.getFont("Helvetica-Bold", 7f)));

			pCell.setHorizontalAlignment(1);
			pCell.setVerticalAlignment(5);
			pCell.setPadding(5.0f);
			pCell.setUseAscender(true);

			Table.addCell(pCell);
		}

		return Table;
	}

	/**
	 * Builds the LIC policy table with ten columns. It starts with a spacer and a title band, then
	 * adds a header row and one numbered row per policy only when the query returns rows. Rows are
	 * ordered by member name, and SrNo counts from 1.
	 */
	public PdfPTable buildPolicyDetails(){

		float widths[] = {7f, 20f, 9f, 9f, 9f, 12f, 9f, 8f, 9f, 8f};

		PdfPTable Table = new PdfPTable(widths);

		Table.setSpacingAfter(15);
		Table.setWidthPercentage(100);

		PdfPCell pCell;

		pCell = new PdfPCell(new Phrase(new Phrase("", FontFactory.getFont("Helvetica-Bold", 12f, new BaseColor(54, 55, 60)))));

		pCell.setHorizontalAlignment(1);
		pCell.setVerticalAlignment(5);
		pCell.setPadding(5.0f);
		pCell.setUseAscender(true);
		pCell.setColspan(10);
		pCell.setBorder(Rectangle.NO_BORDER);

		pCell.setPadding(5f);

		Table.addCell(pCell);

		pCell = new PdfPCell(new Phrase(new Phrase("Policy Details", FontFactory.getFont("Helvetica-Bold", 16f, BaseColor.WHITE))));

		pCell.setHorizontalAlignment(1);
		pCell.setVerticalAlignment(5);
		pCell.setPadding(10f);
		pCell.setUseAscender(true);
		pCell.setBackgroundColor(new BaseColor(Color.rgb(34,131,164)));
		pCell.setColspan(10);
		pCell.setBorder(Rectangle.NO_BORDER);

		Table.addCell(pCell);

		int SrNo = 1;

		// Plan is bracket-quoted as an identifier in the SQL. Column indexes used below: 0 name, 1
		// policy, 2 FUPDate, 3 DOC, 4 Plan, 5 Term, 6 PPT, 7 PayMode, 8 SA, 9 TotalPremium, 10
		// MaturityDate, 11 agency key.
		final String SQL_STATEMENT2 = "Select MemberName,PolicyNo,FUPDate,DOC,[Plan],Term,PPT,PayMode,SA,TotalPremium,MaturityDate,Agency_Primekey"
								+ " from policies,FamilyMemberMaster"
								+ " where LA_Primekey=FamilyMemberMaster.PrimeKey "
								+ " and LA_Primekey in("+ keyList() + ") "
								+ " Order by MemberName";
		Cursor cr2 = database.rawQuery(SQL_STATEMENT2, null);

		int Count = cr2.getCount();

		// With no rows the table holds only the spacer and the title band.
		if (Count>0)
		{

			pCell = new PdfPCell(new Phrase("", FontFactory.getFont("Helvetica-Bold", 7f)));

			pCell.setHorizontalAlignment(1);
			pCell.setVerticalAlignment(5);
			pCell.setPadding(5.0f);
			pCell.setColspan(10);
			pCell.setBorder(Rectangle.NO_BORDER);
			pCell.setUseAscender(true);

			Table.addCell(pCell);

			pCell = new PdfPCell(new Phrase("SrNo", FontFactory.getFont("Helvetica-Bold", 7f)));

			pCell.setHorizontalAlignment(1);
			pCell.setVerticalAlignment(5);
			pCell.setPadding(5.0f);
			pCell.setUseAscender(true);

			Table.addCell(pCell);

			pCell = new PdfPCell(new Phrase("Name", FontFactory.getFont("Helvetica-Bold", 7f)));

			pCell.setHorizontalAlignment(1);
			pCell.setVerticalAlignment(5);
			pCell.setPadding(5.0f);
			pCell.setUseAscender(true);

			Table.addCell(pCell);

			pCell = new PdfPCell(new Phrase("PolicyNo", FontFactory.getFont("Helvetica-Bold", 7f)));

			pCell.setHorizontalAlignment(1);
			pCell.setVerticalAlignment(5);
			pCell.setPadding(5.0f);
			pCell.setUseAscender(true);

			Table.addCell(pCell);

			pCell = new PdfPCell(new Phrase("Due Date", FontFactory.getFont("Helvetica-Bold", 7f)));

			pCell.setHorizontalAlignment(1);
			pCell.setVerticalAlignment(5);
			pCell.setPadding(5.0f);
			pCell.setUseAscender(true);

			Table.addCell(pCell);

			pCell = new PdfPCell(new Phrase("DOC", FontFactory.getFont("Helvetica-Bold", 7f)));

			pCell.setHorizontalAlignment(1);
			pCell.setVerticalAlignment(5);
			pCell.setPadding(5.0f);
			pCell.setUseAscender(true);

			Table.addCell(pCell);


			pCell = new PdfPCell(new Phrase("Plan/Term\nPPT/Mode", FontFactory.getFont("Helvetica-Bold", 7f)));

			pCell.setHorizontalAlignment(1);
			pCell.setVerticalAlignment(5);
			pCell.setPadding(5.0f);
			pCell.setUseAscender(true);

			Table.addCell(pCell);

			pCell = new PdfPCell(new Phrase("SA", FontFactory.getFont("Helvetica-Bold", 7f)));

			pCell.setHorizontalAlignment(1);
			pCell.setVerticalAlignment(5);
			pCell.setPadding(5.0f);
			pCell.setUseAscender(true);

			Table.addCell(pCell);

			pCell = new PdfPCell(new Phrase("Premium", FontFactory.getFont("Helvetica-Bold", 7f)));

			pCell.setHorizontalAlignment(1);
			pCell.setVerticalAlignment(5);
			pCell.setPadding(5.0f);
			pCell.setUseAscender(true);

			Table.addCell(pCell);

			pCell = new PdfPCell(new Phrase("Maturity\nDate", FontFactory.getFont("Helvetica-Bold", 7f)));

			pCell.setHorizontalAlignment(1);
			pCell.setVerticalAlignment(5);
			pCell.setPadding(5.0f);
			pCell.setUseAscender(true);

			Table.addCell(pCell);

			pCell = new PdfPCell(new Phrase("Agency\nCode", FontFactory.getFont("Helvetica-Bold", 7f)));

			pCell.setHorizontalAlignment(1);
			pCell.setVerticalAlignment(5);
			pCell.setPadding(5.0f);
			pCell.setUseAscender(true);

			Table.addCell(pCell);

			while (cr2.moveToNext())
			{
				pCell = new PdfPCell(new Phrase("" + SrNo, FontFactory.getFont("Helvetica", 7f)));

				pCell.setHorizontalAlignment(0);
				pCell.setVerticalAlignment(5);
				pCell.setPadding(5.0f);
				pCell.setUseAscender(true);

				Table.addCell(pCell);

				pCell = new PdfPCell(new Phrase(cr2.getString(0), FontFactory.getFont("Helvetica", 7f)));

				pCell.setHorizontalAlignment(0);
				pCell.setVerticalAlignment(5);
				pCell.setPadding(5.0f);
				pCell.setUseAscender(true);

				Table.addCell(pCell);

				pCell = new PdfPCell(new Phrase(cr2.getString(1), FontFactory.getFont("Helvetica", 7f)));

				pCell.setHorizontalAlignment(0);
				pCell.setVerticalAlignment(5);
				pCell.setPadding(5.0f);
				pCell.setUseAscender(true);

				Table.addCell(pCell);

				// FUP, DOC and maturity dates are passed through
				// PolicyActivity.convertDateToDisplay before printing.
				pCell = new PdfPCell(new Phrase(PolicyActivity.convertDateToDisplay(cr2.getString(2)), FontFactory.getFont("Helvetica", 7f)));

				pCell.setHorizontalAlignment(0);
				pCell.setVerticalAlignment(5);
				pCell.setPadding(5.0f);
				pCell.setUseAscender(true);

				Table.addCell(pCell);

				pCell = new PdfPCell(new Phrase(PolicyActivity.convertDateToDisplay(cr2.getString(3)), FontFactory.getFont("Helvetica", 7f)));

				pCell.setHorizontalAlignment(0);
				pCell.setVerticalAlignment(5);
				pCell.setPadding(5.0f);
				pCell.setUseAscender(true);

				Table.addCell(pCell);

				// Four values in one cell separated by slashes, matching the two-line "Plan/Term
				// PPT/Mode" heading.
				pCell = new PdfPCell(new Phrase(cr2.getString(4)+"/"+cr2.getString(5)+"/"+cr2.getString(6)+"/"+cr2.getString(7), FontFactory.getFont("Helvetica", 7f)));

				pCell.setHorizontalAlignment(0);
				pCell.setVerticalAlignment(5);
				pCell.setPadding(5.0f);
				pCell.setUseAscender(true);

				Table.addCell(pCell);

				pCell = new PdfPCell(new Phrase(cr2.getString(8), FontFactory.getFont("Helvetica", 7f)));

				pCell.setHorizontalAlignment(0);
				pCell.setVerticalAlignment(5);
				pCell.setPadding(5.0f);
				pCell.setUseAscender(true);

				Table.addCell(pCell);

				// The Premium column shows calculateCommission's result (premium plus commission),
				// with FUPDate as the date argument, not the raw TotalPremium.
				pCell = new PdfPCell(new Phrase("" + calculateCommission(cr2.getString(9), cr2.getString(3), cr2.getString(4), cr2.getString(2)), FontFactory.getFont("Helvetica", 7f)));

				pCell.setHorizontalAlignment(0);
				pCell.setVerticalAlignment(5);
				pCell.setPadding(5.0f);
				pCell.setUseAscender(true);

				Table.addCell(pCell);

				pCell = new PdfPCell(new Phrase(PolicyActivity.convertDateToDisplay(cr2.getString(10)), FontFactory.getFont("Helvetica", 7f)));

				pCell.setHorizontalAlignment(0);
				pCell.setVerticalAlignment(5);
				pCell.setPadding(5.0f);
				pCell.setUseAscender(true);

				Table.addCell(pCell);

				pCell = new PdfPCell(new Phrase(cr2.getString(11), FontFactory.getFont("Helvetica", 7f)));

				pCell.setHorizontalAlignment(0);
				pCell.setVerticalAlignment(5);
				pCell.setPadding(5.0f);
				pCell.setUseAscender(true);

				Table.addCell(pCell);

				SrNo++;
			}
		}

		return Table;
	}

	/**
	 * Builds the GIC policy table with ten columns. When the selected members have no GIC
	 * policies, it returns an empty table with no label or header. Otherwise it adds a label row,
	 * a header row and one numbered row per policy, ordered by member name.
	 */
	public PdfPTable buildGicPolicies()
	{
		float widths[] = {6f,  15f, 12f, 9f, 9f, 10f, 12f, 12f, 8f, 7f};
		PdfPTable Table = new PdfPTable(widths);

		Table.setSpacingAfter(15);
		Table.setWidthPercentage(100);

		PdfPCell pCell;

		int SrNo = 1;

		// AGENCY (index 8) is selected, but the row prints indexes 0 to 7 and then 9, which keeps
		// it at ten cells to match the ten columns.
		final String SQL_STATEMENT2 = "Select MemberName,POLICYNUMBER,STARTDATE,ENDDATE,DEPARTMENT,COMPANY,PRODUCT,PREMIUM,AGENCY,SA"
								+ " from GICPOLICIES,FamilyMemberMaster"
								+ " where MEMBERID=FamilyMemberMaster.PrimeKey "
								+ " and MEMBERID in("+ keyList() + ") "
								+ " Order by MemberName";

		Cursor cr2 = database.rawQuery(SQL_STATEMENT2, null);

		int Count = cr2.getCount();

		if(Count == 0)
		{
			return Table;
		}

		{
			// The label row spans all ten columns, so the header row starts on a new line.
			pCell = new PdfPCell(new Phrase(">> GIC Policies", FontFactory.getFont("Helvetica-Bold", 8f)));

			pCell.setHorizontalAlignment(0);
			pCell.setVerticalAlignment(5);
			pCell.setPadding(10.0f);
			pCell.setUseAscender(true);
			pCell.setColspan(10);
			pCell.setBorder(Rectangle.NO_BORDER);

			Table.addCell(pCell);

			pCell = new PdfPCell(new Phrase("SrNo", FontFactory.getFont("Helvetica-Bold", 7f)));

			pCell.setHorizontalAlignment(1);
			pCell.setVerticalAlignment(5);
			pCell.setPadding(5.0f);
			pCell.setUseAscender(true);

			Table.addCell(pCell);

			pCell = new PdfPCell(new Phrase("Name", FontFactory.getFont("Helvetica-Bold", 7f)));

			pCell.setHorizontalAlignment(1);
			pCell.setVerticalAlignment(5);
			pCell.setPadding(5.0f);
			pCell.setUseAscender(true);

			Table.addCell(pCell);

			pCell = new PdfPCell(new Phrase("PolicyNo", FontFactory.getFont("Helvetica-Bold", 7f)));

			pCell.setHorizontalAlignment(1);
			pCell.setVerticalAlignment(5);
			pCell.setPadding(5.0f);
			pCell.setUseAscender(true);

			Table.addCell(pCell);

			pCell = new PdfPCell(new Phrase("Start Date", FontFactory.getFont("Helvetica-Bold", 7f)));

			pCell.setHorizontalAlignment(1);
			pCell.setVerticalAlignment(5);
			pCell.setPadding(5.0f);
			pCell.setUseAscender(true);

			Table.addCell(pCell);

			pCell = new PdfPCell(new Phrase("End Date", FontFactory.getFont("Helvetica-Bold", 7f)));

			pCell.setHorizontalAlignment(1);
			pCell.setVerticalAlignment(5);
			pCell.setPadding(5.0f);
			pCell.setUseAscender(true);

			Table.addCell(pCell);

			pCell = new PdfPCell(new Phrase("Department", FontFactory.getFont("Helvetica-Bold", 7f)));

			pCell.setHorizontalAlignment(1);
			pCell.setVerticalAlignment(5);
			pCell.setPadding(5.0f);
			pCell.setUseAscender(true);

			Table.addCell(pCell);

			pCell = new PdfPCell(new Phrase("Company", FontFactory.getFont("Helvetica-Bold", 7f)));

			pCell.setHorizontalAlignment(1);
			pCell.setVerticalAlignment(5);
			pCell.setPadding(5.0f);
			pCell.setUseAscender(true);

			Table.addCell(pCell);

			pCell = new PdfPCell(new Phrase("Product", FontFactory.getFont("Helvetica-Bold", 7f)));

			pCell.setHorizontalAlignment(1);
			pCell.setVerticalAlignment(5);
			pCell.setPadding(5.0f);
			pCell.setUseAscender(true);

			Table.addCell(pCell);

			pCell = new PdfPCell(new Phrase("Premium", FontFactory.getFont("Helvetica-Bold", 7f)));

			pCell.setHorizontalAlignment(1);
			pCell.setVerticalAlignment(5);
			pCell.setPadding(5.0f);
			pCell.setUseAscender(true);

			Table.addCell(pCell);

			pCell = new PdfPCell(new Phrase("SA", FontFactory.getFont("Helvetica-Bold", 7f)));

			pCell.setHorizontalAlignment(1);
			pCell.setVerticalAlignment(5);
			pCell.setPadding(5.0f);
			pCell.setUseAscender(true);

			Table.addCell(pCell);

			if (Count>0)
			{
				while (cr2.moveToNext())
				{
					pCell = new PdfPCell(new Phrase("" + SrNo, FontFactory.getFont("Helvetica", 7f)));

					pCell.setHorizontalAlignment(0);
					pCell.setVerticalAlignment(5);
					pCell.setPadding(5.0f);
					pCell.setUseAscender(true);

					Table.addCell(pCell);

					pCell = new PdfPCell(new Phrase(cr2.getString(0), FontFactory.getFont("Helvetica", 7f)));

					pCell.setHorizontalAlignment(0);
					pCell.setVerticalAlignment(5);
					pCell.setPadding(5.0f);
					pCell.setUseAscender(true);

					Table.addCell(pCell);

					pCell = new PdfPCell(new Phrase(cr2.getString(1), FontFactory.getFont("Helvetica", 7f)));

					pCell.setHorizontalAlignment(0);
					pCell.setVerticalAlignment(5);
					pCell.setPadding(5.0f);
					pCell.setUseAscender(true);

					Table.addCell(pCell);

					pCell = new PdfPCell(new Phrase(PolicyActivity.convertDateToDisplay(cr2.getString(2)), FontFactory.getFont("Helvetica", 7f)));

					pCell.setHorizontalAlignment(0);
					pCell.setVerticalAlignment(5);
					pCell.setPadding(5.0f);
					pCell.setUseAscender(true);

					Table.addCell(pCell);

					pCell = new PdfPCell(new Phrase(PolicyActivity.convertDateToDisplay(cr2.getString(3)), FontFactory.getFont("Helvetica", 7f)));

					pCell.setHorizontalAlignment(0);
					pCell.setVerticalAlignment(5);
					pCell.setPadding(5.0f);
					pCell.setUseAscender(true);

					Table.addCell(pCell);

					pCell = new PdfPCell(new Phrase(cr2.getString(4), FontFactory.getFont("Helvetica", 7f)));

					pCell.setHorizontalAlignment(0);
					pCell.setVerticalAlignment(5);
					pCell.setPadding(5.0f);
					pCell.setUseAscender(true);

					Table.addCell(pCell);

					pCell = new PdfPCell(new Phrase(cr2.getString(5), FontFactory.getFont("Helvetica", 7f)));

					pCell.setHorizontalAlignment(0);
					pCell.setVerticalAlignment(5);
					pCell.setPadding(5.0f);
					pCell.setUseAscender(true);

					Table.addCell(pCell);

					pCell = new PdfPCell(new Phrase(cr2.getString(6), FontFactory.getFont("Helvetica", 7f)));

					pCell.setHorizontalAlignment(0);
					pCell.setVerticalAlignment(5);
					pCell.setPadding(5.0f);
					pCell.setUseAscender(true);

					Table.addCell(pCell);

					pCell = new PdfPCell(new Phrase(cr2.getString(7), FontFactory.getFont("Helvetica", 7f)));

					pCell.setHorizontalAlignment(0);
					pCell.setVerticalAlignment(5);
					pCell.setPadding(5.0f);
					pCell.setUseAscender(true);

					Table.addCell(pCell);

					pCell = new PdfPCell(new Phrase(cr2.getString(9), FontFactory.getFont("Helvetica", 7f)));

					pCell.setHorizontalAlignment(0);
					pCell.setVerticalAlignment(5);
					pCell.setPadding(5.0f);
					pCell.setUseAscender(true);

					Table.addCell(pCell);

					SrNo++;
				}
			}
		}

		return Table;
	}

	/**
	 * Builds a two-column summary at 80% width, with a title band followed by premium and
	 * sum-assured totals. As a side effect it stores both values in the instance fields.
	 */
	public PdfPTable buildSummary()
	{
		float widths[] = {50f, 50f};

		PdfPTable Table = new PdfPTable(widths);

		Table.setSpacingAfter(15);
		Table.setWidthPercentage(80);

		PdfPCell pCell;

		pCell = new PdfPCell(new Phrase("", FontFactory.getFont("Helvetica-Bold", 7f)));

		pCell.setHorizontalAlignment(1);
		pCell.setVerticalAlignment(5);
		pCell.setPadding(5.0f);
		pCell.setUseAscender(true);
		pCell.setColspan(2);
		pCell.setBorder(Rectangle.NO_BORDER);

		Table.addCell(pCell);

		pCell = new PdfPCell(new Phrase(new Phrase("Summary", FontFactory.getFont("Helvetica-Bold", 16f, BaseColor.WHITE))));

		pCell.setHorizontalAlignment(1);
		pCell.setVerticalAlignment(5);
		pCell.setPadding(10.0f);
		pCell.setUseAscender(true);
		pCell.setBackgroundColor(new BaseColor(Color.rgb(34,131,164)));
		pCell.setColspan(2);
		pCell.setBorder(Rectangle.NO_BORDER);

		Table.addCell(pCell);

		pCell = new PdfPCell(new Phrase("", FontFactory.getFont("Helvetica-Bold", 7f)));

		pCell.setHorizontalAlignment(1);
		pCell.setVerticalAlignment(5);
		pCell.setPadding(5.0f);
		pCell.setUseAscender(true);
		pCell.setColspan(2);
		pCell.setBorder(Rectangle.NO_BORDER);

		Table.addCell(pCell);

		pCell = new PdfPCell(new Phrase("Total Premium", FontFactory.getFont("Helvetica-Bold", 14f, new BaseColor(54, 55, 60))));

		pCell.setHorizontalAlignment(1);
		pCell.setVerticalAlignment(5);
		pCell.setPadding(5.0f);
		pCell.setUseAscender(true);

		Table.addCell(pCell);

		// Sums every LIC month slot in the chart, so it is the LIC amount due over the next twelve
		// months, commission included. A quarterly policy with 10450 per due slot adds 41800.
		String sql="Select SUM(Premium) from FamilyInsuranceChart where CompanyType='LIC'";

		totalPremium=reportUtils.queryString(database, sql);

		pCell = new PdfPCell(new Phrase("" + totalPremium, FontFactory.getFont("Helvetica-Bold", 14f, new BaseColor(54, 55, 60))));

		pCell.setHorizontalAlignment(1);
		pCell.setVerticalAlignment(5);
		pCell.setPadding(5.0f);
		pCell.setUseAscender(true);

		Table.addCell(pCell);

		pCell = new PdfPCell(new Phrase("Total Sum Assured", FontFactory.getFont("Helvetica-Bold", 14f, new BaseColor(54, 55, 60))));

		pCell.setHorizontalAlignment(1);
		pCell.setVerticalAlignment(5);
		pCell.setPadding(5.0f);
		pCell.setUseAscender(true);

		Table.addCell(pCell);

		// Sum assured is summed directly from the policies table, so it does not depend on the
		// chart rows.
		totalSumAssured = reportUtils.queryString(database, "Select SUM(SA) from policies,FamilyMemberMaster where LA_Primekey=FamilyMemberMaster.PrimeKey  and LA_Primekey in("+keyList()+")");

		 pCell = new PdfPCell(new Phrase(""+ totalSumAssured , FontFactory.getFont("Helvetica-Bold", 14f, new BaseColor(54, 55, 60))));

		pCell.setHorizontalAlignment(1);
		pCell.setVerticalAlignment(5);
		pCell.setPadding(5.0f);
		pCell.setUseAscender(true);

		Table.addCell(pCell);

		return Table;
	}

	/**
	 * Returns the premium plus a one-year commission. The commission is computed only when the DOC
	 * year is 2014 or later, or when the plan is "807". It is 4.5% if DOC plus one year is after
	 * the date argument, otherwise 2.25%. Plans 822, 823, 904 and 905 override this with 18%.
	 * Example: premium 10000, DOC 2015-03-01, date 2015-09-01 gives 450, so 10450 is returned; for
	 * plan 822 it returns 11800; a DOC year of 2010 on another plan returns 10000.
	 */
	public long calculateCommission(String premium, String DOC, String PlanNo, String Date)
	{
		String PremiumAmount = premium;
		// Float.parseFloat throws on a null or non-numeric premium; the exception is not caught
		// here and reaches the caller's handler.
		float premiumAmount = Float.parseFloat(PremiumAmount);

		long OneYearCommission = 0;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		try
		{
			Date datesUnderPolicy = sdf.parse(DOC);

			Calendar calendar = Calendar.getInstance();
			calendar.setTime(datesUnderPolicy);

			// DOC and the date argument both use yyyy-MM-dd; any parse failure jumps to the catch
			// with the commission still 0.
			datesUnderPolicy = sdf.parse(DOC);
			Date currentDate = Calendar.getInstance().getTime();
			Date policyStartDate= sdf.parse(Date);

			if(calendar.get(Calendar.YEAR) >= 2014 || PlanNo.equals("807")) // policies from 2014 onward, or plan 807
			{
				Calendar calendar1 = Calendar.getInstance();
				calendar1.setTime(datesUnderPolicy);
				calendar1.add(Calendar.YEAR, 1);

				double percent = calendar1.getTime().after(policyStartDate) ? 4.5 : 2.25;
				// The cast drops fractions, so 4.5% of 999 (44.955) becomes 44.
				OneYearCommission = (long)((premiumAmount * percent)/(100));

				if(PlanNo.equals("822") | PlanNo.equals("823") | PlanNo.equals("904")  | PlanNo.equals("905"))
				{
					OneYearCommission = (long) ((premiumAmount * 18)/(100));
				}
			}
		} catch (ParseException e)
		{
			e.printStackTrace();
		}


		// The premium is truncated to a whole number before the commission is added, so 999.9
		// counts as 999.
		return Math.round(OneYearCommission + (long) premiumAmount);
	}

	/**
	 * Copies the input file to the output path in 1 KB chunks until read returns -1. It throws
	 * IOException if the input cannot be opened or the output cannot be created.
	 */
	public void copyFile(String StrInputFile, String StrOutPutFile) throws IOException
	{
		File File_ip = new File(StrInputFile);
		File File_op = new File(StrOutPutFile);

		FileInputStream in = new FileInputStream(File_ip);
		FileOutputStream out = new FileOutputStream(File_op);

		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
		in.close();
		out.close();
	}

	/**
	 * Builds the body of an SQL IN list from policyKeys. Each key is trimmed and quoted with
	 * DatabaseUtils.sqlEscapeString, which doubles any inner single quotes. For example, "12, 15"
	 * becomes '12','15'. With no key string, or when splitting yields no pieces, it returns NULL,
	 * and IN (NULL) matches no rows.
	 */
	private String keyList()
	{
		if (policyKeys == null)
		{
			return "NULL";
		}

		StringBuilder list = new StringBuilder();

		for (String key : policyKeys.split(","))
		{
			if (list.length() > 0)
			{
				list.append(",");
			}
			list.append(DatabaseUtils.sqlEscapeString(key.trim()));
		}

		return list.length() > 0 ? list.toString() : "NULL";
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The action bar up arrow closes this screen and returns to the previous one.
		switch (item.getItemId())
		{
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
