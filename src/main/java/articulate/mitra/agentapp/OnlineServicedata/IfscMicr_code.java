/*
 * Looks up a bank branch's IFSC, MICR and branch codes by downloading HTML pages with jsoup and
 * filling a chain of spinners: bank, then state, district and branch, then a details card. Each
 * step is an AsyncTask that fetches the page at the shared url field, takes the options of one
 * labelled dropdown, and binds them to a spinner with a placeholder at position 0. The bank list
 * is cached as JSON in SharedPreferences, and loadBanks reads it at start before falling back to a
 * download. All tasks share the url, document, htmlContent and progressDialog fields, so url must
 * be set before a task is executed.
 */
package articulate.mitra.agentapp.OnlineServicedata;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import app.data.DataHelper;

import app.ui2.BankNameSelectListener;
import app.ui2.BranchSelectListener;
import app.ui2.DistrictSelectListener;
import app.ui2.StateSelectListener;

import articulate.mitra.agentapp.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Objects;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.helper.HttpConnection;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class IfscMicr_code extends AppCompatActivity
{
	/**
	 * Detail values parsed by IfscDetailsTask on its background thread and copied into the
	 * TextViews in its onPostExecute; both reset methods set them back to empty strings.
	 */
	public String address = "";
	public ArrayAdapter<String> bankAdapter;
	public String bankName = "";
	public Spinner bankSpinner;
	public String branch = "";
	public ArrayAdapter<String> branchAdapter;
	public String branchCode = "";
	public TextView branchCodeText;
	/**
	 * Branch names for branchSpinner; after a download, index 0 holds the "Click here to Select
	 * Branch" placeholder.
	 */
	public ArrayList<String> branchList = new ArrayList<>();
	public Spinner branchSpinner;
	public TextView address_text,state_text;
	public TextView district_text,branch_text;
	public CardView card_view;
	public TextView bank_text;
	public String contact = "";
	public TextView contactText;
	public String district = "";
	public ArrayAdapter<String> districtAdapter;
	public ArrayList<String> districtList = new ArrayList<>();
	public Spinner districtSpinner;
	public String ifscCode = "";
	public TextView ifscText;
	public String micrCode = "";
	public TextView micrText;
	public ArrayAdapter<String> stateAdapter;
	/**
	 * Bank names; index 0 is the placeholder, both when downloaded and when restored from the JSON
	 * cache, which is why the bank listener treats position 0 as no choice.
	 */
	public ArrayList<String> bankList = new ArrayList<>();
	public ArrayList<String> stateList = new ArrayList<>();
	public String state = "";
	public Spinner stateSpinner;
	public ProgressDialog progressDialog = null;
	public String htmlContent = "";
	public String userAgent = "";
	/**
	 * Page every task downloads; doInBackground reads this field, not its String argument, so
	 * callers assign it before execute.
	 */
	public String url = app.data.OutsideHost.url("https://bankifsccode.com/");
	/**
	 * Last parsed page, overwritten by whichever task finished its download most recently.
	 */
	public Document document;
	/**
	 * Set to the activity in onCreate before loadBanks runs, because the adapters, dialogs and
	 * toasts all use it.
	 */
	public Context context;

	public void showToast(String message, Context context)
	{
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Static form that forwards to the instance method of the given screen.
	 */
	public static void showToast(IfscMicr_code screen, String message, Context context)
	{
		screen.showToast(message, context);
	}

	/**
	 * Clears every list, label and detail string before a fresh bank download. The whole body
	 * shares one try, so the first exception silently skips every reset after it.
	 */
	public void resetAllFields()
	{
		try {
			bankList.clear();
			stateList.clear();
			districtList.clear();
			branchList.clear();
			bank_text.setText("");
			address_text.setText("");
			state_text.setText("");
			district_text.setText("");
			branch_text.setText("");
			contactText.setText("");
			ifscText.setText("");
			branchCodeText.setText("");
			micrText.setText("");
			bankName = "";
			address = "";
			state = "";
			district = "";
			branch = "";
			contact = "";
			ifscCode = "";
			branchCode = "";
			micrCode = "";
		}catch(Exception e)
		{
		}
	}

	//البحث عن الفرع يبدأ من هنا
	public class BranchListTask extends AsyncTask<String, String, String>
	{
		/**
		 * Gives holders of the task, such as the listener built in onPostExecute, a reference to
		 * the enclosing activity.
		 */
		public final IfscMicr_code outer = IfscMicr_code.this;
		@Override
		public void onProgressUpdate(final String... strings)
		{
			// Parses the first progress value as an integer; a non-numeric value throws
			// NumberFormatException.
			progressDialog.setProgress(Integer.parseInt(strings[0]));
		}

		@Override
		public void onPreExecute()
		{
			super.onPreExecute();
			// Each task stores a new dialog in the shared field, so onPostExecute dismisses
			// whichever dialog the field holds at that point. That is this task's dialog unless
			// another task has started since.
			progressDialog = new ProgressDialog (context);
			progressDialog.setMessage("Getting Branch List...");
			progressDialog.setCancelable(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setProgress(1);
			progressDialog.show();
		}

		@Override
		public String doInBackground(final String... p1)
		{
			userAgent = "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)";
			try {
				// Request setup repeated in every task: a GET with a fixed Host header and user
				// agent, any content type accepted, and HTTP error pages parsed rather than
				// thrown, with a 100000 ms timeout.
				Connection connection = HttpConnection.connect(url);
				HttpConnection httpConnection = (HttpConnection) connection;
				httpConnection.request().method(Connection.Method.GET);
				httpConnection.request().header("Host","bankifsccode.com");
				httpConnection.request().ignoreContentType(true);
				httpConnection.request().validateTLSCertificates(true);
				httpConnection.request().ignoreHttpErrors(true);
				httpConnection.request().timeout(100000);
				httpConnection.userAgent(userAgent);
				document = httpConnection.get();
				htmlContent = document.toString();
				// Selects only select elements whose class attribute is exactly "widthed"; the
				// page may hold several, and each is tested below.
				final ArrayList<Element> elements = document.select("select[class=\"widthed\"]");
				// Replaced rather than cleared, so if the download fails before this line, the
				// list keeps its previous contents, which are empty after a reset.
				branchList = new ArrayList<>();
				branchList.add("Click here to Select Branch");
				for(int i = 0; i < elements.size(); i++)
				{
					// Re-parses the single dropdown so that its markup can be checked for the
					// label option and its options selected in isolation.
					final Element element = Jsoup.parse(elements.get(i).outerHtml());
					// Only the dropdown whose markup contains the label option is used. Its
					// options are copied except the one whose text is exactly "Branch", leaving
					// the placeholder added above as the first entry.
					if (element.toString().contains("Branch</option>"))
					{
						for(Element option: element.select("option"))
						{
							if(!option.text().equals("Branch"))
								branchList.add(option.text());
						}
					}
				}
			}catch(Exception e)
			{

			}
			return null;
		}

		@Override
		public void onPostExecute(final String p1)
		{
			progressDialog.dismiss();
			// Size is at least 1 whenever the list was rebuilt, because of the placeholder. An
			// empty list means the download failed early, and the spinner keeps its old adapter.
			if(branchList.size() > 0)
			{
				branchAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, branchList);
				branchAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				branchSpinner.setAdapter(branchAdapter);
				branchSpinner.setSelection(0);
				// The listener receives this task rather than the activity; through the outer
				// field it can reach the activity.
				branchSpinner.setOnItemSelectedListener(new BranchSelectListener(this));
			}
		}

	}


	//الاحياء يبدأ من هنا
	public class DistrictListTask extends AsyncTask<String, String, String>
	{
		public final IfscMicr_code outer = IfscMicr_code.this;
		@Override
		public void onProgressUpdate(final String... strings)
		{
			progressDialog.setProgress(Integer.parseInt(strings[0]));
		}

		@Override
		public void onPreExecute()
		{
			super.onPreExecute();
			progressDialog = new ProgressDialog (context);
			progressDialog.setMessage("Getting District List...");
			progressDialog.setCancelable(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setProgress(1);
			progressDialog.show();
		}

		@Override
		public String doInBackground(final String... p1)
		{
			userAgent = "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)";
			try
			{
				Connection connection = HttpConnection.connect(url);
				HttpConnection httpConnection = (HttpConnection) connection;
				httpConnection.request().method(Connection.Method.GET);
				httpConnection.request().header("Host","bankifsccode.com");
				httpConnection.request().ignoreContentType(true);
				httpConnection.request().validateTLSCertificates(true);
				httpConnection.request().ignoreHttpErrors(true);
				httpConnection.request().timeout(100000);
				httpConnection.userAgent(userAgent);
				document = httpConnection.get();
				htmlContent = document.toString();
				final ArrayList<Element> elements = document.select("select[class=\"widthed\"]");
				// The same pattern as the branch list: the placeholder first, then the options of
				// the dropdown containing a ">District</option>" option, except that label.
				districtList = new ArrayList<>();
				districtList.add("Click Here to Select District");
				for(int i = 0; i < elements.size(); i++)
				{
					final Element element = Jsoup.parse(elements.get(i).outerHtml());
					if (element.toString().contains(">District</option>"))
					{
						for(Element option: element.select("option"))
						{
							if(!option.text().equals("District"))
								districtList.add(option.text());
						}
					}
				}
			}
			catch (Exception e)
			{

			}
			return null;
		}

		@Override
		public void onPostExecute(final String p1)
		{
			progressDialog.dismiss();
			if(districtList.size() > 0)
			{

				districtAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, districtList);
				districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				districtSpinner.setAdapter(districtAdapter);
				districtSpinner.setSelection(0);
				// The district listener is handed this task, and through its outer field it can
				// reach the activity.
				districtSpinner.setOnItemSelectedListener(new DistrictSelectListener(this));
			}
		}
	}

	//البديه التحكم في حقل الولايه
	public class StateListTask extends AsyncTask<String, String, String>
	{
		public final IfscMicr_code outer = IfscMicr_code.this;
		@Override
		public void onProgressUpdate(final String... strings)
		{
			progressDialog.setProgress(Integer.parseInt(strings[0]));
		}

		@Override
		public void onPreExecute()
		{
			super.onPreExecute();
			progressDialog = new ProgressDialog (context);
			progressDialog.setMessage("Getting State List...");
			progressDialog.setCancelable(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setProgress(1);
			progressDialog.show();
		}

		@Override
		public String doInBackground(final String... p1)
		{
			userAgent = "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)";
			try
			{

				Connection connection = HttpConnection.connect(url);
				HttpConnection httpConnection = (HttpConnection) connection;
				httpConnection.request().method(Connection.Method.GET);
				httpConnection.request().header("Host","bankifsccode.com");
				httpConnection.request().ignoreContentType(true);
				httpConnection.request().validateTLSCertificates(true);
				httpConnection.request().ignoreHttpErrors(true);
				httpConnection.request().timeout(100000);
				httpConnection.userAgent(userAgent);
				document = httpConnection.get();

				htmlContent = document.toString();
				// The state dropdown is recognised by its ">State</option>" label, which is
				// skipped while copying its options.
				final ArrayList<Element> elements = document.select("select[class=\"widthed\"]");
				stateList = new ArrayList<>();
				stateList.add("Click Here to select Sate");
				for(int i = 0; i < elements.size(); i++)
				{
					final Element element = Jsoup.parse(elements.get(i).outerHtml());
					if (element.toString().contains(">State</option>"))
					{
						for(Element option: element.select("option"))
						{
							if(!option.text().equals("State"))
								stateList.add(option.text());
						}
					}
				}
			}
			catch (Exception e)
			{

			}
			return null;
		}

		@Override
		public void onPostExecute(final String p1)
		{
			progressDialog.dismiss();
			if(stateList.size() > 0)
			{

				stateAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, stateList);
				stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				stateSpinner.setAdapter(stateAdapter);
				stateSpinner.setSelection(0);
				// The state listener is handed this task, and through its outer field it can reach
				// the activity.
				stateSpinner.setOnItemSelectedListener(new StateSelectListener(this));
			}
		}
	}
	//اسم البنك
	public class BankListTask extends AsyncTask<String, String, String>
	{
		public final IfscMicr_code outer = IfscMicr_code.this;
		@Override
		public void onProgressUpdate(final String... strings)
		{
			progressDialog.setProgress(Integer.parseInt(strings[0]));
		}

		@Override
		public void onPreExecute()
		{
			super.onPreExecute();
			progressDialog = new ProgressDialog (context);
			progressDialog.setMessage("Getting Bank List...");
			progressDialog.setCancelable(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setProgress(1);
			progressDialog.show();
		}

		@Override
		public String doInBackground(final String... p1)
		{
			userAgent = "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)";
			try
			{

				Connection connection = HttpConnection.connect(url);
				HttpConnection httpConnection = (HttpConnection) connection;
				httpConnection.request().method(Connection.Method.GET);
				httpConnection.request().header("Host","bankifsccode.com");
				httpConnection.request().ignoreContentType(true);
				httpConnection.request().validateTLSCertificates(true);
				httpConnection.request().ignoreHttpErrors(true);
				httpConnection.request().timeout(100000);
				httpConnection.userAgent(userAgent);
				document = httpConnection.get();
				htmlContent = document.toString();
				final ArrayList<Element> elements = document.select("select[class=\"widthed\"]");
				bankList = new ArrayList<>();
				bankList.add("Click Here to Select Bank Name");
				for(int i = 0; i < elements.size(); i++)
				{
					final Element element = Jsoup.parse(elements.get(i).outerHtml());
					// The bank dropdown is recognised by its ">Select Bank Name</option>" option,
					// which is skipped while copying.
					if (element.toString().contains(">Select Bank Name</option>"))
					{
						for(Element option: element.select("option"))
						{
							if(!option.text().equals("Select Bank Name"))
								bankList.add(option.text());
						}
					}
				}

			}
			catch (Exception e)
			{

			}
			return null;
		}

		@Override
		public void onPostExecute(final String p1)
		{
			progressDialog.dismiss();
			// bankList is null only when loadBanks stored a null from Gson (no cached JSON) and
			// the download failed before the list was replaced; that case shows the retry toast.
			if(bankList!=null)
			{
				if(bankList.size() > 0)
				{
					// Cache the bank list so the next start does not need to download it again
					try{

						// The stored JSON includes the placeholder at index 0, so loadBanks gets
						// back the same layout, with more than one entry whenever at least one
						// bank was read.
						String bankListJson = new Gson().toJson(bankList);
						if(bankListJson!=null)
						{
							SharedPreferences data = context.getSharedPreferences("data",0);
							SharedPreferences.Editor bnkjson = data.edit();
							// Key under which loadBanks looks for the cached list; both places
							// must use the same string.
							bnkjson.putString("mamdfugrdg", bankListJson);
							bnkjson.apply();

						}
					}catch(Exception e){}

					bankAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, bankList);
					bankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					bankSpinner.setAdapter(bankAdapter);
					bankSpinner.setSelection(0);
					// The freshly downloaded list uses BankNameSelectListener. The cached path in
					// loadBanks uses its own anonymous listener instead.
					bankSpinner.setOnItemSelectedListener(new BankNameSelectListener(this));
				}
			}
			else
			{
				Toast.makeText(context,"Something went wrong, Kindly press refresh Button",Toast.LENGTH_SHORT).show();
			}
		}
	}
	public class IfscDetailsTask extends AsyncTask<String, String, String>
	{
		@Override
		public void onProgressUpdate(final String... strings)
		{
			progressDialog.setProgress(Integer.parseInt(strings[0]));
		}

		@Override
		public void onPreExecute()
		{
			super.onPreExecute();
			progressDialog = new ProgressDialog (context);
			progressDialog.setMessage("Getting Details...");
			progressDialog.setCancelable(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setProgress(1);
			progressDialog.show();
		}

		@Override
		public String doInBackground(final String... p1)
		{
			userAgent = "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)";
			try {
				Connection connection = HttpConnection.connect(url);
				HttpConnection httpConnection = (HttpConnection) connection;
				httpConnection.request().method(Connection.Method.GET);
				httpConnection.request().header("Host","bankifsccode.com");
				httpConnection.request().ignoreContentType(true);
				httpConnection.request().validateTLSCertificates(true);
				httpConnection.request().ignoreHttpErrors(true);
				httpConnection.request().timeout(100000);
				httpConnection.userAgent(userAgent);
				document = httpConnection.get();
				htmlContent = document.toString();
				// Wrap the details block in a form and every value in a span so the fields can be selected
				htmlContent = htmlContent.replace("<b>Bank:</b>", "<form><b>Bank:</b>");
				htmlContent = htmlContent.replace("</a><br><br><script type=", "</a><br></form><br><script type=");
				htmlContent = htmlContent.replace("<b>Bank:</b>", "<b>Bank:</b><span class=\"displayTableData\">");
				// Each later label first closes the span of the previous value. For example,
				// "<b>Bank:</b>X<br><b>Address:</b>Y" becomes
				// "<b>Bank:</b><span…>X<br></span><b>Address:</b><span…>Y", so the spans appear in
				// label order.
				htmlContent = htmlContent.replace("<b>Address:</b>", "</span><b>Address:</b><span class=\"displayTableData\">");
				htmlContent = htmlContent.replace("<b>State:</b>", "</span><b>State:</b><span class=\"displayTableData\">");
				htmlContent = htmlContent.replace("<b>District:</b>", "</span><b>District:</b><span class=\"displayTableData\">");
				htmlContent = htmlContent.replace("<b>Branch:</b>", "</span><b>Branch:</b><span class=\"displayTableData\">");
				htmlContent = htmlContent.replace("<b>Contact:</b>", "</span><b>Contact:</b><span class=\"displayTableData\">");
				htmlContent = htmlContent.replace("<b>IFSC Code:</b>", "</span><b>IFSC Code:</b><span class=\"displayTableData\">");
				htmlContent = htmlContent.replace("<b>Branch Code:</b>", "</span><b>Branch Code:</b><span class=\"displayTableData\">");
				htmlContent = htmlContent.replace("<b>MICR Code:</b>", "</span><b>MICR Code:</b><span class=\"displayTableData\">");
				htmlContent = htmlContent.replace("<br><br><script type=", "</span><br><br><script type=");

				final ArrayList<Element> forms = Jsoup.parse(htmlContent).select("form");
				for (Element form : forms) {
					// Only the form holding the Bank label is read. Span indexes 0 to 8 follow the
					// label order Bank, Address, State, District, Branch, Contact, IFSC Code,
					// Branch Code and MICR Code.
					if (form.html().contains("<b>Bank:</b>")) {
						final ArrayList<Element> spans = Jsoup.parse(form.html()).select("span[class=\"displayTableData\"]");
						// Each bound check means a page with fewer values fills only the leading
						// fields, and the rest keep their reset empty strings.
						if (spans.size() > 0) {
							bankName = spans.get(0).text();
						}
						if (spans.size() > 1) {
							address = spans.get(1).text();
						}
						if (spans.size() > 2) {
							state = spans.get(2).text();
						}
						if (spans.size() > 3) {
							district = spans.get(3).text();
						}
						if (spans.size() > 4) {
							branch = spans.get(4).text();
						}
						if (spans.size() > 5) {
							contact = spans.get(5).text();
						}
						if (spans.size() > 6) {
							ifscCode = spans.get(6).text();
						}
						if (spans.size() > 7) {
							branchCode = spans.get(7).text();
						}
						if (spans.size() > 8) {
							micrCode = spans.get(8).text();
						}
					}
				}
			}catch(Exception e)
			{

			}
			return null;
		}

		@Override
		public void onPostExecute(final String p1)
		{
			progressDialog.dismiss();
			// The branch code is not shown here; it may first need to be derived from the IFSC
			// code below.
			bank_text.setText(bankName);
			address_text.setText(address);
			state_text.setText(state);
			district_text.setText(district);
			branch_text.setText(branch);
			contactText.setText(contact);
			ifscText.setText(ifscCode);
			micrText.setText(micrCode);

			try
			{
				// Removes spaces and cuts the text at the first "(", keeping only the code. For
				// example, "ABCD0123456 (text)" becomes "ABCD0123456".
				String ifsc = ifscText.getText().toString().replace(" ", "");
				if (ifsc.contains("("))
					ifsc = ifsc.split("[(]", -1)[0];

				// The site may describe the branch code as the last N characters of the IFSC code
				if(branchCode.toLowerCase().contains("last six"))
				{
					// substring throws when the IFSC code is shorter than the count. The catch
					// then skips setText, and branchCodeText keeps its earlier text.
					branchCode = ifsc.substring(ifsc.length() - 6);
				}
				else if(branchCode.toLowerCase().contains("last seven"))
				{
					branchCode = ifsc.substring(ifsc.length() - 7);
				}
				else if(branchCode.toLowerCase().contains("last eight"))
				{
					branchCode = ifsc.substring(ifsc.length() - 8);
				}
				else if(branchCode.toLowerCase().contains("last five"))
				{
					branchCode = ifsc.substring(ifsc.length() - 5);
				}
				else if(branchCode.toLowerCase().contains("last four"))
				{
					branchCode = ifsc.substring(ifsc.length() - 4);
				}
				branchCodeText.setText(branchCode);
			}
			catch (Exception e)
			{

			}
		}
	}


	/**
	 * Like resetAllFields, except that bankList is kept, so the bank spinner stays usable after a
	 * new bank is picked.
	 */
	public void resetBranchFields()
	{
		try {

			stateList.clear();
			districtList.clear();
			branchList.clear();
			bank_text.setText("");
			address_text.setText("");
			state_text.setText("");
			district_text.setText("");
			branch_text.setText("");
			contactText.setText("");
			ifscText.setText("");
			branchCodeText.setText("");
			micrText.setText("");
			bankName = "";
			address = "";
			state = "";
			district = "";
			branch = "";
			contact = "";
			ifscCode = "";
			branchCode = "";
			micrCode = "";
		}catch(Exception e)
		{
		}
	}




	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ifscmicrcode);
		// The title comes from the launching intent's "name" extra and may be null.
		String title=getIntent().getStringExtra("name");

		setTitle(title);
		try
		{
			ActionBar actionBar = getSupportActionBar();
			// requireNonNull throws when there is no action bar; the catch then just leaves the up
			// arrow off.
			Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
		}catch(Exception e){}
		// Must come before loadBanks, which builds adapters with this context.
		context = this;
		bank_text = findViewById(R.id.bank_txt);
		address_text = findViewById(R.id.address_txt);
		state_text = findViewById(R.id.state_txt);
		district_text = findViewById(R.id.district_txt);
		branch_text = findViewById(R.id.branch_txt);
		contactText = findViewById(R.id.contactus_txt);
		ifscText = findViewById(R.id.ifsccode_txt);
		branchCodeText = findViewById(R.id.branchcode_txt);
		micrText = findViewById(R.id.micr_txt);
		bankSpinner = findViewById(R.id.spbank);
		branchSpinner = findViewById(R.id.spbranch);
		districtSpinner = findViewById(R.id.spdistrict);
		stateSpinner = findViewById(R.id.spstate);
		LinearLayout screencapture=findViewById(R.id.screencapture);
		card_view=findViewById(R.id.screencaptures);

		try
		{
			// Starts from the cache; if loadBanks itself throws, the catch goes straight to a
			// fresh download.
			resetAllFields();
			loadBanks();
		}catch(Exception e)
		{
			try
			{
				resetAllFields();
				url = app.data.OutsideHost.url("https://bankifsccode.com/");
				new BankListTask().execute(new String[]{url});
			}
			catch (Exception e1)
			{

			}
		}
		ifscText.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View p1) {
				// Copies the same normalized code that the branch code derivation uses, without
				// spaces or the bracketed suffix.
				String ifsc = ifscText.getText().toString().replace(" ", "");
				if (ifsc.contains("("))
					ifsc = ifsc.split("[(]", -1)[0];
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(ifsc);
				Toast.makeText(context,"IFSC Code Copied!!!",Toast.LENGTH_SHORT).show();
				return true;
			}
		});
		micrText.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View p1) {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(micrText.getText().toString());
				Toast.makeText(context,"MICR Code Copied!!!",Toast.LENGTH_SHORT).show();
				return true;
			}
		});
		branchCodeText.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View p1) {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(branchCodeText.getText().toString());
				Toast.makeText(context,"Branch Code Copied!!!",Toast.LENGTH_SHORT).show();
				return true;
			}
		});

	}
	public void loadBanks() {
		try {
			final SharedPreferences data=getSharedPreferences("data",0);
			String bankListJson = data.getString("mamdfugrdg", null);
			java.lang.reflect.Type type = new TypeToken<ArrayList<String>>() {}.getType();
			// With no cached string, getString returns null and Gson returns null. bankList.size()
			// then throws, and the catch at the bottom falls back to downloading.
			bankList = new Gson().fromJson(bankListJson, type);
			// Requires more than the placeholder alone; a cache holding only the placeholder
			// causes a fresh download.
			if(bankList.size() > 1)
			{
				bankAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, bankList);
				bankAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				bankSpinner.setAdapter(bankAdapter);
				bankSpinner.setSelection(0);
				bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

					@Override
					public void onItemSelected(AdapterView<?> p1, View p2, int position, long p4) {
						// Position 0 is the placeholder. Any other choice clears the lower levels,
						// points url at the bank's page and loads its states.
						if(position != 0)
						{
							resetBranchFields();
							// Appends the bank name with spaces replaced by underscores to the
							// base URL, so "State Bank" becomes "State_Bank".
							url = new StringBuilder(app.data.OutsideHost.url("https://bankifsccode.com/")).append(bankSpinner.getSelectedItem().toString().replace(" ", "_")).toString();
							try
							{
								new StateListTask().execute(new String[]{url});
							}
							catch (Exception e1)
							{

							}
						}
						else
						{
							Toast.makeText(context,"Please Select Back Name First",Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> p1) {
					}

				});
			}
			else
			{
				try
				{
					resetAllFields();
					url = app.data.OutsideHost.url("https://bankifsccode.com/");
					new BankListTask().execute(new String[]{url});
				}
				catch (Exception e1)
				{

				}
			}


		}catch(Exception e)
		{
			try
			{
				resetAllFields();
				url = app.data.OutsideHost.url("https://bankifsccode.com/");
				new BankListTask().execute(new String[]{url});
			}
			catch (Exception e1)
			{

			}
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater mmm=getMenuInflater();
		mmm.inflate(R.menu.sharerefresh_menu,menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
			return true;
		}
		if (id == R.id.action_share) {
			try
			{
				// Passes the card view and a file name to DataHelper; any exception message is
				// shown as a toast.
				DataHelper.shareImage(context, "ifsccode.jpg", card_view);
			}
			catch (Exception e)
			{
				Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
			}

			return true;
		}

		if (id == R.id.action_refresh) {
			try
			{
				// Refresh skips the cache, downloads the bank list again, and overwrites the
				// cached JSON on success.
				resetAllFields();
				url = app.data.OutsideHost.url("https://bankifsccode.com/");
				new BankListTask().execute(new String[]{url});
			}
			catch (Exception e)
			{

			}

			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
