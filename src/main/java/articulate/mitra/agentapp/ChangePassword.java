/*
 * Changes the user's password on a remote web portal, then mirrors the new password into the local
 * AGENTLOGIN table. onCreate prefills the user ID and current password from the launching intent's
 * "login" and "pass" extras, opens the app's SQLite file and wires up the submit button. The click
 * handler validates the fields, then starts PasswordChangeTask. The task fetches the reset page to
 * get session cookies, posts the form, and only on a success page inserts or updates the local
 * row. It returns null on success, which closes the screen, or an error text that is shown as a
 * toast.
 */
package articulate.mitra.agentapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.data.DataHelper;
import app.data.PolicyActivity;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Map;

import org.jsoup.Connection;
import org.jsoup.helper.HttpConnection;

public class ChangePassword extends AppCompatActivity {

	 public EditText userIdInput;
	 public EditText currentPassInput;
	 public EditText newPassInput;
	 public EditText confirmPassInput;
	 public String pass,login;
	 public Button submitButton;
	 public String resetUrl;
	 /**
	  * Cookies from the first GET of the reset page, sent again with the POST.
	  */
	 public Map<String,String> cookies;
	 public String userAgent = "";
	 public SQLiteDatabase database; 
	 public Context context;
	 /**
	  * Shared by both requests in the task, so it ends up holding the POST's response.
	  */
	 public Connection.Response response;
	 public ProgressDialog progressDialog;
	 
	 public PolicyActivity dbHelper = new PolicyActivity();

	    public ChangePassword() {
			DataHelper h1 = new DataHelper(ChangePassword.this);
		}	  	 
		    
		@Override
	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.change_password);
			try{
			androidx.appcompat.app.ActionBar actionBar=getSupportActionBar();
			assert actionBar != null;
			actionBar.setDisplayHomeAsUpEnabled(true);
			}
			catch(Exception ignored)
			{
				
			}
			submitButton=findViewById(R.id.btnSubmit);
			userIdInput=findViewById(R.id.txtUserID);
			currentPassInput=findViewById(R.id.txtCPass);
			newPassInput=findViewById(R.id.txtNPass);
			confirmPassInput=findViewById(R.id.txtConfirmPass);
			context = this;
			

			try{
				// Opened read-write by absolute path. If opening fails the exception is only
				// printed and database stays null.
				database = SQLiteDatabase.openDatabase("/data/data/articulate.mitra.agentapp/databases/"
						+ "datafile.sqlite", null,
						SQLiteDatabase.OPEN_READWRITE);
				}catch (Exception e) {
					e.printStackTrace();
				}
			this.setTitle("Change Password");
			login=getIntent().getStringExtra("login");
			pass=getIntent().getStringExtra("pass");	
			userIdInput.setText(login);
			currentPassInput.setText(pass);
			resetUrl = app.data.OutsideHost.url("https://customer.onlinelic.in/LICEPS/portlets/util/resetPassword/begin.do");			
			((InputMethodManager)this.getSystemService(
					Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					userIdInput.getWindowToken(), 0);	
			submitButton.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					 
					// The empty checks use trimmed text, but the match check below compares
					// untrimmed text, so "abc " and "abc" count as different.
					if(newPassInput.getText().toString().trim().length()==0)
						Toast.makeText(context, "Invalid Password", Toast.LENGTH_SHORT).show();
					else if(confirmPassInput.getText().toString().trim().length()==0)
						Toast.makeText(context, "Invalid Re-Enter Password", Toast.LENGTH_SHORT).show();
					else if(confirmPassInput.getText().toString().equals(newPassInput.getText().toString()))
					{
						((InputMethodManager)getSystemService(
								Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
								confirmPassInput.getWindowToken(), 0);
						// The task starts only when isInternetAvailable returns true; otherwise
						// this handler does nothing further.
						if(dbHelper.isInternetAvailable(ChangePassword.this))		
						new PasswordChangeTask().execute(resetUrl);			
					}
					else
						Toast.makeText(context, "Re-Enter Password not Matched", Toast.LENGTH_SHORT).show();
				}
			});		
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			int id=item.getItemId();
			// The action bar's up arrow closes the screen instead of navigating up.
			if(id==android.R.id.home)
			{
				this.finish();
				return true;	
			}
			return super.onOptionsItemSelected(item);
			}
		public class PasswordChangeTask extends AsyncTask<String, String, String>{
			@Override
			public void onPreExecute() {
				super.onPreExecute();
				// Indeterminate and not cancelable; onPostExecute dismisses it.
				progressDialog = ProgressDialog.show(context, "", "Please wait..", true, false);
			}

			@Override
			public String doInBackground(String... params) {
				try {
					userAgent = "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)";
					// The first GET opens a server session; its cookies are reused for the second
					// GET and for the POST.
					HttpConnection begin = (HttpConnection) HttpConnection.connect(resetUrl);
					begin.userAgent(userAgent);
					begin.method(Connection.Method.GET);
					begin.timeout(1000000);
					response = begin.execute();
					// This second GET's response is discarded, so the cookies field below still
					// comes from the first response.
					HttpConnection con = (HttpConnection) HttpConnection.connect(resetUrl);
					Map<String,String> cook=response.cookies();
					con.cookies(cook);
					con.timeout(100000);
					con.userAgent(userAgent);
					con.get();
					System.setProperty("http.keepAlive", "true");				
					cookies = response.cookies();
					
					HttpConnection resetpass = (HttpConnection) HttpConnection.connect(app.data.OutsideHost.url("https://customer.onlinelic.in/LICEPS/portlets/util/resetPassword/resetPassword.do"));
					
					resetpass.userAgent(userAgent);
					resetpass.timeout(100000);
					// Reads the EditTexts from the background thread, taking whatever they hold
					// when this line runs.
					resetpass.data("{actionForm.userId}", userIdInput.getText().toString());
					resetpass.data("{actionForm.currentPassword}", currentPassInput.getText().toString());
					resetpass.data("{actionForm.newPassword}", newPassInput.getText().toString());
					// Sends the new password as the confirmation. It is identical to the confirm
					// field because the click handler required an exact match.
					resetpass.data("{actionForm.confirmPassword}", newPassInput.getText().toString());
					resetpass.cookies(cookies);
					resetpass.referrer("https://customer.onlinelic.in/LICEPS/Login/secureLogin.do");
					resetpass.method(Connection.Method.POST);
					response = resetpass.execute();

					response.cookie("JSESSIONID");	
					// Only a page saying the password was changed is stored here.
					if (!response.body().contains("successfully"))
						return "Password not Updated";
					// Single quotes are doubled so an ID like O'Neil becomes 'O''Neil' inside the
					// literal.
					String temp ="Select LoginID FROM AGENTLOGIN where LoginID='"+(userIdInput.getText().toString().replace("'", "''"))+"'";
					
					// A queryString result of "0" is taken to mean no row exists, so a new row is
					// inserted with Extra1 set to '-'.
					if(dbHelper.queryString(database, temp).equals("0"))
					{
						String u = userIdInput.getText().toString();
						String p = newPassInput.getText().toString();
						temp = "Insert into AGENTLOGIN (LoginID,LoginPass,Extra1)"+
								       " Values(?,?,'-')";
						database.execSQL(temp, new Object[]{u, p});
					}
					else
					{
						// The row is matched on the same ID it sets, so only LoginPass actually
						// changes.
						temp="Update AGENTLOGIN set LoginID=?,"+
							 "LoginPass=?"+
							 " where  LoginID=?";
						 database.execSQL(temp, new Object[]{userIdInput.getText().toString(),
								 newPassInput.getText().toString(), userIdInput.getText().toString()});	
					}					
				} catch (Exception e){ return "Password not Updated"; }
				// Null signals success to onPostExecute.
				return null;
			}

			@Override
			public void onProgressUpdate(String... values) {
			    int i = Integer.parseInt(values[0]);
			    throw new NullPointerException();
			}

			@Override
			public void onPostExecute(String result) {	
				progressDialog.dismiss();
				// Null maps to the success text and closes the activity; any other result is shown
				// as is and the screen stays open for another try.
				Toast.makeText(context, result == null ? "Password Updated" : result, Toast.LENGTH_SHORT).show();
				if (result == null)
					finish();
			}
		}
		
	}
