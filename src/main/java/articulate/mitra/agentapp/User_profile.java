/*
 * Shows an agent's profile from a local SQLite database, lets the user edit and save letterhead
 * fields, and lets them pick and crop a profile photo. onCreate opens the database, binds the
 * views, fills them through loadProfileData and shows the stored photo. It then wires the submit
 * and photo listeners and finally starts loadCustomerInfo. The photo flow runs through one of two
 * pickers chosen in a dialog, and the fromGallery flag tells onActivityResult which path a result
 * belongs to. A support contact fetched from the server is cached in the "data" SharedPreferences,
 * so loadProfileData can show it without waiting for the network; onResume repeats the photo and
 * data load each time the screen returns.
 */
package articulate.mitra.agentapp;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import articulate.mitra.agentapp.helper.ImageCropingView;

import app.ui.TokenRefreshCallback;
import app.data.ApiService;
import app.data.PolicyActivity;

import androidx.appcompat.app.AppCompatActivity;
import app.util.helper.BitmapUtils;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageOptions;

import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

public class User_profile extends AppCompatActivity {
	public Context context;
	public String token;
	/**
	 * Reassigned in loadProfileData to the same "data" preferences file.
	 */
	public SharedPreferences preferences;
	/**
	 * Opened once in onCreate and shared by loadProfileData, the submit handler and the gallery
	 * result branch; it stays null if opening fails, and the submit handler's execSQL then throws
	 * into its toast catch.
	 */
	public SQLiteDatabase database;
	public PolicyActivity dbHelper=new PolicyActivity();
	public TextView submitButton;
	public TextView userNameView;
	public TextView agentCodeView;
	public TextView pincodeView;
	public TextView agentMobileView;
	public EditText nameInput;
	public EditText mobileInput;
	public EditText addressInput;
	public EditText emailInput;
	public EditText designationInput;
	public TextView branchView;
	public TextView divisionView;
	public TextView daysLeftView;
	public TextView expireOnView;
	public TextView licenseTypeView;
	public TextView deviceIdView;
	public ImageView photoView;
	public EditText whatsAppInput;
	public EditText websiteInput;
	/**
	 * Request code for the "Option 1" chooser; the literals 200 and 203 checked in
	 * onActivityResult are the request codes of CropImage's picker and crop activity, so the three
	 * results never collide.
	 */
	public int pickImageRequestCode=1;
	public LinearLayout customerLayout;
	/**
	 * Filled in loadProfileData from the cached "mamaji" and "chachji" preference values.
	 */
	public String savedMobile,savedName;
	public TextView supportLabel;
	
	// true: gallery pick cropped in ImageCropingView; false: cropper library picker and CropImageActivity
	public boolean fromGallery = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The views must be bound and the database opened before loadProfileData runs, because it
		// writes query results straight into them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userprofile);
		setTitle("User Profile");

		// If the action bar is null, requireNonNull throws and the catch lets the screen open
		// without the up arrow.
		try{
			Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
		}catch (Exception e) {
		}
		
		context=User_profile.this;
		preferences = getApplicationContext().getSharedPreferences("data", MODE_PRIVATE);
		token = preferences.getString("token", null);
      	// finish() only schedules the close, so the rest of onCreate still runs after this toast.
      	if (token == null) {
      		Toast.makeText(this, "Some went wrong!!!", Toast.LENGTH_SHORT).show();
      		finish();
		}
      	
      	// permitAll turns off StrictMode checks for this thread, so disk and network work on the
      	// main thread raises no StrictMode penalty.
      	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		 StrictMode.setThreadPolicy(policy); 
		
		nameInput=findViewById(R.id.txtLetterName);
		mobileInput=findViewById(R.id.txtLetterMobileNumber);
		addressInput=findViewById(R.id.txtLetterAddress);
		emailInput=findViewById(R.id.txtLetterEmailId);
		designationInput=findViewById(R.id.txtDesignation);
		submitButton=findViewById(R.id.btnLetterSubmit);
		photoView=findViewById(R.id.imagephoto);
		whatsAppInput=findViewById(R.id.txtLetterWhatsApp);
		websiteInput=findViewById(R.id.txtLetterWebsite);
		userNameView=findViewById(R.id.txtUserName);
		agentCodeView=findViewById(R.id.txtAgentCode);
		pincodeView=findViewById(R.id.txtPincode);
		TextView emailView=findViewById(R.id.txtEmail);
		TextView birthdateView=findViewById(R.id.txtBirthDate);
		branchView=findViewById(R.id.spbranch);
		agentMobileView=findViewById(R.id.txtAgentMobileNumber);
		divisionView=findViewById(R.id.txtDivision);
		daysLeftView=findViewById(R.id.txtDaysLeft);
		expireOnView=findViewById(R.id.txtExpireOn);
		licenseTypeView=findViewById(R.id.txtLicenseType);
		deviceIdView=findViewById(R.id.txtDeviceID);
		customerLayout=findViewById(R.id.lay_customer);
		supportLabel=findViewById(R.id.lblcustomersupport);
		
		try {
			 String folderPath = "/data/data/articulate.mitra.agentapp/databases/";
			 // Opens the existing file read-write; on failure the stack trace is printed and
			 // database keeps its null value.
			 database = SQLiteDatabase.openDatabase(folderPath + "datafile.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
			 System.out.println("db open");
			  }
			 catch(Exception e) {e.printStackTrace();}
		
		loadProfileData();

		File folder=new File(getFilesDir(),"Downloadeddata");
		File f=new File(folder,"photo.png");
		// decodeFile returns null when the file does not exist, so a first run leaves the image
		// view empty.
		Bitmap photoBitmap=BitmapFactory.decodeFile(f.getAbsolutePath());
		photoView.setImageBitmap(photoBitmap);

		
		// Saving only happens when validateForm returns 0; the activity closes after a successful
		// save.
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try
				{
					int error = validateForm(User_profile.this);
					if(error!=1) {
						// Both tables are cleared before the inserts, so each one holds a single
						// row, the row loadProfileData reads back; values are passed as bound
						// arguments rather than spliced into the SQL.
						database.execSQL("Delete from Letterhead");
						database.execSQL("Delete from Designation");
						database.execSQL("INSERT INTO Letterhead(Name,MobileNumber,Address,EmailId,Website,Whatsapp) values(?,?,?,?,?,?)",
								new Object[]{nameInput.getText().toString(), mobileInput.getText().toString(), addressInput.getText().toString(),
										emailInput.getText().toString(), websiteInput.getText().toString(), whatsAppInput.getText().toString()});
						database.execSQL("INSERT INTO Designation(Designation) values(?)", new Object[]{designationInput.getText().toString()});
						Toast.makeText(User_profile.this, "Submitted Successfully", Toast.LENGTH_LONG).show();
						finish();
					}
					
				}
				catch(Exception e)
				{
					// Any SQL failure is shown as a toast and the screen stays open, with the text
					// the user entered still in place.
					Toast.makeText(User_profile.this, "" + e.toString(), Toast.LENGTH_LONG).show();
				}
			}
		});


		// The photo view opens a dialog with two pickers; each button sets fromGallery before it
		// launches its picker, so onActivityResult routes the result correctly.
		photoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {

					AlertDialog.Builder builder = new AlertDialog.Builder(context);

					builder.setIcon(R.drawable.ic_512x512_icon);
					builder.setTitle("Agent Helper");
					builder.setIcon(R.drawable.ic_512x512_icon);
					builder.setMessage("Choose Option Type");
					// "Option 2" uses the cropper library's picker, whose result returns with
					// request code 200.
					builder.setPositiveButton("Option 2",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {

									arg0.cancel();

									fromGallery = false;

									CropImage.startPickImageActivity(User_profile.this);

								}

							});
					// "Option 1" uses the system content chooser with request code 1, and its
					// result is forwarded to ImageCropingView.
					builder.setNegativeButton("Option 1",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {

									arg0.cancel();

									fromGallery = true;

									Intent intent = new Intent();
									intent.setType("image/*");
									intent.setAction(Intent.ACTION_GET_CONTENT);
									startActivityForResult(Intent.createChooser(intent, "Select Picture"), pickImageRequestCode);

								}
							}
					);
					builder.setCancelable(true);
					AlertDialog alert11 = builder.create();
					alert11.show();

				} catch (Exception e) {
					// If building or showing the dialog throws, the Option 1 chooser opens
					// directly, and fromGallery keeps its last value (true by default).
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(Intent.createChooser(intent, "Select Picture"), pickImageRequestCode);
				}
			}
		});

		loadCustomerInfo();
		
	}

	/**
	 * Checks name, mobile, address and email in that order after trimming, so a field holding only
	 * spaces counts as empty. It shows a toast for the first empty field and returns 1, or returns
	 * 0 when all four are filled. Example: name "   " gives "Please Enter Name" and 1.
	 * Designation, website and WhatsApp are not checked.
	 */
	public static int validateForm(User_profile userProfile) {
		// Checking for empty letterhead fields
		if (userProfile.nameInput.getText().toString().trim().length() == 0) {
			Toast.makeText(userProfile, "Please Enter Name", Toast.LENGTH_SHORT).show();
			return 1;
			
		}
		
		if (userProfile.mobileInput.getText().toString().trim().length() == 0) {
			Toast.makeText(userProfile, "Please Enter Mobile Number", Toast.LENGTH_SHORT).show();
			return 1;
		}
		if (userProfile.addressInput.getText().toString().trim().length() == 0) {
			Toast.makeText(userProfile, "Please Enter Address", Toast.LENGTH_SHORT).show();
			return 1;
		}
		if (userProfile.emailInput.getText().toString().trim().length() == 0) {
			Toast.makeText(userProfile, "Please Enter EmailId", Toast.LENGTH_SHORT).show();
			return 1;
		}
		return 0;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case R.id.action_refreshpage:
				// The mobile number comes from the editable letterhead field, not from the agent
				// mobile view. The base URL joins the "ask" and "your" preference values, and the
				// response is handled by TokenRefreshCallback.
				String mobileNumber=mobileInput.getText().toString();
				SharedPreferences preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
				String d = preferences.getString("why", null);
				String path = preferences.getString("ask", null);
				ApiService apiService = BitmapUtils.buildRetrofit((path + preferences.getString("your", null)), context).create(ApiService.class);
				Call<ResponseBody> serviceCall = apiService.requestToken("05",mobileNumber,d);
				serviceCall.enqueue(new TokenRefreshCallback(this));
				return true;
			case android.R.id.home:
				finish();

				return true;
			case R.id.action_updatedetails:
				context.startActivity(new Intent(context,UpdateScreen.class));
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 200 && resultCode == RESULT_OK) {
			if(!fromGallery) {
				Uri imageUri = CropImage.getPickImageResultUri(this, data);

				boolean requirePermissions = false;
				// The crop activity starts only when no storage permission is required; otherwise
				// the permission is requested and this result goes no further.
				if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {

					requirePermissions = true;

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
					}
				}

				if (!requirePermissions) {

					// Cropping uses no guidelines, multi-touch and a fixed aspect ratio, and
					// validate() checks the option values before they are parcelled.
					CropImageOptions imageOptions = new CropImageOptions();
					imageOptions.guidelines = CropImageView.Guidelines.OFF;
					imageOptions.multiTouchEnabled = true;
					imageOptions.fixAspectRatio = true;
					imageOptions.validate();
					imageOptions.validate();

					// The extra keys and the bundle nesting must match what CropImageActivity
					// reads, or it opens without a source image; its result comes back with
					// request code 203.
					Intent intent = new Intent();
					intent.setClass(this, CropImageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", imageUri);
					bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", imageOptions);
					intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
					startActivityForResult(intent, 203);
				}
			}
		}
		if (requestCode == 203 ){
			Uri cropuri=null;
			if(!fromGallery) {
				CropImageView.CropResult cropResult=null;
				if (data != null) {
					cropResult =
							data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
				}

				if (resultCode == RESULT_OK) {
					cropuri = cropResult.getUri();
					if (cropuri != null) {
						// After the crop is shown, the view's drawing cache is copied, so the
						// saved PNG is the image as rendered at the view's size, not the cropped
						// file itself.
						photoView.setImageURI(cropuri);
						try {
							Bitmap bitmap = null;
							try {
								photoView.setDrawingCacheEnabled(true);
								bitmap = Bitmap.createBitmap(photoView.getDrawingCache());
								photoView.setDrawingCacheEnabled(false);
							} catch (Exception e) {
							}
							// Writes to Downloadeddata/photo.png, the same file onCreate and
							// onResume load. The folder must already exist, because
							// FileOutputStream throws otherwise and the outer catch drops the save
							// silently.
							File folder = new File(getFilesDir(), "Downloadeddata");
							File f = new File(folder, "photo.png");
							FileOutputStream out = new FileOutputStream(f);
							bitmap.copy(Bitmap.Config.ARGB_8888, true).compress(Bitmap.CompressFormat.PNG, 100, out);
							out.flush();
							out.close();
							// The saved PNG is decoded again and written as a second copy at the
							// root of the files directory.
							Bitmap myBitmap = BitmapFactory.decodeStream(new FileInputStream(f));
							try {
								File f1 = new File(getFilesDir(), "photo.png");
								FileOutputStream out1 = new FileOutputStream(f1);
								myBitmap.compress(Bitmap.CompressFormat.PNG, 100, out1);
								out1.close();
							} catch (Exception e) {
								e.printStackTrace();
							}

						} catch (Exception e) {
						}


					}
				}
			}
		}

		// Runs only for the Option 1 path with a non-null content URI; the URI and the customer id
		// from UserData go to ImageCropingView, which is started with request code 0.
		if (requestCode == pickImageRequestCode && resultCode == RESULT_OK
				&& null != data&&data.getData() != null&&fromGallery) {
			Uri selectedImage = data.getData();
			
			Intent i=new Intent(this,ImageCropingView.class);
			i.setData(selectedImage);
			i.putExtra("CUSTOMERID", dbHelper.queryString(database,"Select customerid from UserData"));
			startActivityForResult(i,0);
			User_profile.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			
		
		}
	}
	
	/**
	 * Builds the base URL from the "ask" and "your" preference values and sends getDealerCode with
	 * a bearer token and the "why" value. Network failures, non-success responses and JSON errors
	 * are all ignored, so the support section keeps whatever loadProfileData set.
	 */
	public final void loadCustomerInfo() {
		try {
			SharedPreferences preferences = getApplicationContext().getSharedPreferences(
					"data", MODE_PRIVATE);
			String d = preferences.getString("why", null);
			String path = preferences.getString("ask", null);		
			String c = preferences.getString("your", null);
			String baseUrl = path + c;
			ApiService api = BitmapUtils.buildRetrofit(baseUrl,context).create(ApiService.class);
			Call<ResponseBody> maincall = api.getDealerCode("Bearer " + token,d);
			maincall.enqueue(new Callback<ResponseBody>() {
				@Override
				public void onFailure(Call<ResponseBody> call, Throwable t) {
				}

				@Override
				public void onResponse(Call<ResponseBody> call,
						Response<ResponseBody> response) {

					if (response.isSuccessful()) {
						try {
							
							String jsonString = response.body().string();
							// The expected body carries status "true", message "success" and a
							// data object holding EMPLOYEENAME, MOBILENO and EMAIL; any other
							// status or message skips the update.
							final JSONObject jsonObject = new JSONObject(jsonString);

							
							String result = jsonObject.getString("status");
							String message=jsonObject.getString("message");
							if (result.equals("true")&&message.equals("success")) {
													
								String dataArray=jsonObject.getString("data");
								// A data value of null leaves the support section and the cache
								// unchanged.
								JSONObject jobj=new JSONObject(dataArray);
								
								if(!dataArray.equals("null")){
									final String mobileNumber=jobj.getString("MOBILENO");
									customerLayout.setVisibility(View.VISIBLE);
									// The label reads as name followed by the number in brackets,
									// e.g. "NAME (12345)", and tapping it opens the dialer with
									// that number.
									supportLabel.setText(jobj.getString("EMPLOYEENAME")+" "+"("+mobileNumber+")");
									supportLabel.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											Intent intent=new Intent(Intent.ACTION_DIAL);
											intent.setData(Uri.parse("tel:"+mobileNumber));
											startActivity(intent);
										}
									});
									
									// Caching these three values lets the next loadProfileData
									// show the contact before this request returns, or without it.
									SharedPreferences preferences=getSharedPreferences("data", MODE_PRIVATE);
								    SharedPreferences.Editor editor=preferences.edit();
								    editor.putString("chachji", jobj.getString("EMPLOYEENAME"));
								    editor.putString("mamaji", jobj.getString("MOBILENO"));
								    editor.putString("fufuaji", jobj.getString("EMAIL"));
								    editor.apply();

								}

								
							}

						} catch (Exception e) {
						}
					}
					if (!response.isSuccessful()) {
					}
				}
			});
		} catch (Exception e) {
		}
	  }
						

		
		/**
		 * Every field is read with one query through dbHelper.queryString. The two try blocks are
		 * separate, so a database failure in the first still lets the cached support contact
		 * appear.
		 */
		public final void loadProfileData()
		{
			try
			{
				userNameView.setText(dbHelper.queryString(database,"Select USERNAME from USERDATA"));
				agentCodeView.setText(dbHelper.queryString(database,"Select AGENTCODE from USERDATA"));
				pincodeView.setText(dbHelper.queryString(database, "Select PINCODE from USERDATA"));
				divisionView.setText(dbHelper.queryString(database, "Select DIVISION from USERDATA"));
				branchView.setText(dbHelper.queryString(database, "Select BRANCH from USERDATA"));
				deviceIdView.setText(dbHelper.queryString(database, "Select DEVICEID from USERDATA"));

				daysLeftView.setText(dbHelper.queryString(database, "Select DAYSLEFT from LICENSE"));
				String date = dbHelper.queryString(database, "Select EXPIREON from LICENSE");

				// Only a midnight time suffix is removed: "YYYY-MM-DDT00:00:00" becomes
				// "YYYY-MM-DD", and any other time part is shown unchanged.
				if (date.contains("T00:00:00")) {

					date = date.replaceAll("T00:00:00", "");
				}
				expireOnView.setText(date);
				agentMobileView.setText(dbHelper.queryString(database, "Select MOBILENO from USERDATA"));


				// LICENSETYPE "0" means a demo, shown in red; any other value means activated. A
				// DAYSLEFT of "0", read back from the view just filled, changes the label; e.g.
				// type "1" with days "0" gives "Activation Expired".
				if(dbHelper.queryString(database,"Select LICENSETYPE from LICENSE").equals("0"))
				{
					licenseTypeView.setText("Demo");
					try
					{
						licenseTypeView.setTextColor(getResources().getColor(R.color.red2));
					}
					catch (Exception e) {
					}

					if(daysLeftView.getText().toString().equals("0")){
						licenseTypeView.setText("Demo Expired");
					}
				}
				else
				{
					licenseTypeView.setText("Activated");
					if(daysLeftView.getText().toString().equals("0")){
						licenseTypeView.setText("Activation Expired");
					}
				}


				// A query result of "0" is treated as no stored value and clears the field;
				// otherwise the same query runs a second time to fill it. The same rule applies to
				// each letterhead field and to the designation.
				if(dbHelper.queryString(database,"Select Name from Letterhead").equals("0"))
				{
					nameInput.setText("");
				}
				else
				{
					nameInput.setText(dbHelper.queryString(database,"Select Name from Letterhead"));
				}


				if(dbHelper.queryString(database,"Select MobileNumber from Letterhead").equals("0"))
				{
					mobileInput.setText("");
				}
				else
				{
					mobileInput.setText(dbHelper.queryString(database,"Select MobileNumber from Letterhead"));
				}


				if(dbHelper.queryString(database,"Select Address from Letterhead").equals("0"))
				{
					addressInput.setText("");
				}
				else
				{
					addressInput.setText(dbHelper.queryString(database,"Select Address from Letterhead"));
				}

				if(dbHelper.queryString(database,"Select EmailId from Letterhead").equals("0"))
				{
					emailInput.setText("");
				}
				else
				{
					emailInput.setText(dbHelper.queryString(database,"Select EmailId from Letterhead"));
				}

				if(dbHelper.queryString(database,"Select Website from Letterhead").equals("0"))
				{
					websiteInput.setText("");
				}
				else
				{
					websiteInput.setText(dbHelper.queryString(database,"Select Website from Letterhead"));
				}


				if(dbHelper.queryString(database,"Select Whatsapp from Letterhead").equals("0"))
				{
					whatsAppInput.setText("");
				}
				else
				{
					whatsAppInput.setText(dbHelper.queryString(database,"Select Whatsapp from Letterhead"));
				}


				if(dbHelper.queryString(database,"Select Designation from Designation").equals("0"))
				{
					designationInput.setText("");
				}
				else
				{
					designationInput.setText(dbHelper.queryString(database,"Select Designation from Designation"));
				}

				TextView verText = (TextView)findViewById(R.id.lblVer);
				try {
					// The version label comes from this package's versionName.
					PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
					String version = pInfo.versionName;
					  verText.setText("Version "+version);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

			}
			catch (Exception e) {
			}

			try {

				preferences=getSharedPreferences("data", MODE_PRIVATE);
				// The contact is shown only when a cached mobile exists; the "fufuaji" value is
				// read but not used here.
				savedMobile= preferences.getString("mamaji", null);
				savedName= preferences.getString("chachji", null);
				preferences.getString("fufuaji", null);

				if(savedMobile != null)
				{
				customerLayout.setVisibility(View.VISIBLE);
				supportLabel.setText(savedName+" "+"("+savedMobile+")");
				final String dialNumber=savedMobile;
				supportLabel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(Intent.ACTION_DIAL);
						intent.setData(Uri.parse("tel:"+dialNumber));
						startActivity(intent);
					}
				});
				}
				
			} catch (Exception e) {
			}
		}
		
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the menu whose refresh and update-details items onOptionsItemSelected handles.
		getMenuInflater().inflate(R.menu.refresh_add_menu, menu);
		return true;
	}

	@Override
	public void onResume() {
		// Re-reads the photo file and all fields every time the screen comes back to the
		// foreground, e.g. after ImageCropingView or UpdateScreen closes; on first launch this
		// repeats the loading already done in onCreate.
		super.onResume();
		
		try
		{
			File folder=new File(getFilesDir(),"Downloadeddata");
			File f=new File(folder,"photo.png");
			Bitmap photoBitmap=BitmapFactory.decodeFile(f.getAbsolutePath());
			photoView.setImageBitmap(photoBitmap);
			
			
			loadProfileData();
			
		}
		catch (Exception e) {
		}
		
	}
	
}
