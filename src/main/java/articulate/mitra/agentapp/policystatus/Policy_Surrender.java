/*
 * Shows surrender figures for one policy passed in as JSON, either by reusing values stored
 * earlier in the same calendar month or by asking a server for them. onCreate decodes the record,
 * opens the local SQLite file, makes sure the policies table has the surrender columns, fills the
 * views, wires the action buttons, and then uses the closing date and status text to decide
 * whether surrender is possible. restoreCachedValues looks up the row by policy number and copies
 * its stored values into the shared string fields when the row's inputs match and it was
 * calculated this month. Otherwise fetchSurrenderValues sends an encrypted request and fills the
 * same fields from the reply. showValues renders those fields, and saveCalculatedValues writes
 * them back with today's date, which is what the next restoreCachedValues call checks.
 */
package articulate.mitra.agentapp.policystatus;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import articulate.mitra.agentapp.R;

import app.util.helper.BitmapUtils;

import app.data.ApiService;
import app.data.DataHelper;
import app.data.PolicyActivity;

import app.agent.core.listener.CallClickListener;
import app.policy.listener.CertificateOpenListener;
import app.policy.listener.DeletePolicyClickListener;
import app.policy.listener.LoanRepaymentClickListener;
import app.policy.listener.MobileUpdateClickListener;
import app.policy.listener.OnlineStatusClickListener;
import app.policy.listener.PolicyClaimStatusClickListener;
import app.policy.listener.PolicyEditClickListener;
import app.policy.listener.ShareStatusImageAltClickListener;
import app.policy.listener.ShareStatusImageClickListener;

import app.policy.model.PolicyFullRecord;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import okhttp3.ResponseBody;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import org.json.JSONArray;
import org.json.JSONObject;

public class Policy_Surrender extends AppCompatActivity {
    public Context context;
    /**
     * Decoded from the "data" intent extra in onCreate; stays null if decoding throws, and every
     * later use sits inside a try block.
     */
    public PolicyFullRecord policy;
    /**
     * Shown only while the surrender request is in flight; every exit of that request dismisses
     * it.
     */
    public ProgressDialog progressDialog;

    public TextView txtPolicyNo;
    public TextView txtPlan,txtDOC,txtFUP,txtMaturity;
    public TextView txtSA,txtPremium,txtMobile,txtNominee,txtStatus;
    public TextView txtBirthDate,txtAddress;
    public TextView txtAgencyCode;
    public TextView txtPersonName;

    public TextView txtVestedBonus,txtPaidUpValue,txtApplicableSurrender;
    public TextView txtLoan,txtProjected,txtSvFactor;
    public TextView txtBonusRate,txtSpecSurrender,txtGuaranteedSurrender;

    public LinearLayout layoutPolicy;
    public LinearLayout editButton,callButton,whatsAppButton,inquiryButton,
            shareButton,deleteButton,onlineButton,loanButton,certificatesButton,addMobileButton;

    /**
     * policyData holds the raw JSON extra, so a missing extra leaves it null, which onCreate
     * tests.
     */
    public String policyData="",agentKey="";

    public SQLiteDatabase db;

    /**
     * Surrender figures are kept as strings with "0.0" as the default. Either the cache lookup or
     * the server reply fills them, and showValues and saveCalculatedValues both read them, so
     * whichever source ran last decides what is shown and stored.
     */
    public String vestedBonus="0.0",assumedBonus="0.0",
            surrValueFactor="0.0",paidUpValue="0.0",specSurrValue="0.0",
            gurSurrValue="0.0",surrValuePayable="0.0",surrLoanValue="0.0",
            maturedAmount="0.0";;

    public final static int DEFAULT_INDEX = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surrender);
        // An empty builder enables no detections, so this VM policy turns off any VM-level
        // StrictMode checks installed earlier in the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        context=this;

        try{
            // Any Gson or intent failure is swallowed here, which leaves policy null rather than
            // stopping the screen.
            policyData=getIntent().getStringExtra("data");
            Gson gson=new Gson();
            Type type=new TypeToken<PolicyFullRecord>(){}.getType();
            policy=gson.fromJson(policyData, type);
        }catch (Exception e){}

        this.setTitle("Policy Surrender Status");
        // finish() only schedules the close, so onCreate keeps running; the later steps are
        // wrapped in try blocks, which keeps them from crashing when policy is null.
        if(policyData==null){
            Toast.makeText(this,"NO data found in Policy Details!!!",Toast.LENGTH_LONG).show();
            finish();
        }

        try{
            SharedPreferences shared = getApplicationContext().getSharedPreferences("data",
                    this.MODE_PRIVATE);

            agentKey=shared.getString("yourdaddy",null);
            if(agentKey==null&&!agentKey.equals("")){
                Toast.makeText(this,"Something Went wrong!!!\nRe-Install App",Toast.LENGTH_LONG).show();
                finish();
            }

        }catch (Exception e){
            Toast.makeText(this,"Something Went wrong!!!\nRe-Install App",Toast.LENGTH_LONG).show();
            finish();}

        try {
            // The database is opened in read-write mode because this screen alters the table and
            // later updates rows; if opening fails, db stays null and every query below throws
            // into its own catch.
            String filePath = "/data/data/articulate.mitra.agentapp/databases/"+"datafile.sqlite";
            db=SQLiteDatabase.openDatabase(filePath, null, SQLiteDatabase.OPEN_READWRITE);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        try{
            ActionBar actionBar = getSupportActionBar();
            // getSupportActionBar returns null when the theme has no action bar, and the empty
            // catch covers that case; the up arrow enabled here is handled in
            // onOptionsItemSelected.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }catch (Exception e){}

        try {
            // The query only probes whether the vestbonus column exists. When it does not,
            // rawQuery throws and the catch below adds the surrender columns.
            Cursor c=db.rawQuery("Select vestbonus from policies",null);
            if(c!=null){
                c.close();
            }else{
                if(!c.isClosed()){
                    c.close();
                }
                db.execSQL("Alter TABLE policies ADD bonusrate Text NOT NULL DEFAULT('0.0')");
                db.execSQL("Alter TABLE policies ADD vestbonus Text NOT NULL DEFAULT('0.0')");
                db.execSQL("Alter TABLE policies ADD paidupvalue Text NOT NULL DEFAULT('0.0')");
                db.execSQL("Alter TABLE policies ADD svfactor Text NOT NULL DEFAULT('0.0')");
                db.execSQL("Alter TABLE policies ADD ssvalue Text NOT NULL DEFAULT('0.0')");
                db.execSQL("Alter TABLE policies ADD gsvvalue Text NOT NULL DEFAULT('0.0')");
                db.execSQL("Alter TABLE policies ADD payvalue Text NOT NULL DEFAULT('0.0')");
                db.execSQL("Alter TABLE policies ADD loanvalue Text NOT NULL DEFAULT('0.0')");
                db.execSQL("Alter TABLE policies ADD matreturn Text NOT NULL DEFAULT('0.0')");
                db.execSQL("Alter TABLE policies ADD calcdate Text NOT NULL DEFAULT('11-11-1994')");
            }
        }catch (Exception e){
            // Each ALTER runs on its own, so a column that already exists fails alone and the rest
            // are still added. The calcdate default belongs to no current month, so a row that was
            // never calculated never passes the cache check.
            execQuietly("Alter TABLE policies ADD bonusrate Text NOT NULL DEFAULT('0.0')");
            execQuietly("Alter TABLE policies ADD vestbonus Text NOT NULL DEFAULT('0.0')");
            execQuietly("Alter TABLE policies ADD paidupvalue Text NOT NULL DEFAULT('0.0')");
            execQuietly("Alter TABLE policies ADD svfactor Text NOT NULL DEFAULT('0.0')");
            execQuietly("Alter TABLE policies ADD ssvalue Text NOT NULL DEFAULT('0.0')");
            execQuietly("Alter TABLE policies ADD gsvvalue Text NOT NULL DEFAULT('0.0')");
            execQuietly("Alter TABLE policies ADD payvalue Text NOT NULL DEFAULT('0.0')");
            execQuietly("Alter TABLE policies ADD loanvalue Text NOT NULL DEFAULT('0.0')");
            execQuietly("Alter TABLE policies ADD matreturn Text NOT NULL DEFAULT('0.0')");
            execQuietly("Alter TABLE policies ADD calcdate Text NOT NULL DEFAULT('11-11-1994')");
        }
        try {

            // Created before the views are filled so that fetchSurrenderValues can show it later;
            // if this block throws partway, the views after the failure stay unset.
            progressDialog=new ProgressDialog(context);

            txtVestedBonus=(TextView)findViewById(R.id.txtvestedbonus);
            txtPaidUpValue=(TextView)findViewById(R.id.txtPaidupvalue);
            txtSpecSurrender=(TextView)findViewById(R.id.txtspesurrender);
            txtGuaranteedSurrender=(TextView)findViewById(R.id.txtGaurantedS);
            txtApplicableSurrender=(TextView)findViewById(R.id.txtapplicablesurrender);
            txtLoan=(TextView)findViewById(R.id.txtLoan);
            txtProjected=(TextView)findViewById(R.id.txtprojected);
            txtSvFactor=(TextView)findViewById(R.id.txtsvfactor);
            txtBonusRate=(TextView)findViewById(R.id.txtbonusrate);


            // Each view shows the record field written next to it, whatever the view is called.
            // For example, txtPolicyNo shows policy.maturityDate, which is also the PolicyNo key
            // that the cache query and the update use.
            txtAddress=(TextView)findViewById(R.id.txtaddress);
            txtAddress.setText(policy.address);

            txtNominee=(TextView)findViewById(R.id.txtNominee);
            txtNominee.setText(policy.insuredName);

            txtPersonName=(TextView)findViewById(R.id.txtPersonName);
            txtPersonName.setText(policy.policyNo);

            txtPolicyNo=(TextView)findViewById(R.id.txtPolicyNo);
            txtPolicyNo.setText(policy.maturityDate);

            txtAgencyCode=(TextView)findViewById(R.id.txtAgencyCode);
            txtAgencyCode.setText(policy.branch);

            txtPlan=(TextView)findViewById(R.id.txtPlan);
            // The four fields joined with "/" are the same values sent as planno, term, ppt and
            // mode in the surrender request.
            txtPlan.setText(policy.lastPremium+"/"+policy.sumAssured+"/"+policy.joinDate+"/"+policy.height);

            txtSA=(TextView)findViewById(R.id.txtSA);
            txtSA.setText(policy.quarter);

            txtPremium=(TextView)findViewById(R.id.txtPremium);
            // policy.occupation is also the value sent as the premium in the request, and the
            // cache compares it against TotalPremium.
            txtPremium.setText(policy.occupation+"(GST included : "+policy.nominee+")");

            txtDOC=(TextView)findViewById(R.id.txtDOC);
            txtDOC.setText(policy.dob);

            txtFUP=(TextView)findViewById(R.id.txtFUP);
            txtFUP.setText(policy.email);

            txtMaturity=(TextView)findViewById(R.id.txtMaturity);
            txtMaturity.setText(policy.firstName);

            txtStatus=(TextView)findViewById(R.id.txtStatus);
            txtStatus.setText(policy.reason);

            txtMobile=(TextView)findViewById(R.id.txtMobile);
            txtMobile.setText(policy.gender);

            txtBirthDate=(TextView)findViewById(R.id.txtBirthDate);
            txtBirthDate.setText(policy.contact);

            layoutPolicy=(LinearLayout)findViewById(R.id.layout_policy);


            // Edit Parts
            editButton = (LinearLayout) findViewById(R.id.edit);
            callButton = (LinearLayout) findViewById(R.id.btnCall);
            whatsAppButton = (LinearLayout) findViewById(R.id.btnWhatsApp);
            shareButton = (LinearLayout) findViewById(R.id.Share);
            deleteButton = (LinearLayout) findViewById(R.id.DeletePolicy);
            onlineButton = (LinearLayout) findViewById(R.id.btnonline);
            loanButton = (LinearLayout) findViewById(R.id.btnloan);
            certificatesButton = (LinearLayout) findViewById(R.id.certificates);
            inquiryButton = (LinearLayout) findViewById(R.id.inquiry);
            addMobileButton = (LinearLayout) findViewById(R.id.addmobile);

            // Each listener is built with this activity. The activity's fields are public, so code
            // that holds it can reach policy, db and the views.
            editButton.setOnClickListener(new PolicyEditClickListener(this));
            shareButton.setOnClickListener(new ShareStatusImageClickListener(this));
            callButton.setOnClickListener(new CallClickListener(this));
            whatsAppButton.setOnClickListener(new ShareStatusImageAltClickListener(this));
            deleteButton.setOnClickListener(new DeletePolicyClickListener(this));
            onlineButton.setOnClickListener(new OnlineStatusClickListener(this));
            loanButton.setOnClickListener(new LoanRepaymentClickListener(this));
            certificatesButton.setOnClickListener(new CertificateOpenListener(this));
            inquiryButton.setOnClickListener(new PolicyClaimStatusClickListener(this));
            addMobileButton.setOnClickListener(new MobileUpdateClickListener(this));


        }catch (Exception e){}

        try {
            Calendar currCal = Calendar.getInstance();
            // policy.firstName is parsed as a dd-MM-yyyy closing date; if it cannot be parsed,
            // parseDate returns roughly the current time.
            Date policyDate=parseDate(policy.firstName);

            // The date test runs first, so a policy whose date has passed is reported as closed
            // whatever its status text says.
            if (policyDate.before(currCal.getTime())) {
                Toast.makeText(context,"Policy Already Closed!!!",Toast.LENGTH_SHORT).show();
            } else if(policy.reason.equalsIgnoreCase("Lapsed without Surrender Value")){
                Toast.makeText(context,"Surrender not possible!!!",Toast.LENGTH_SHORT).show();
            } else if(policy.reason.equalsIgnoreCase("In Force")||
                    policy.reason.equalsIgnoreCase("Policy Lapsed")||
                    policy.reason.equalsIgnoreCase("Single Premium")||
                    policy.reason.contains("Reduced")||
                    policy.reason.contains("force") ||
                    policy.reason.contains("Force")){

                // The stored values are tried first, so the server is contacted only when no row
                // matches the current inputs for this month.
                if(restoreCachedValues(policy.lastPremium,policy.email,policy.dob,policy.maturityDate,
                        policy.occupation,policy.height,policy.sumAssured,policy.joinDate,policy.quarter)){
                    showValues();
                }else {
                    // The arguments are placed so that each request field gets the same record
                    // field that restoreCachedValues compares against the matching column, which
                    // keeps the request and the cache keyed alike.
                    fetchSurrenderValues(policy.maturityDate,policy.lastPremium,policy.sumAssured,policy.joinDate,policy.quarter,
                            policy.occupation,policy.height,policy.dob,policy.email,policy.contact,policy.reason);
                }
            }else{
                Toast.makeText(context,"Surrender not possible!!!",Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {}

    }


    //runs one statement, ignoring a failure so the remaining statements still run
    private void execQuietly(String sql) {
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //method to parse date
    public static Date parseDate(String dateString) {

        // Create Date objects with current date/time
        Calendar mydate = Calendar.getInstance();
        try {
            // The string is split on "-" and read as day, month and year, and the year is set
            // first. If the day fails to parse, the month and year are already changed; if the
            // year fails, nothing changes. Calendar is lenient by default, so an out-of-range day
            // rolls into the next month.
            String[]date=dateString.split("-");
            mydate.set(mydate.YEAR, Integer.parseInt(date[2]));
            mydate.set(mydate.MONTH, Integer.parseInt(date[1])-1);
            mydate.set(mydate.DAY_OF_MONTH, Integer.parseInt(date[0]));
        } catch (Exception e) {

        }
        // Only the date fields are set, so the result keeps the current time of day; a null or
        // malformed string gives the current moment.
        return mydate.getTime();
    }

    //loads the values stored this month for the same policy details
    public final boolean restoreCachedValues(String paidUpValue,String docDate,String fupDate,String policyNo,
                                        String mode,String sumInsured,String term,String riskDate,String premium){

        // Column positions matter: 0 to 8 are the inputs compared below, 9 to 17 are the stored
        // figures, and 18 is calcdate.
        String policy_query="Select PolicyNo,[Plan],Term,PPT,SA,TotalPremium,DOC,FUPDate,PayMode,bonusrate," +
                "vestbonus,paidupvalue,svfactor,ssvalue,gsvvalue,payvalue,loanvalue,matreturn,calcdate from policies where PolicyNo=?";

        boolean found=false;
        try {
            // Rows are selected by policy.maturityDate, the same key saveCalculatedValues updates,
            // rather than by the policyNo argument.
            Cursor c=db.rawQuery(policy_query,new String[]{String.valueOf(policy.maturityDate)});
            if(c.getCount()>0) {
                while (c.moveToNext()) {
                    // A row counts only when all nine inputs match, ignoring case. The DOC and FUP
                    // columns are first converted to display form, so a change in plan, term,
                    // premium, mode or dates makes the stored figures unusable.
                    if(policyNo.equalsIgnoreCase(c.getString(0))
                            && paidUpValue.equalsIgnoreCase(c.getString(1))
                            && term.equalsIgnoreCase(c.getString(2))
                            && riskDate.equalsIgnoreCase(c.getString(3))
                            && premium.equalsIgnoreCase(c.getString(4))
                            && mode.equalsIgnoreCase(c.getString(5))
                            && fupDate.equalsIgnoreCase(PolicyActivity.convertDateToDisplay(c.getString(6)))
                            && docDate.equalsIgnoreCase(PolicyActivity.convertDateToDisplay(c.getString(7)))
                            && sumInsured.equalsIgnoreCase(c.getString(8))){
                        Calendar cl=Calendar.getInstance();
                        // The row is reused only if calcdate falls in the current month and year.
                        // A row calculated in the previous month fails the test even one day
                        // later, which forces a fresh fetch.
                        if(parseDate(c.getString(18)).getMonth()==cl.getTime().getMonth()
                                &&parseDate(c.getString(18)).getYear()==cl.getTime().getYear()){
                            found=true;
                            // If several rows match, the last one read overwrites the fields.
                            assumedBonus=c.getString(9);
                            vestedBonus=c.getString(10);
                            this.paidUpValue=c.getString(11);;
                            surrValueFactor=c.getString(12);
                            specSurrValue=c.getString(13);
                            gurSurrValue=c.getString(14);
                            surrValuePayable=c.getString(15);
                            surrLoanValue=c.getString(16);
                            maturedAmount=c.getString(17);
                            found=true;
                        }
                    }
                }
            }

            if(!c.isClosed() ){
                c.close();
            }

        }catch (Exception e){
        }

        // true means the fields now hold stored figures and the caller can show them without a
        // network call.
        return found;
    }

    //requests the surrender values from the server, then shows and stores them
    public void fetchSurrenderValues(final String policyNo, String sumInsured,
                                     String term, String paidupDate,String psurCode,String nriIndicator,
                                     String omYear,String riskDate,String premium,String dispDate,String statusid){


        // mode starts as the raw pay-mode text; it is used in the SGL test first and only later
        // replaced by its one-letter code.
        String mode=omYear;

        try{

            DataHelper helper=new DataHelper(context);

            //check if the day is acceptable for request of surrender value
            if(!mode.contains("SGL")){
                Date doc=parseDate(riskDate);
                Date fup=parseDate(premium);
                Calendar calendar=Calendar.getInstance();
                Date validdate;
                if(doc.before(fup)){
                    calendar.setTime(doc);
                    validdate=fup;
                }else{
                    calendar.setTime(fup);
                    validdate=doc;
                }
                // count is the gap between the two dates rounded up to whole years. For example, a
                // DOC one year and five months before the FUP gives count 2 and passes, while a
                // gap of exactly one year gives count 1 and is refused.
                int count=0;
                while (calendar.getTime().before(validdate)){
                    calendar.add(calendar.YEAR,1);
                    count++;
                }

                if(count<2){
                    Toast.makeText(context,"Policy Surrender Not Possible at this time!!!",Toast.LENGTH_SHORT).show();
                    return;
                }
            }




            // Token, key, request id and the two URL parts all come from the "data" preferences; a
            // missing entry reaches the request as null.
            SharedPreferences shared = getSharedPreferences("data",
                    this.MODE_PRIVATE);
            final String namekey = shared.getString("why", null);
            final String key = shared.getString("daddy", null);
            final String token = shared.getString("token", null);
            final String base = shared.getString("ask", null);
            final String url = shared.getString("your", null);

            // The stored base and path are joined into the address handed to buildRetrofit.
            final String data=base+url;

            // The DOC, FUP and birth dates are converted by formatIsoDate before being sent; the
            // raw display strings are never posted.
            String date1=helper.formatIsoDate(riskDate);
            String date2=helper.formatIsoDate(premium);
            String date3=helper.formatIsoDate(dispDate);

            // SGL anywhere in the text maps to "O", and the four exact period codes map to single
            // letters; any other value is sent unchanged.
            if(omYear.contains("SGL"))
                mode="O";
            else if(omYear.equalsIgnoreCase("yly"))
                mode="Y";
            else if(omYear.equalsIgnoreCase("hly"))
                mode="H";
            else if(omYear.equalsIgnoreCase("qly"))
                mode="Q";
            else if(omYear.equalsIgnoreCase("mly"))
                mode="M";

            // namekey, read from the "why" preference, is sent inside the payload as TokenId,
            // while the "token" preference goes in the Authorization header below.
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("planno",sumInsured);
            jsonObject.put("term",term);
            jsonObject.put("ppt",paidupDate);
            jsonObject.put("sumassured",psurCode);
            jsonObject.put("premium",nriIndicator);
            jsonObject.put("mode",mode);
            jsonObject.put("docdate",date1);
            jsonObject.put("fupdate",date2);
            jsonObject.put("dob",date3);
            jsonObject.put("status",statusid);
            jsonObject.put("policyno",policyNo);
            jsonObject.put("TokenId",namekey);


            Gson k=new Gson();
            k.toJson(jsonObject.toString());


            // The whole JSON payload is encrypted with the "daddy" key and posted as the single
            // form field "data"; the same key later decrypts the reply.
            final String eq=BitmapUtils.encrypt(jsonObject.toString(),key);

            final HashMap<String, String> data_map = new HashMap<String, String>();
            data_map.put("data", eq);

            Retrofit retrofit=BitmapUtils.buildRetrofit(data,context);

            ApiService service=retrofit.create(ApiService.class);

            progressDialog.setMessage("Calculating Values...");
            progressDialog.show();
            // enqueue returns at once and the callbacks run later on the main thread, so the
            // fields are only filled once the reply arrives.
            service.getSv1("Bearer "+token,data_map).enqueue(new Callback<ResponseBody>(){

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // An unsuccessful HTTP status shows no message; the screen keeps its default
                    // "0.0" values and only the dialog is dismissed.
                    if(response.isSuccessful()){
                        try{
                            String data1="";
                            data1=response.body().string();
                            // The response body goes through BitmapUtils.decrypt with the same key before it is
                            // parsed as JSON.
                            data1= BitmapUtils.decrypt(data1,key);
                            JSONObject json=new JSONObject(data1);
                            String stat=json.getString("status");
                            String mess=json.getString("message");
                            // The reply must carry a "status" containing "true"; otherwise its
                            // "message" text is shown as a toast.
                            if(stat.contains("true")){
                                String data=json.getString("data");
                                if(data!=null){
                                    // The "data" entry is itself a JSON array encoded as a string,
                                    // so it is parsed a second time.
                                    JSONArray array=new JSONArray(data);
                                    if(array.length()>0){
                                        for (int i=0;i<array.length();i++){
                                            try{
                                                JSONObject jsonObject=array.getJSONObject(i);
                                                vestedBonus=jsonObject.getString("VestedBonus");
                                                assumedBonus=jsonObject.getString("AssumedBonus");
                                                surrValueFactor=jsonObject.getString("SurrValueFactor");
                                                paidUpValue=jsonObject.getString("PaidUpValue");
                                                specSurrValue=jsonObject.getString("SpecSurrValue");
                                                gurSurrValue=jsonObject.getString("GurSurValue");
                                                surrValuePayable=jsonObject.getString("SurrValuePayable");
                                                surrLoanValue=jsonObject.getString("SurrLoanValue");
                                                maturedAmount=jsonObject.getString("MaturedAmount");
                                                // Each array element overwrites every field, then is
                                                // shown and saved, so the last valid element is what
                                                // stays. A missing key skips only that element.
                                                showValues();
                                                saveCalculatedValues(Policy_Surrender.this);
                                            }catch(Exception e ){}
                                        }
                                    }
                                }
                            }else {
                                Toast.makeText(context,""+mess,Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){}
                    }
                    // The dialog is dismissed after both successful and failed HTTP replies, and
                    // also when parsing throws.
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                    // On a transport failure the dialog is simply dismissed and the default values
                    // stay on screen.
                    if(progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }
            });

        }catch (Exception e){

            // A local failure before enqueue, such as a null db or preference, ends here. If it
            // happens before show(), the dialog is not showing and nothing changes.
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }

        }

    }


    public final void showValues(){

        try{

            // Any value containing "-" is shown as "0.0", so a reply of "-1250" displays as zero;
            // assumedBonus and surrValueFactor are not clamped.
            if(vestedBonus.contains("-")){
                vestedBonus="0.0";
            }
            if(paidUpValue.contains("-")){
                paidUpValue="0.0";
            }
            if(specSurrValue.contains("-")){
                specSurrValue="0.0";
            }
            if(gurSurrValue.contains("-")){
                gurSurrValue="0.0";
            }
            if(surrValuePayable.contains("-")){
                surrValuePayable="0.0";
            }
            if(surrLoanValue.contains("-")){
                surrLoanValue="0.0";
            }
            if(maturedAmount.contains("-")){
                maturedAmount="0.0";
            }

            // The bonus rate and surrender factor are shown as percentages, and the rest as
            // amounts with the rupee sign.
            txtBonusRate.setText(assumedBonus+"%");
            txtSvFactor.setText(surrValueFactor+"%");

            txtVestedBonus.setText("\u20B9"+vestedBonus);
            txtPaidUpValue.setText("\u20B9"+paidUpValue);

            txtSpecSurrender.setText("\u20B9"+specSurrValue);
            txtGuaranteedSurrender.setText("\u20B9"+gurSurrValue);

            // Only the payable surrender and loan values are coloured green, and the three
            // projected figures carry the "(Approx.)" suffix.
            txtApplicableSurrender.setText("\u20B9"+surrValuePayable +" (Approx.)");
            txtApplicableSurrender.setTextColor(getResources().getColor(R.color.green1));
            txtLoan.setText("\u20B9"+surrLoanValue+" (Approx.)");
            txtProjected.setText("\u20B9"+maturedAmount+" (Approx.)");
            txtLoan.setTextColor(getResources().getColor(R.color.green1));

        }catch (Exception e){}

    }

    /**
     * Static, but it reads and writes the given activity's fields and uses its database, so it
     * must run after that activity has set db and policy.
     */
    public static void saveCalculatedValues(Policy_Surrender surrender){

        try {
            // The same negative-to-"0.0" rule as showValues is applied, so the stored figures
            // match what is displayed.
            if(surrender.vestedBonus.contains("-")){
                surrender.vestedBonus="0.0";
            }
            if(surrender.paidUpValue.contains("-")){
                surrender.paidUpValue="0.0";
            }
            if(surrender.specSurrValue.contains("-")){
                surrender.specSurrValue="0.0";
            }
            if(surrender.gurSurrValue.contains("-")){
                surrender.gurSurrValue="0.0";
            }
            if(surrender.surrValuePayable.contains("-")){
                surrender.surrValuePayable="0.0";
            }
            if(surrender.surrLoanValue.contains("-")){
                surrender.surrLoanValue="0.0";
            }
            if(surrender.maturedAmount.contains("-")){
                surrender.maturedAmount="0.0";
            }

            // Today is written as dd-MM-yyyy, the format parseDate reads back when
            // restoreCachedValues checks the month and year.
            String calDate=DateFormat.format("dd-MM-yyyy",Calendar.getInstance().getTime().getTime()).toString();

            String update="Update  policies set bonusrate=?, " +
                    "vestbonus=?, paidupvalue=?, " +
                    "svfactor=?, ssvalue=?, " +
                    "gsvvalue=?, payvalue=?, " +
                    "loanvalue=?, matreturn=?, " +
                    "calcdate=? where PolicyNo=?";

            // The update touches rows whose PolicyNo equals policy.maturityDate. If no such row
            // exists, nothing is stored and the next visit fetches again.
            surrender.db.execSQL(update,new Object[]{surrender.assumedBonus,surrender.vestedBonus,
                    surrender.paidUpValue,surrender.surrValueFactor,surrender.specSurrValue,
                    surrender.gurSurrValue,surrender.surrValuePayable,surrender.surrLoanValue,
                    surrender.maturedAmount,calDate,String.valueOf(surrender.policy.maturityDate)});

        }catch (Exception e){}

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // This is the up arrow enabled in onCreate; it closes the screen without saving
            // anything further.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
