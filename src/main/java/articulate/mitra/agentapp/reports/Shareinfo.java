/*
 * Shows a shareable summary card for one policy, built from intent extras read in onCreate. For a
 * policy whose status is not closed and whose FUP date has passed, it counts the overdue months
 * and, up to 60, asks LapseCalculator for revival figures that fill a row kept hidden until then.
 * The footer comes from queries on a local SQLite file, and the share menu item renders the card
 * as a JPEG. onActivityResult runs a photo pick and crop chain gated by cropPending, and onResume
 * reloads the saved photo.
 */
package articulate.mitra.agentapp.reports;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import articulate.mitra.agentapp.R;
import articulate.mitra.agentapp.helper.ImageCropingView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.PhotoClickListener;

import app.data.DataHelper;
import app.data.LapseCalculator;
import app.data.NumberUtils;
import app.data.PolicyActivity;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Shareinfo extends AppCompatActivity {
	/**
	 * While true, onActivityResult handles only the pick result and passes it to ImageCropingView;
	 * the branches for request codes 200 and 203 run only when it is false.
	 */
	public boolean cropPending = true;
	public int pickRequestCode = 1;
	 public ImageView img;
	 /**
	  * Absolute path of the SQLite file; queryValue opens and closes it on every call.
	  */
	 public static String userinfo = "/data/data/articulate.mitra.agentapp/databases/datafile.sqlite";
		 public  String name = "";
		 public  String policy = "";
		 public  String birth = "";
		 public  String doc = "";
		 public  String plan = "";
		 public  String mode = "";
		 public  String sa = "";
		 /**
		  * Replaced by the "basic" extra in onCreate; the instalment premium parses it with
		  * Integer.parseInt, so there it must be whole-number text.
		  */
		 public  String basic = "0.0";
		 public  String fup = "";
		 public  String status = "";
		 public  String plannumber = "";
public TextView policyName,policyNo,birth_date,doc_,plan_,mode_,sa_,basicpremium,premiumtax,fup_,status_,installment;
public TextView revivalamount,validity,instalmentpremium,
latefees,anyrebate,gst,totalamount;
public CardView mCardView;
public Context cx;
public TextView name1;
public TextView designation;
public TextView mobile;
public TextView email;
public TableRow tl_anyrebate;
public LinearLayout ll_latefees ;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_info);	
		setTitle("Share Policy");
		cx = this;
		 
	     // getSupportActionBar can return null, and the empty catch then just leaves the up arrow
	     // off.
	     try
	     {
	     
	ActionBar  ab1 = getSupportActionBar();
	ab1.setDisplayHomeAsUpEnabled(true);
	     }
	     catch(Exception e)
	     {
	    	 
	     }
		Intent i_data = getIntent ();
		
		// A missing key gives null; a null status or fup later throws inside the outer try, which
		// ends onCreate's setup early and leaves later views unfilled.
		try
		{
		name = i_data.getStringExtra ("name");
		policy = i_data.getStringExtra("policy");
		birth  = i_data.getStringExtra ("birth");
		doc    = i_data.getStringExtra ("doc");
		plan 	= i_data.getStringExtra ("plan");
		plannumber 	= i_data.getStringExtra ("plannumber");
		mode = i_data.getStringExtra ("mode");
		sa = i_data.getStringExtra ("sa");
		basic = i_data.getStringExtra ("basic");
		fup   = i_data.getStringExtra ("fup");
		status = i_data.getStringExtra ("status");
		}
		catch(Exception e)
		{
			 
			
		}
		try
		{
		mCardView = (CardView)findViewById(R.id.cardView);
		
			img = (ImageView)findViewById(R.id.imageButton1);
			
			policyName = (TextView)findViewById(R.id.txtPolicyName);
			policyNo = (TextView)findViewById(R.id.txtPolicyNo);
			birth_date = (TextView)findViewById(R.id.txtBirthDate);
			doc_ = (TextView)findViewById(R.id.txtDOC);
			plan_ = (TextView)findViewById(R.id.txtPlan);
			mode_ = (TextView)findViewById(R.id.txtMode);
			sa_ = (TextView)findViewById(R.id.txtSA);
			basicpremium = (TextView)findViewById(R.id.txtbasicPremium);
			premiumtax = (TextView)findViewById(R.id.txtpremiumtax);
			fup_ = (TextView)findViewById(R.id.txtFUP);
			
			revivalamount = (TextView)findViewById(R.id.txtrevivalamount);
			validity = (TextView)findViewById(R.id.txtvalidity);
			instalmentpremium = (TextView)findViewById(R.id.txtinstalmentpremium);
			installment = (TextView)findViewById(R.id.txtinstallment);
			latefees = (TextView)findViewById(R.id.txtlatefees);
			anyrebate = (TextView)findViewById(R.id.txtanyrebate);
			gst = (TextView)findViewById(R.id.txtgst);
			totalamount = (TextView)findViewById(R.id.txttotalamount);
			
			status_ = (TextView)findViewById(R.id.txtStatus);

			tl_anyrebate=(TableRow) findViewById(R.id.tablelayout_anyrebate);	
			// The rebate row and the revival block start hidden and are shown only by the
			// calculation below.
			tl_anyrebate.setVisibility(View.GONE);
			 ll_latefees = (LinearLayout)findViewById(R.id.layout_latefees);
			
			//revival details stay hidden until a revival amount is calculated
			ll_latefees.setVisibility(View.GONE);
		
		
		// Today's date uses the same dd-MM-yyyy form as fup, since both go to buildReportRow.
		String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
		
			String pay = mode;
			String BasicAmount = basic;

			//setting report row
			
		if(status.contains("Surrendered") || status.contains("Death")|| status.contains("Foreclosed")  ||
				status.contains("Policy Lapsed")
				|| status.contains("Cancelled") ||  status.contains("Matured")
				|| status.contains("Fully Paid-up") || status.contains("Cooling Off Cancellation"))
		{
			Toast.makeText(cx, "Policy has been Closed!!!", Toast.LENGTH_SHORT).show();

		}else
		{
			

			int month_diff = 0;
			  
			// fup must be dd-MM-yyyy; a parse failure throws and is caught by the outermost catch.
			Date dateOCom = new SimpleDateFormat("dd-MM-yyyy").parse(fup);
			Calendar cal3 = Calendar.getInstance();
			// Single premium mode and an FUP not yet passed both skip the calculation without a
			// message.
			if(!mode.contains("SGL"))
			{
				if(cal3.getTime().after(dateOCom))
				{
			Date dateIns = cal3.getTime();
			Calendar cal4 = Calendar.getInstance();
			Date dateIns4;
			// The enclosing check already requires today to be after the FUP, so the first branch
			// is the one taken here.
			if (dateOCom.before(dateIns)) {
				cal4.setTime(dateOCom);

				dateIns4 = dateIns;
			} else {
				cal4.setTime(dateIns);
				dateIns4 = dateOCom;
			}

			// count the months between the FUP date and today
			while (cal4.getTime().before(dateIns4)) {
				cal4.add(Calendar.MONTH, 1);
				month_diff++;
			}
			
			if(month_diff<=60)
			{
			try
			{
				// The "" + prefixes turn any null value into the text "null" instead of passing
				// null.
				String[] diffArray = LapseCalculator.buildReportRow("" + plannumber, ""
						+ pay, "" + BasicAmount, "" + fup, "" + today);
		   
		    	// The index 2 and index 1 values and the instalment count at index 0 are passed
		    	// with the plan number, which must parse as an int.
		    	String revival_amount = String.valueOf(LapseCalculator.accrueInterest(
		    			Double.parseDouble(diffArray[2]),
						Double.parseDouble(diffArray[1]), 
						Integer.parseInt(plannumber), ""
								+ doc, ""
								+ fup, ""
								+ pay,
								Integer.parseInt(diffArray[0])));
		    	
		    	
		    	 // GST is whatever accrueInterest added on top of the index 2 amount, e.g. 1180
		    	 // minus 1000 gives 180.
		    	 String gstAmount = String.valueOf( Double.parseDouble(
		    				 revival_amount)-Double.parseDouble(diffArray[2]));
		    	 
		    	 // The total subtracts the rebate at index 4 and rounds via
		    	 // NumberUtils.roundToTenth.
		    	 String total_amount = String.valueOf(NumberUtils.roundToTenth(Double
		    				.parseDouble(revival_amount)
		    				- Double.parseDouble(diffArray[4])));
		    	 
		    	 
		    	 //rounding of values 
		    	 try
		    	 {
		    		 // Rounding to whole numbers lets the Long.parseLong checks below parse these
		    		 // values; index 4 is not rounded, so it must already be integer text for the
		    		 // rebate check.
		    		 diffArray[1] = String.valueOf(Math.round(Double.parseDouble(diffArray[1])));
		    		 diffArray[2] = String.valueOf(Math.round(Double.parseDouble(diffArray[2])));
		    		 gstAmount = String.valueOf(Math.round(Double.parseDouble(gstAmount)));
		    		 total_amount = String.valueOf(Math.round(Double.parseDouble(total_amount)));
		    	 }catch(Exception e){}
		    	 
		    	
					// The revival block appears only when the value at index 1, shown as late
					// fees, is positive; any parse error lands in the catch and keeps it hidden.
					if (Long.parseLong(diffArray[1]) > 0) {
					
						revivalamount.setText(""+diffArray[2]);
						validity.setText(diffArray[3]);
						
						// Basic premium times instalment count, e.g. 2500 × 3 gives 7500; both
						// must be integers.
						instalmentpremium.setText(""+Integer.parseInt(basic)*Integer.parseInt(diffArray[0]));
						 
						
						
						latefees.setText(diffArray[1]);
						anyrebate.setText(diffArray[4]);
						gst.setText(gstAmount);
						totalamount.setText(total_amount);
						installment.setText(""+diffArray[0]);

						 ll_latefees.setVisibility(View.VISIBLE);

						// The rebate row shows only for a value above 1.
						if (Long.parseLong(diffArray[4]) > 1){

							tl_anyrebate.setVisibility(View.VISIBLE);
							
						}

					}
					
					
				}
			   catch(Exception e)
			   {
				   
			   }	
			}else{Toast.makeText(cx, "Policy Revival not Possible!!!", Toast.LENGTH_SHORT).show();}
			}
			}
		}
			
			
		try
		{
			// The text "null", as produced upstream, is shown as dashes.
			if(birth.contains("null"))
			{
				birth = "----";
			}
			policyName.setText("Respected "+name);
			policyNo.setText(policy);
			birth_date.setText(birth);
			doc_.setText(doc);
			mode_.setText(mode);
			plan_.setText(plan);
			sa_.setText(sa);
			basicpremium.setText(basic);
			fup_.setText(fup);
			status_.setText(status);
			
			// Both the status and FUP views get colours decided by the status text.
			PolicyActivity.setStatusColor(status_,status,cx);
			PolicyActivity.setStatusColor(fup_,status,cx);
			// calculateBonus receives both dates converted to yyyy-MM-dd; its result goes into the
			// premiumtax view.
			String bonus = "" + PolicyActivity.calculateBonus("" + basic, 
					"" + formatDate(doc), "" + plannumber, "" + formatDate(fup));
		
			
			premiumtax.setText(bonus);
		}catch(Exception e){}
		
	
			//setting values to report of footer
			name1 = (TextView)findViewById(R.id.textView6);
			designation = (TextView)findViewById(R.id.textView10);
			mobile = (TextView)findViewById(R.id.textView12);
			email = (TextView)findViewById(R.id.textView13);
			// Each footer value is the first column of the first row; an empty table shows "0".
			name1.setText(queryValue("Select Name from Letterhead"));
			designation.setText(queryValue("Select Designation from Designation"));
			mobile.setText(queryValue("Select MobileNumber from Letterhead"));
			email.setText(queryValue("Select EmailId from Letterhead"));
			
			 // Attached last, so any exception earlier in the outer try leaves the photo without a
			 // click handler.
			 img.setOnClickListener(new PhotoClickListener(this));
		}
		catch(Exception e)
		{
		 
		}
	}
	 
	/**
	 * Returns the first column of the first row, or "0" when there are no rows or that value is
	 * null; SQL errors are not caught here and reach the caller.
	 */
	public String queryValue(String query)
	{
		String result="0";
		 SQLiteDatabase dbr = SQLiteDatabase.openDatabase(userinfo, null, Context.MODE_PRIVATE);
	        Cursor c = dbr.rawQuery(query, null);
			int rowCount = c.getCount();
			c.moveToFirst();
			if (rowCount >= 1 && c.getString(0)!=null) 
			{
				result = c.getString(0);
			}
		    c.close();	
		    dbr.close();
		    return result;
	}
	 
	
	/**
	 * Reorders characters 6–9, 3–4 and 0–1 into year-month-day; a string shorter than ten
	 * characters throws inside the try and is returned unchanged.
	 */
	public String formatDate(String bday)
	  {
		  //dd-MM-yyyy -> yyyy-MM-dd
	  		try
	 		{
	 			
			    bday =bday.substring(6, 10).toString()+"-"+bday.substring(3, 5).toString()+"-"+bday.substring(0, 2).toString();
	 		}
			catch(Exception e)	
			{
			
			}	
			  		return bday;
	  		  		
	  }
	  		
	public boolean onCreateOptionsMenu(Menu menu) {
		
		getMenuInflater().inflate(R.menu.share_menu1,menu);
		
		return true;
	}
	
	/**
	 * Home closes the screen; share renders mCardView through DataHelper.shareImage under the
	 * policy number plus ".jpg", and errors are shown with AppUtils.showError.
	 */
	public boolean onOptionsItemSelected(MenuItem items) {
		int back = items.getItemId();
		if(back == android.R.id.home)
		{
			finish();
			return true;
			}
		else if(back == R.id.action_share)
		{
			try
			{
			 
			 DataHelper.shareImage(cx, policy+".jpg", mCardView);
			
			}
			catch(Exception e)
			{
				app.util.AppUtils.showError(e, app.util.AppUtils.newBuilder(""), cx, 0);
			}
			return true;
		}
		
		return super.onOptionsItemSelected(items);
	}
	
	public void onActivityResult (int requestCode, int resultCode,
			Intent data)
	{
		super.onActivityResult (requestCode, resultCode, data);
		

		// Request code 200 carries an image chosen for cropping and leads to the crop screen under
		// code 203, whose result is handled in the next block.
		if (requestCode == 200 && resultCode == RESULT_OK &&! cropPending ) {
			
			
			Uri imageUri = CropImage.getPickImageResultUri(this, data);
			
			// When read permission is needed, it is requested and this call stops without starting
			// the crop.
			if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

					this.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
				}

			} else {

                
                // no permissions required or already granted, can start crop image activity
                CropImageOptions options = new CropImageOptions();
               // Crop options: guidelines off, multi-touch on, fixed aspect ratio; validate checks
               // them before they are passed on.
               options.guidelines = CropImageView.Guidelines.OFF;
				options.multiTouchEnabled = true;
				options.fixAspectRatio = true;
				options.validate();
				options.validate();

				Intent intent = new Intent();
				intent.setClass(this, CropImageActivity.class);
				Bundle bundle = new Bundle();
				// These keys are the extras the cropper activity reads its source image and
				// options from.
				bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", imageUri);
				bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
				intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
				startActivityForResult(intent, 203);


			}
		}
		
		// Unlike the others, this branch does not check data for null up front; a null result with
		// RESULT_OK throws at getUri.
		if (requestCode == 203 &&! cropPending ) {
		   CropImage.ActivityResult result = data != null ? data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT"
                        ) : null;
			    if (resultCode == Activity.RESULT_OK) {
			        Uri resultUri = result.getUri();
					if(resultUri != null)
				{
					img.setImageURI(resultUri);
					     Bitmap bitmap = null;
					     try
					     {
					    	 try
					    		{
					    		// The drawing cache captures the view as displayed; if that fails,
					    		// bitmap stays null and the copy below throws into the outer
					    		// catch, so nothing is saved.
					    		img.setDrawingCacheEnabled(true);	
					    		bitmap = Bitmap.createBitmap(img.getDrawingCache());
					    		img.setDrawingCacheEnabled(false);
					    		}
								catch(Exception e)	
								{
								}	
					    
							   // The Downloadeddata folder must already exist, since
							   // FileOutputStream does not create folders; onResume reads this
							   // same file back.
							   File dir = new File(getFilesDir(),"Downloadeddata");
							   File mypath = new File(dir,"photo.png");
							   FileOutputStream out = new FileOutputStream(mypath);
							   Bitmap bmp = bitmap.copy(Bitmap.Config.ARGB_8888, true);						   bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
							           out.flush();
							          out.close();
							           // The saved PNG is decoded again and also written as
							           // photo.png directly in the files folder.
							           Bitmap sample = BitmapFactory.decodeStream(new FileInputStream(mypath)) ; 
							           try
							           {
							        	   FileOutputStream out1 = new FileOutputStream(new File(getFilesDir(),"photo.png"));
								           sample.compress(Bitmap.CompressFormat.PNG, 100, out1);
								           out1.close();
							           }
							           catch(Exception e)
							           {
							        	   e.printStackTrace();
							           }
							          
					     }
					    	 catch(Exception e){}
				    }
				}
				}
		
		
		// A picked image goes to ImageCropingView with the customer id from UserData; its result
		// code 0 is not handled in this method.
		if (requestCode == pickRequestCode && resultCode == Activity.RESULT_OK &&
				data != null && data.getData() != null && cropPending) {
		    Uri imageUri = data.getData();
		    	
			Intent in = new Intent(this, ImageCropingView.class);
			in.setData(imageUri);
			in.putExtra("CUSTOMERID",queryValue("Select customerid from UserData"));
			startActivityForResult (in, 0);
			overridePendingTransition
			(R.anim.slide_in_left, R.anim.slide_out_left);
		}
		

	}

	/**
	 * Reloads the photo on every resume; if the file is missing or decoding fails, the catch
	 * leaves the current image as is.
	 */
	public void onResume()
	  {
		  super.onResume();
			try
			{
				
				 File dir = new File(getFilesDir(),"Downloadeddata");
				  File mypath = new File(dir,"photo.png");
				   Bitmap decodeSampleBitmapFromUri =BitmapFactory.decodeFile(mypath.getAbsolutePath());
				   
				   img.setImageBitmap(app.util.helper.BitmapUtils.scaleBitmap(decodeSampleBitmapFromUri, 100));
			}
			catch(Exception e){}
	  }
		
}
