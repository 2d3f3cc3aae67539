/*
 * Drives the home screen. After the storage permissions are granted, it opens the local SQLite
 * database and wires the toolbar, navigation drawer and a menu grid whose labels come from English
 * or Hindi string arrays. It also fills the drawer header from the USERDATA and LICENSE tables,
 * schedules a daily reminder and starts a license check. The static fetch and check methods read
 * the bearer token and request values from the "data" preferences and pass server replies to
 * callback classes that are given this activity, so the public fields are state shared with those
 * classes. Play Core update checks run from onStart. The back key and the last grid item write a
 * JSON backup of policies and logins, ask to exit and request an in-app review.
 */
package articulate.mitra.agentapp;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import articulate.mitra.agentapp.download.DownloadData_new;
import articulate.mitra.agentapp.helper.AlarmReceiver;
import articulate.mitra.agentapp.model.BackupLogin;
import articulate.mitra.agentapp.model.BackupPolicy;
import articulate.mitra.agentapp.model.Backuppojo;

import app.data.ApiService;
import app.data.DataHelper;
import app.data.PolicyActivity;
import app.policy.model.CategoryItem;
import app.policy.ui.HomeAdapter;
import app.ui.HomeButtonListener;
import app.ui.HomeDrawerClickListener;
import app.ui.HomeMenuItemClickListener;
import app.ui.HomeScrollListener;
import app.ui.HomeUpdateResultListener;
import app.ui.LicenseCheckCallback;
import app.ui.ServiceStatusCallback;
import app.ui.UserLicenseCallback;
import app.ui.UserProfileCallback;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.review.ReviewInfo;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Home_new extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener  {
    /**
     * Set only inside the permission callback in onCreate, so it stays null if that setup never
     * runs; onNavigationItemSelected closes it after every drawer choice.
     */
    public DrawerLayout drawerLayout;
    /**
     * Opened by absolute path in onCreate; if opening fails it stays null and every query through
     * dbHelper throws into the surrounding catch blocks.
     */
    public SQLiteDatabase database;
    public NavigationView navigationView;
    public String mobileNumber;
    /**
     * Built in the constructor and registered in onStart; it reacts to two Play Core install
     * states and ignores the rest.
     */
    public InstallStateUpdatedListener installListener;
    public ReviewManager reviewManager;

    /**
     * Holds the license-check spinner so code outside checkLicense can reach the same dialog
     * instance.
     */
    public ProgressDialog progressDialog;
    public GridView gridView;
    public Toolbar toolbar;
    public HomeAdapter gridAdapter;
    /**
     * Backing list for the grid adapter; created in onCreate and refilled by loadMenuContent,
     * which is why loadMenuContent guards its clear against a null list.
     */
    public ArrayList<CategoryItem> menuItems;
    public CategoryItem currentItem;
    /**
     * Query and connectivity helper used against the database field for every single-value lookup
     * in this class.
     */
    public PolicyActivity dbHelper = new PolicyActivity();
    /**
     * Assigned to this activity at the start of onCreate; any method that reads preferences
     * through it fails if called earlier.
     */
    public Context appContext;
    /**
     * Current UI language, overwritten from the "taidg" preference in loadMenuContent; comparisons
     * use contains, so any stored value holding "hindi" selects Hindi text.
     */
    public String language = "english";
    public String deviceId;
    public String responseMessage;
    public String label;



    public Home_new() {
        // The constructed object is not kept; only its constructor's effect matters here.
        new DataHelper(this);
        // The listener is built here rather than in onStart so that onStart can register the same
        // instance each time.
        installListener = new InstallStateUpdatedListener() {
            @Override
            public void onStateUpdate(InstallState object) {
                InstallState state = (InstallState) object;
                try {

                    // A finished download shows a persistent prompt; the listener only reacts and
                    // never triggers installation itself.
                    if (state.installStatus() == InstallStatus.DOWNLOADED) {
                        showInstallReadySnackbar(Home_new.this);

                    } else {
                        if (state.installStatus() == InstallStatus.INSTALLED) {
                            // updateManager is null until onStart runs, so the check avoids a
                            // NullPointerException on an early callback; once installed, the
                            // listener unregisters itself.
                            if (updateManager != null) {
                                updateManager.unregisterListener(installListener);
                            }

                        }
                    }
                } catch (Exception e) {
                }
            }
        };
    }

    /**
     * Created lazily in onStart and reused across later starts, so only one manager exists per
     * activity instance.
     */
    public AppUpdateManager updateManager;



    public String fufuajiValue;
    public String mamajiValue;
    /**
     * Share text sent from the drawer's share item; onNavigationItemSelected appends the package
     * name, which completes the trailing store query string.
     */
    public String shareMessage =     "LIC एजेंटों के लिए नि: शुल्क डेमो!!! \n"+ "*नोवा*\n"+
            "\n"+
            " ऐप की विशेषताएं\n"+
            " 1. एजेंटों की सभी पालिसी डाउनलोड करें\n"+
            " 2. प्रीमियम प्रमाणपत्र डाउनलोड करें\n"+
            " 3. पालिसी बकाया देय डाउनलोड करें\n"+
            " 4. पालिसी लोन या ब्याज पता करें\n"+
            " 5. ग्रीटिंग पोस्ट तैयार करें\n"+
            " 6. डाटा का बैकअप लें\n"+
            " & और भी बहुत कुछ ...  \n"+
            "*यहां से ऐप डाउनलोड करें* \n  👇👇👇👇👇👇  \n https://play.google.com/store/apps/details?id=";
    /**
     * Icons for the menu grid, matched by index to the content string arrays; there are 23
     * entries, the last being the exit icon that handleLastMenuItem serves, so the string arrays
     * must not hold more items than this.
     */
    public int[] iconIds = {R.drawable.ic_agencylist, R.drawable.ic_datadownload, R.drawable.ic_policylist, R.drawable.ic_addnewservice, R.drawable.ic_searchpolicy, R.drawable.ic_createreport,
       R.drawable.ic_livechat, R.drawable.report_family, R.drawable.ic_businessreport, R.drawable.ic_clubmember, R.drawable.ic_higherclub, R.drawable.ic_neft, R.drawable.ic_nach,
            R.drawable.ic_premiumcalculator, R.drawable.ic_greetingpost, R.drawable.ic_tracker, R.drawable.ic_online, R.drawable.ic_databackup,
            R.drawable.ic_followuplist, R.drawable.ic_userprofile, R.drawable.ic_trainingvideo, R.drawable.ic_customerfeedback, R.drawable.ic_exit};


    /**
     * Fire-and-forget request: the base URL is the concatenation of two preference values, the
     * token is sent as a Bearer header, and ServiceStatusCallback handles both the reply and the
     * failure; nothing here waits for the result.
     */
    public static void fetchServiceStatus(Home_new homeNew) {
        SharedPreferences sharedPreferences = homeNew.appContext.getSharedPreferences("data", Context.MODE_PRIVATE);
        String why = sharedPreferences.getString("why", null);
        String token = sharedPreferences.getString("token", null);
        // The base URL is stored split over two preference entries
        app.util.helper.BitmapUtils.buildRetrofit(sharedPreferences.getString("ask", null) + sharedPreferences.getString("your", null), homeNew.appContext)
                .create(ApiService.class).getLicServices("Bearer " + token, why)
                .enqueue(new ServiceStatusCallback(homeNew));
    }

    /**
     * Same request pattern as fetchServiceStatus, but it passes the preferences to
     * UserProfileCallback so the reply can be stored there; any exception while building the call
     * is swallowed, so the method can end without any request sent.
     */
    public static void fetchUserProfile(Home_new homeNew) {
        try {
            SharedPreferences sharedPreferences = homeNew.appContext.getSharedPreferences("data", Context.MODE_PRIVATE);
            String why = sharedPreferences.getString("why", null);
            String token = sharedPreferences.getString("token", null);
            app.util.helper.BitmapUtils.buildRetrofit(sharedPreferences.getString("ask", null) + sharedPreferences.getString("your", null), homeNew.appContext)
                    .create(ApiService.class).getActivatedCustomer("Bearer " + token, "05", why)
                    .enqueue(new UserProfileCallback(homeNew, sharedPreferences));
        } catch (Exception e) {

        }
    }

    /**
     * Unlike fetchUserProfile this has no try block, so a failure building the client propagates
     * to the caller.
     */
    public static void fetchUserLicense(Home_new homeNew) {
        SharedPreferences sharedPreferences = homeNew.appContext.getSharedPreferences("data", Context.MODE_PRIVATE);
        String why = sharedPreferences.getString("why", null);
        String token = sharedPreferences.getString("token", null);
        app.util.helper.BitmapUtils.buildRetrofit(sharedPreferences.getString("ask", null) + sharedPreferences.getString("your", null), homeNew.appContext)
                .create(ApiService.class).getUserInfo("Bearer " + token, "05", why)
                .enqueue(new UserLicenseCallback(homeNew, sharedPreferences));
    }

    /**
     * Does nothing offline. Online, it shows a blocking spinner only when the stored LICENSETYPE
     * is 0 or cannot be read, then asks the server for its time and lets LicenseCheckCallback act
     * on the reply.
     */
    public static void checkLicense(Home_new homeNew) {
        if (homeNew.dbHelper.isInternetAvailable(homeNew)) {
            homeNew.progressDialog = new ProgressDialog(homeNew);
            homeNew.progressDialog.setMessage("Please wait..");
            homeNew.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            homeNew.progressDialog.setCancelable(false);
            try {
                // queryLong throws when the LICENSE table is missing or empty, and the catch below
                // treats that like a demo license by showing the spinner.
                if (homeNew.dbHelper.queryLong(homeNew.database, "Select LICENSETYPE from LICENSE") == 0L) {
                    homeNew.progressDialog.show();
                }
            } catch (Exception e) {
                homeNew.progressDialog.show();
            }
            try {
                SharedPreferences sharedPreferences = homeNew.appContext.getSharedPreferences("data", Context.MODE_PRIVATE);
                String why = sharedPreferences.getString("why", null);
                String token = sharedPreferences.getString("token", null);
                app.util.helper.BitmapUtils.buildRetrofit(sharedPreferences.getString("ask", null) + sharedPreferences.getString("your", null), homeNew.appContext)
                        .create(ApiService.class).getServerTime("Bearer " + token, why)
                        .enqueue(new LicenseCheckCallback(homeNew));
            } catch (Exception e) {
                // This method dismisses the spinner only when building or enqueuing the call
                // throws.
                homeNew.progressDialog.dismiss();
            }
        }
    }

    public static void showInstallReadySnackbar(Home_new context) {
        try {

            // LENGTH_INDEFINITE keeps the prompt on screen until the user taps the action, which
            // HomeButtonListener handles.
            Snackbar snackbar = Snackbar.make(context.findViewById(R.id.idLayout), "New app is ready!", Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("Installing...", new HomeButtonListener(context));

            int mainColor = context.getResources().getColor(R.color.red);

            // Reaches into the Snackbar's internal layout to recolor the action text; if child 0
            // is not a SnackbarContentLayout the cast throws and the catch drops the whole
            // snackbar, so it is never shown.
            View snackbarView = ((SnackbarContentLayout) ((android.view.ViewGroup) snackbar.getView()).getChildAt(0)).getActionView();
            ((TextView) snackbarView).setTextColor(mainColor);


            snackbar.show();
        } catch (Exception e) {

        }
    }

    /**
     * Sets the title and rebuilds the whole grid from the stored language. It is called from
     * onCreate, after a language change and from the language fallback path, so it must stay
     * callable repeatedly.
     */
    public final void loadMenuContent() {
        try {
            SharedPreferences sharedPrefHeader = appContext.getSharedPreferences("data", Context.MODE_PRIVATE);
            language = sharedPrefHeader.getString("taidg", null);
            // A missing "taidg" value makes this throw a NullPointerException; the catch then
            // writes "english" and reads it back, so language is never null after this block.
            if (language.equals("english")) {
                setTitle(getResources().getString(R.string.app_name));
            } else if (language.equals("hindi")) {
                setTitle(getResources().getString(R.string.app_name_hindi));
            } else {
                setTitle(getResources().getString(R.string.app_name));
            }

        } catch (Exception e) {
            SharedPreferences sharedPrefHeader = appContext.getSharedPreferences("data", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPrefHeader.edit();
            editor.putString("taidg", "english");
            editor.apply();
            setTitle(getResources().getString(R.string.app_name));
            sharedPrefHeader = appContext.getSharedPreferences("data", Context.MODE_PRIVATE);
            language = sharedPrefHeader.getString("taidg", null);
        }
        try {
            // menuItems is null if called before onCreate has created it; the exception is
            // swallowed and add below would then throw instead.
            menuItems.clear();
        } catch (Exception e) {

        }
        String menuStrings[] = getResources().getStringArray(R.array.content_eng1);
        // Hindi labels win if the stored value merely contains "hindi"; every other value,
        // including unknown ones, keeps the English array.
        if (language.contains("hindi")) {
            menuStrings = getResources().getStringArray(R.array.content_hindi1);
        }
        for (int i = 0; i < menuStrings.length; i++) {
            currentItem = new CategoryItem();
            // Icon and label share index i, so reordering either the string array or iconIds
            // shifts every grid cell; a string array longer than 23 entries throws
            // ArrayIndexOutOfBoundsException here.
            currentItem.imageFlag = iconIds[i];
            currentItem.category = menuStrings[i];
            menuItems.add(currentItem);
        }
        // A new adapter is created on each call instead of notifying the old one, so the grid
        // always shows the freshly filled list.
        gridAdapter = new HomeAdapter(this,  menuItems);
        gridView.setAdapter(gridAdapter);
        gridView.setVisibility(View.VISIBLE);

    }

    /**
     * Requests the Play Core review flow and launches it once the request succeeds; failures at
     * either stage are ignored, and the success callback does nothing, so exiting does not depend
     * on the review outcome.
     */
    public final void requestInAppReview() {
        try {
            reviewManager = ReviewManagerFactory.create(this);
            final Task<ReviewInfo> task = reviewManager.requestReviewFlow();
            OnCompleteListener<ReviewInfo> completeListener = new OnCompleteListener<ReviewInfo>() {
                @Override
                public void onComplete(Task<ReviewInfo> task) {
                    if (task.isSuccessful()) {
                        ReviewInfo reviewInfo = task.getResult();
                        // launchReviewFlow needs a live activity, which is why Home_new.this is
                        // passed rather than appContext.
                        Task<Void> rTask = reviewManager.launchReviewFlow(Home_new.this, reviewInfo);
                        rTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void object) {
                            }
                        });

                    }
                }
            };
            task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, completeListener);
        } catch (Exception e) {

        }



    }


    /**
     * Refreshes the drawer header each time the screen returns, so profile or license changes made
     * in other screens show up; before the permission setup has run, navigationView is null and
     * the catch skips the refresh.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            View view = navigationView.getHeaderView(0);
            TextView textHeader = (TextView) view.findViewById(R.id.tv_mainActivity_username);
            TextView tv_mainActivity_monileNo = (TextView) view.findViewById(R.id.tv_mainActivity_monileNo);
            TextView tv_mainActivity_emailId = (TextView) view.findViewById(R.id.tv_mainActivity_emailId);

            ImageView iv_mainActivity_userImage = (ImageView) view.findViewById(R.id.iv_mainActivity_userImage);

            populateUserInfo(textHeader, tv_mainActivity_monileNo, tv_mainActivity_emailId, iv_mainActivity_userImage);
        } catch (Exception e) {

        }
    }

    /**
     * Registers the install listener on every start and asks Play Core for update info;
     * HomeUpdateResultListener decides what to do with the result.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            if (updateManager == null) {
                updateManager = AppUpdateManagerFactory.create(this);
            }
            updateManager.registerListener(installListener);
            Task<AppUpdateInfo> appUpdateInfoTask = updateManager.getAppUpdateInfo();
            appUpdateInfoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new HomeUpdateResultListener(Home_new.this));

        } catch (Exception e) {

        }

    }


    /**
     * Fills the header with name, mobile number and a license label. LICENSETYPE "0" means demo
     * and any other value means activated, and DAYSLEFT "0" adds the expired wording to either. An
     * exception partway leaves the later fields unchanged.
     */
    public final void populateUserInfo(TextView textHeader, TextView tv_mainActivity_monileNo, TextView tv_mainActivity_emailId, ImageView iv_mainActivity_userImage) {
        try {
            textHeader.setText(dbHelper.queryString(database, "Select USERNAME from USERDATA"));
            tv_mainActivity_monileNo.setText(dbHelper.queryString(database, "Select MOBILENO from USERDATA"));

            String actStatus = dbHelper.queryString(database, "Select LICENSETYPE from LICENSE");
            if (actStatus.equals("0")) {
                tv_mainActivity_emailId.setText("Demo");
                // The string comparison means "0" triggers expiry while values such as "00" or
                // "-1" do not.
                if (dbHelper.queryString(database, "Select DAYSLEFT from LICENSE").equals("0")) {
                    tv_mainActivity_emailId.setText("Demo " + "Expired");
                }

            } else {
                tv_mainActivity_emailId.setText("Activated");
                if (dbHelper.queryString(database, "Select DAYSLEFT from LICENSE").equals("0")) {
                    tv_mainActivity_emailId.setText("Activation Expired");
                }
            }
            File targetFiles = new File(getFilesDir(), "Downloadeddata");
            // BitmapFactory.decodeFile returns null when photo.png is missing or unreadable, and
            // setImageBitmap(null) then clears the image instead of throwing.
            Bitmap bitmap = BitmapFactory.decodeFile(new File(targetFiles, "photo.png").getAbsolutePath());
            iv_mainActivity_userImage.setImageBitmap(bitmap);
        } catch (Exception e) {

        }
    }



    /**
     * Writes a daily JSON backup: VACUUM, read all policies and logins, then serialize both to a
     * date-named file. If that write throws, it falls back to a policies-only file through
     * MediaStore or direct external storage, and as a last attempt it retries the direct write
     * when the first error message contained "No such file".
     */
    public final void backupData() {
        try {
            if (database != null) {
                // VACUUM rewrites the database file to reclaim space before the reads; a failure
                // is ignored and the backup continues.
                database.execSQL("VACUUM");
            }
        } catch (Exception e) {
        }
            ArrayList<BackupPolicy> arrPolicy = null;
        try {
            arrPolicy = new ArrayList<BackupPolicy>();
            String memberName, leadPolicyNo, policyPlan, policyTerm, policyPPT, policyExtra1, policyPremium, premiumDate, fupdt, status, agentCode, polNUmber, mobile, dob, addColumn1, addColumn2, addColumn3, addColumn4;
            Cursor policyCursor = null;
            // Column indexes follow this SELECT order: 0 Primekey (not read), 1 MemberName through
            // 17 NomineeName. The join keeps only policies whose LA_Primekey matches a family
            // member row.
            String query = "Select distinct policies.Primekey,MemberName,PolicyNo,[Plan],Term,PPT,SA,TotalPremium,DOC,FUPDate,PayMode,MaturityDate,MOBILENO,status,R_DOB,Agency_Primekey,Address,NomineeName from policies,FamilyMemberMaster where  LA_Primekey=FamilyMemberMaster.PrimeKey order by MemberName";
            policyCursor = database.rawQuery(query, null);
            // An empty result leaves arrPolicy empty, which later skips the combined write.
            if (policyCursor.getCount() > 0) {
                while (policyCursor.moveToNext()) {
                    memberName = policyCursor.getString(1);
                    leadPolicyNo = policyCursor.getString(2);
                    policyPlan = policyCursor.getString(3);
                    policyTerm = policyCursor.getString(4);
                    policyPPT = policyCursor.getString(5);
                    policyExtra1 = policyCursor.getString(6);
                    policyPremium = policyCursor.getString(7);
                    premiumDate = policyCursor.getString(8);
                    fupdt = policyCursor.getString(9);
                    status = policyCursor.getString(10);
                    agentCode = policyCursor.getString(11);
                    polNUmber = policyCursor.getString(12);
                    mobile = policyCursor.getString(13);
                    dob = policyCursor.getString(14);
                    addColumn1 = policyCursor.getString(15);
                    addColumn2 = policyCursor.getString(16);
                    addColumn3 = policyCursor.getString(17);

                    // Each value passes through nullToEmpty, so both SQL NULLs and any text
                    // containing "null" become empty strings in the JSON.
                    memberName = nullToEmpty(memberName);
                    leadPolicyNo = nullToEmpty(leadPolicyNo);
                    policyPlan = nullToEmpty(policyPlan);
                    policyTerm = nullToEmpty(policyTerm);
                    policyPPT = nullToEmpty(policyPPT);
                    policyExtra1 = nullToEmpty(policyExtra1);
                    policyPremium = nullToEmpty(policyPremium);
                    premiumDate = nullToEmpty(premiumDate);
                    fupdt = nullToEmpty(fupdt);
                    status = nullToEmpty(status);
                    agentCode = nullToEmpty(agentCode);
                    polNUmber = nullToEmpty(polNUmber);
                    mobile = nullToEmpty(mobile);
                    dob = nullToEmpty(dob);
                    addColumn1 = nullToEmpty(addColumn1);
                    addColumn2 = nullToEmpty(addColumn2);
                    addColumn3 = nullToEmpty(addColumn3);
                    addColumn4 = "";
                    // The constructor takes the values in a different order from the reads above,
                    // so the argument list, not the read order, defines each JSON field's source
                    // column.
                    BackupPolicy p = new BackupPolicy(memberName, leadPolicyNo, policyPlan, policyTerm, policyPPT, policyExtra1, policyPremium, premiumDate, fupdt, agentCode, status, mobile, addColumn4, polNUmber, dob, addColumn1, addColumn2, addColumn3);
                    arrPolicy.add(p);
                }
            }
            policyCursor.close();

        } catch (Exception e) {
            // A failed policy query aborts the whole backup, so arrPolicy is always non-null past
            // this point.
            return;
        }
        ArrayList<BackupLogin> arrLogin = null;
        try {
            arrLogin = new ArrayList<BackupLogin>();
            String LoginID, LoginPass, Extra1, Name, Mobile;
            Cursor backUplogin = null;
            String query = "Select distinct LoginID,LoginPass,Extra1,Name,Mobile from AGENTLOGIN";
            backUplogin = database.rawQuery(query, null);
            if (backUplogin.getCount() > 0) {
                while (backUplogin.moveToNext()) {
                    LoginID = backUplogin.getString(0);
                    LoginPass = backUplogin.getString(1);
                    Extra1 = backUplogin.getString(2);
                    Name = backUplogin.getString(3);
                    Mobile = backUplogin.getString(4);

                    LoginID = nullToEmpty(LoginID);
                    LoginPass = nullToEmpty(LoginPass);
                    Extra1 = nullToEmpty(Extra1);
                    Name = nullToEmpty(Name);
                    Mobile = nullToEmpty(Mobile);
                    BackupLogin p = new BackupLogin(LoginID, LoginPass, Extra1, Name, Mobile);
                    arrLogin.add(p);
                }
            }
            backUplogin.close();
        } catch (Exception e) {
            return;
        }
        File pDir = null;
        Gson gson = null;
        try {
            // The combined file is written only when both lists are non-empty; with no logins,
            // nothing is written and the fallbacks are not reached either, because they run only
            // on an exception.
            if (arrPolicy.size() > 0 && arrLogin.size() > 0) {
                Backuppojo bp = new Backuppojo(arrLogin, arrPolicy);
                gson = new Gson();
                String json = gson.toJson(bp);
                String sBody = json;
                // DataHelper.getStorageDir supplies the root here, while the fallbacks use the
                // public Documents folder or the external storage root.
                String strFileln = DataHelper.getStorageDir().getAbsolutePath();
                Time now = new Time();
                now.setToNow();
                // The file name is the four-digit year, two-digit month and two-digit day with no
                // extension, so a second backup on the same day replaces the first.
                String dt_string = now.format("%Y%m%d");
                File root = new File(strFileln + File.separator + "Nova" + File.separator + "Backup" + File.separator);
                if (!root.exists()) {
                    root.mkdirs();
                }
                File gpsTrackerFile = new File(root, dt_string);
                // The file is deleted before writing, though FileWriter would truncate it anyway;
                // a failed delete is ignored.
                if (gpsTrackerFile.exists()) {
                    try {
                        gpsTrackerFile.delete();
                    } catch (Exception ex1) {
                    }
                }
                FileWriter gpsTracker = new FileWriter(gpsTrackerFile.getAbsoluteFile());
                BufferedWriter out = new BufferedWriter(gpsTracker);
                out.write(sBody);
                out.close();
            }
        } catch (Exception e2) {
            // Fallback after the combined write threw: only the policy list is serialized, as a
            // bare JSON array without logins.
            try {
                if (arrPolicy.size() > 0) {
                    Gson gPolicy = new Gson();
                    String jsonPolicy = gPolicy.toJson(arrPolicy);


                    Time now = new Time();
                    now.setToNow();
                    String dt_string = now.format("%Y%m%d");

                    // From Android 10 the file goes through MediaStore into Documents under a
                    // relative path instead of a direct File path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        File pathDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + File.separator + "Nova" +
                                File.separator + "Backup");

                        if (!pathDir.exists()) {
                            boolean folderCreated = pathDir.mkdirs();
                        }
                        File pathDe = new File(pathDir, dt_string);
                        // Removes an existing same-day file by path so the MediaStore insert below
                        // does not sit beside an older copy with the same name.
                        if (pathDe.exists()) {
                            pathDe.delete();
                        }
                        String relativeLocation = Environment.DIRECTORY_DOCUMENTS + File.separator + "Nova" +
                                File.separator + "Backup";
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, dt_string);
                        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);
                        contentValues.put(MediaStore.MediaColumns.TITLE, dt_string);
                        // DATE_ADDED is stored in seconds, so milliseconds are divided by 1000;
                        // DATE_TAKEN takes milliseconds.
                        contentValues.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                        contentValues.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());

                        ContentResolver resolver = appContext.getContentResolver();
                        Uri picutreUri = null;
                        try {
                            picutreUri = resolver.insert(MediaStore.Files.getContentUri("external"), contentValues);
                            try {
                                ParcelFileDescriptor pfd = getContentResolver().
                                        openFileDescriptor(picutreUri, "rwt");
                                FileOutputStream fileOutputStream =
                                        new FileOutputStream(pfd.getFileDescriptor());

                                byte[] buffer = new byte[4096]; // or other buffer size
                                int read;
                                File data = Environment.getDataDirectory();

                                // The JSON is copied from memory in 4096-byte chunks; getBytes
                                // uses the platform default charset.
                                java.io.InputStream fis = new java.io.ByteArrayInputStream(jsonPolicy.getBytes());
                                while ((read = fis.read(buffer)) > 0) {
                                    fileOutputStream.write(buffer, 0, read);
                                }
                                fileOutputStream.flush();
                                // Let the document provider know you're done by closing the stream.
                                fileOutputStream.close();
                                fis.close();
                                pfd.close();

                            } catch (Exception copyError) {
                            }
                            // A null URI means the insert failed; throwing here sends control to
                            // the catch below.
                            if (picutreUri == null) {
                                throw new IOException("Failed to get output stream.");
                            }


                        } catch (Exception e) {
                            if (picutreUri != null) {
                                // Don't leave an orphan entry in the MediaStore
                                resolver.delete(picutreUri, null, null);
                            }

                        }
                    } else {
                        // Below Android 10 the file is written directly under the external storage
                        // root, and only when that root reports it is writable; otherwise nothing
                        // is written and no error is raised.
                        File sd = Environment.getExternalStorageDirectory();
                        File data = Environment.getDataDirectory();
                        if (sd.canWrite()) {
                            String currentDBPath = "/Nova/Backup/";
                            String backupDBPath = "/Nova/Backup/" + dt_string;
                            File backupDB = new File(sd, backupDBPath);
                            pDir = new File(sd, currentDBPath);
                            if (!pDir.exists()) {
                                boolean folderCreated = pDir.mkdirs();
                            }
                            java.nio.channels.ReadableByteChannel src;
                            FileChannel dst;
                            java.io.InputStream sourceStreamP = new java.io.ByteArrayInputStream(jsonPolicy.getBytes());
                            src = java.nio.channels.Channels.newChannel(sourceStreamP);
                            try {
                                // If opening the target throws, the same path is rebuilt from the
                                // storage root's string with doubled separators and opened once
                                // more; a second failure goes to the e3 handler.
                                dst = new FileOutputStream(backupDB).getChannel();
                            } catch (Exception e1) {
                                String backupDBPath2 = "//Nova//Backup//" + dt_string;
                                backupDBPath2 = Environment.getExternalStorageDirectory().toString()+backupDBPath2;
                                dst = new FileOutputStream(backupDBPath2).getChannel();
                            }

                            long position = 0;
                            // transferFrom copies at most count bytes, so count is the full
                            // encoded length of the JSON to make sure the whole payload is
                            // written.
                            long count = jsonPolicy.getBytes().length;
                            dst.transferFrom(src, position, count);
                            src.close();
                            dst.close();
                        }
                        pDir = new File(sd, "/Nova/Backup");
                    }

                }
            } catch (Exception e3) {
                try {
                    // Reached only if the fallback itself threw. A null message from e2 throws
                    // here and is swallowed by the outer catch.
                    if (e2.getMessage().contains("No such file")) {
                        if (arrPolicy.size() > 0) {
                            Gson gPolicy = new Gson();
                            String jsonPolicy = gPolicy.toJson(arrPolicy);

                            File pDir2 = null;
                            // This last retry runs only below Android 10; on newer versions the
                            // method ends without writing.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                File sd = Environment.getExternalStorageDirectory();
                                String currentDBPath = "/Nova/Backup";
                                pDir2 = new File(Environment.getExternalStorageDirectory().toString(), currentDBPath);
                                if (!pDir2.exists()) {
                                    pDir2.mkdirs();
                                }
                                Time now = new Time();
                                now.setToNow();
                                String dt_string = now.format("%Y%m%d");
                                String currentDBPath2 = dt_string;
                                String backupDBPath = "/Nova/Backup/" + currentDBPath2;
                                File backupDB = new File(sd, backupDBPath);
                                java.nio.channels.ReadableByteChannel src;
                                FileChannel dst;
                                try {
                                    java.io.InputStream sourceStreamP = new java.io.ByteArrayInputStream(jsonPolicy.getBytes());
                                    src = java.nio.channels.Channels.newChannel(sourceStreamP);
                                    dst = new FileOutputStream(backupDB).getChannel();
                                    long position = 0;
                                    long count = jsonPolicy.getBytes().length;
                                    dst.transferFrom(src, position, count);
                                    src.close();
                                    dst.close();
                                } catch (Exception e) {
                                }
                            }

                        }
                    }
                } catch (Exception err) {
                }
            }
        }
    }

    /**
     * Confirmation dialog before data download, with all four texts chosen by the current
     * language; accepting opens DownloadData_new with AgentCode "0", and declining only closes the
     * dialog.
     */
    public void showDownloadDialog() {

        String homeString = getResources().getString(R.string.term_eng);
        String Part1 = getResources().getString(R.string.down_eng);
        String yesText = getResources().getString(R.string.acc_eng);
        String noText = getResources().getString(R.string.rej_eng);
        // Reads the language field as last set by loadMenuContent or the language dialog, without
        // re-reading preferences.
        if (language.contains("hindi")) {
            homeString = getResources().getString(R.string.term_hindi);
            Part1 = getResources().getString(R.string.down_hindi);
            yesText = getResources().getString(R.string.acc_hindi);
            noText = getResources().getString(R.string.rej_hindi);
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setCancelable(true)
                .setTitle(homeString);
        builder.setMessage(Part1);
        builder.setPositiveButton(yesText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();

                Intent dataDownload = new Intent(appContext, DownloadData_new.class);
                dataDownload.putExtra("AgentCode", "0");
                startActivity(dataDownload);

            }
        })
                .setNegativeButton(noText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();


                    }
                });
        builder.show();
    }


    /**
     * Set by the language dialog just before persistLanguage, which stores whatever this holds.
     */
    public String selectedLanguage;

    /**
     * Saves selectedLanguage under "taidg" and rebuilds the grid; callers must set
     * selectedLanguage first, since a null would make the next loadMenuContent fall back to
     * English.
     */
    public final void persistLanguage() {
        SharedPreferences.Editor editor = appContext.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        editor.putString("taidg", selectedLanguage);
        editor.apply();
        loadMenuContent();

    }


    /**
     * Whole days from one to two, with division truncating toward zero: one at 0 ms and two at
     * 216000000 ms gives 2, and a two earlier than one gives a negative count.
     */
    public long daysBetween(Date one, Date two) {
        long difference = (two.getTime() - one.getTime()) / 86400000;
        return difference;
    }


    /**
     * Sets one daily repeating RTC_WAKEUP alarm to AlarmReceiver at hh:mm:ss local time, replacing
     * any earlier one.
     */
    public final void scheduleReminder(int hh, int mm, int ss) {
        try {
            AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);

            PendingIntent alarmIntent;
            // Android 12 and later require an explicit mutability flag; FLAG_UPDATE_CURRENT with
            // request code 0 yields the same PendingIntent every call, which lets cancel below
            // clear the previous alarm.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                alarmIntent = PendingIntent.
                        getBroadcast(getApplicationContext(), 0,
                                intent,
                                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            } else {
                alarmIntent = PendingIntent.
                        getBroadcast(getApplicationContext(), 0,
                                intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
            }
            intent.setData(Uri.parse("custom://" + System.currentTimeMillis()));
            alarmMgr.cancel(alarmIntent);
            // Calendar.getInstance starts from the current moment, so only hour, minute and second
            // are overwritten; the milliseconds stay as they were.
            Calendar calendar = Calendar.getInstance();
            Calendar currentCalendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hh);
            calendar.set(Calendar.MINUTE, mm);
            calendar.set(Calendar.SECOND, ss);

            // If the time has passed today, the first alarm moves to tomorrow: at 14:00 a 09:30:00
            // reminder first fires at 09:30 the next day, then every INTERVAL_DAY.
            if (currentCalendar.after(calendar)) {
                calendar.add(Calendar.DATE, 1);
            }

            alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent);
        } catch (Exception e) {

        }
    }

    /**
     * The last grid item (Exit) leaves the way the back key does.
     */
    public void handleLastMenuItem() {
        // Same sequence as the back key: the backup runs synchronously before the exit dialog
        // appears, and the review request is made even if the user then picks No.
        backupData();
        showExitDialog();
        requestInAppReview();
    }

    /**
     * Yes finishes only this activity; No just closes the dialog and leaves the screen as it was.
     */
    public final void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Do you want to exit?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        builder.show();

    }

    /**
     * Returns "" for null and for any string containing the substring "null", so "null" and
     * "nullable" both become "" while "abc" is returned unchanged.
     */
    public final String nullToEmpty(String inString) {
        String outString;
        if (inString == null) {
            outString = "";
        } else {
            if (inString.contains("null")) {
                outString = "";
            } else {
                outString = inString;
            }
        }
        return outString;
    }


    public static final int NO_FLAG = 0;






    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_navigation);
        appContext = this;

        // permitAll turns off StrictMode checks for this thread, so disk and network calls made on
        // it are not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);


        try {

                // Dexter asks for the storage and internet permissions; all remaining screen setup
                // runs inside the result callback rather than in onCreate itself.
                Dexter.withContext(this)
                        .withPermissions(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.INTERNET
                        ).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // Below Android 13 the setup runs only when every permission is granted,
                        // so a refusal leaves the grid, drawer and database unset; from Android 13
                        // the setup runs regardless of the report.
                        if (report.areAllPermissionsGranted() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

                            try {
                                // Opens the app's database file by absolute path with flags
                                // 0x00000000; the file must already exist, since a failure is only
                                // printed and database stays null.
                                database = SQLiteDatabase.openDatabase("/data/data/articulate.mitra.agentapp/databases/" + "datafile.sqlite", null, 0x00000000);

                            } catch (Exception ee) {
                                ee.printStackTrace();

                            }

                            toolbar = findViewById(R.id.toolbar);
                            setSupportActionBar(toolbar);
                            drawerLayout = findViewById(R.id.drawer_layout);
                            ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(
                                    Home_new.this, drawerLayout, toolbar,
                                    R.string.navigation_drawer_open, R.string.navigation_drawer_close
                            );
                            drawerLayout.addDrawerListener(actionBarDrawerToggle);
                            // syncState makes the toolbar's hamburger icon match the drawer's
                            // current open or closed state.
                            actionBarDrawerToggle.syncState();

                            navigationView = findViewById(R.id.nav_view);
                            navigationView.setNavigationItemSelectedListener(Home_new.this);

                            View view = navigationView.getHeaderView(0);
                            TextView textHeader = (TextView) view.findViewById(R.id.tv_mainActivity_username);
                            TextView tv_mainActivity_monileNo = (TextView) view.findViewById(R.id.tv_mainActivity_monileNo);
                            TextView tv_mainActivity_emailId = (TextView) view.findViewById(R.id.tv_mainActivity_emailId);
                            RelativeLayout user_layout = (RelativeLayout) view.findViewById(R.id.user_lay);


                            ImageView iv_mainActivity_userImage = (ImageView) view.findViewById(R.id.iv_mainActivity_userImage);
                            ImageView iv_mainActivity_editUserProfile = (ImageView) view.findViewById(R.id.iv_mainActivity_editUserProfile);

                            // The header is filled once here, because onResume may already have
                            // run before this callback and skipped it while navigationView was
                            // null.
                            populateUserInfo(textHeader, tv_mainActivity_monileNo, tv_mainActivity_emailId, iv_mainActivity_userImage);

                            user_layout.setOnClickListener(new HomeDrawerClickListener(Home_new.this));

                            gridView = (GridView) findViewById(R.id.gridview);
                            // The list must exist before loadMenuContent, which adds to it.
                            menuItems = new ArrayList<CategoryItem>();
                            loadMenuContent();

                            SharedPreferences sharedPrefHeader = appContext.getSharedPreferences("data", Context.MODE_PRIVATE);
                            try {
                                // Stored on fields so other classes holding this activity can read
                                // these preference values without re-reading them.
                                mamajiValue = sharedPrefHeader.getString("mamaji", null);
                                String chachValue = sharedPrefHeader.getString("chachji", null);
                                fufuajiValue = sharedPrefHeader.getString("fufuaji", null);
                            } catch (Exception e) {

                            }

                            String customerCardDetails = "";
                            customerCardDetails = sharedPrefHeader.getString("he", null);
                            String agencyGreeting = sharedPrefHeader.getString("doe", null);
                            // Grid taps go to HomeMenuItemClickListener, which receives this
                            // activity.
                            gridView.setOnItemClickListener(new HomeMenuItemClickListener(Home_new.this));

                            try {
                                gridView.setFastScrollEnabled(true);
                                gridView.setOnScrollListener(new HomeScrollListener(Home_new.this));

                            } catch (Exception e) {


                            }

                            try {
                                // ISACTIVE non-zero enables the reminder; Extra1 must then hold
                                // "HH:MM:SS", for example "09:30:00" splits into 9, 30 and 0. A
                                // missing row or a malformed value throws and leaves no reminder
                                // scheduled.
                                String schtString = "Select ISACTIVE from ReminderSetting where REMINDERTYPE='Reminder'";
                                if (dbHelper.queryLong(database, schtString) != 0) {
                                    schtString = "Select Extra1 from ReminderSetting where REMINDERTYPE='Reminder'";
                                    String[] parts = (dbHelper.queryString(database, schtString)).split(":");
                                    scheduleReminder(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
                                }
                            } catch (Exception e) {

                            }
                            mobileNumber = getIntent().getStringExtra("mobile");
                            // ANDROID_ID is uppercased and kept on the field for use by other code
                            // holding this activity.
                            deviceId = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID).toUpperCase().toString();
                            try {
                                // Runs last so that database, appContext and the preferences are
                                // ready for the LICENSE query and the request.
                                checkLicense(Home_new.this);
                            } catch (Exception driverError) {
                            }

                        }

                        // Checked independently of the branch above, so on Android 13 and later
                        // the toast can appear even after setup has run.
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            android.widget.Toast.makeText(Home_new.this, "For Nova Agent App to working smoothly on this device, Kindly go to Android Settings -> Application Manager and given respective permissions.", android.widget.Toast.LENGTH_LONG).show();

                        }

                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system prompt without showing a rationale.
                        token.continuePermissionRequest();
                    }
                }).check();
            // Applied as soon as the permission check has been started, not after it completes.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        } catch (Exception e) {

            e.printStackTrace();
        }





    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);

        return true;
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        try {

        // Back is consumed here: it runs the backup, the exit prompt and the review request
        // instead of closing the screen, and returns true so the default back handling never runs.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                 backupData();
                showExitDialog();
                requestInAppReview();
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }

        } catch (Exception e) {

        }
        // Reached only if the back handling throws; the event still counts as consumed.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.language)
        {
            try {


                // Builds a custom language chooser; setCancelable(false) is overridden to true
                // before create, so tapping outside still closes it.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(appContext);
                builder1.setCancelable(false);


                LayoutInflater inflater = getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.alertdialog_langauges, null);
                LinearLayout english1 = dialogView.findViewById(R.id.english1);
                LinearLayout hindi = dialogView.findViewById(R.id.hindi);
                try {
                    SharedPreferences sharedPrefHeader = appContext.getSharedPreferences("data", Context.MODE_PRIVATE);
                    language = sharedPrefHeader.getString("taidg", null);
                    // English gets initial focus unless the stored value contains "hindi" without
                    // "english"; a null value throws and leaves focus unset.
                    if (language.contains("english") || !language.contains("hindi")) {
                        english1.setFocusable(true);
                        english1.requestFocus();
                    } else {
                        hindi.setFocusable(true);
                        hindi.requestFocus();
                    }
                } catch (Exception e) {
                }

                builder1.setView(dialogView);
                builder1.setCancelable(true);
                // The dialog is created before the click listeners so they can dismiss this exact
                // instance.
                AlertDialog alertDialog = builder1.create();

                english1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String langMessage = getResources().getString(R.string.message_english);
                        // Setting selectedLanguage before persistLanguage is required, because
                        // persistLanguage stores that field.
                        selectedLanguage = "english";
                        alertDialog.dismiss();
                        persistLanguage();
                    }
                });

                hindi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String langMessage = getResources().getString(R.string.message_hindi);
                        selectedLanguage = "hindi";
                        alertDialog.dismiss();
                        persistLanguage();
                    }
                });

                alertDialog.show();



            } catch (Exception e) {
                // If building the dialog fails, English is saved and the grid is reloaded, so the
                // screen still gets a usable language.
                String langMessage = getResources().getString(R.string.message_english);
                selectedLanguage = "english";
                SharedPreferences sharedPrefHeader = appContext.getSharedPreferences("data", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPrefHeader.edit();
                editor.putString("taidg", selectedLanguage);
                editor.apply();
                loadMenuContent();
            }


        }

        // These checks are separate ifs rather than else-ifs; each compares against a different
        // id, so at most one runs.
        if (item.getItemId() == R.id.action_whats) {
            try {

                Intent intent = new Intent(this, RemindersList.class);
                startActivity(intent);

            } catch (Exception e) {

                Toast.makeText(appContext, e.toString(), Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
        if (item.getItemId() == R.id.action_pdf) {
            try {

                Intent intent = new Intent(this, NotificationsList.class);
                startActivity(intent);

            } catch (Exception ee) {

                Toast.makeText(appContext, ee.toString(), Toast.LENGTH_LONG).show();
                ee.printStackTrace();

            }
        }
        // The superclass result is returned for every item, handled or not.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_video) {
            startActivity(new Intent(this, AppTrainingVideo.class));
        } else if (id == R.id.nav_share) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            // The package name completes the link at the end of shareMessage; the chooser lets the
            // user pick the target app.
            share.putExtra(Intent.EXTRA_TEXT, shareMessage + getPackageName());
            startActivity(Intent.createChooser(share, "Share"));
        } else if (id == R.id.nav_terms) {
            // The three document entries open the same activity, and only the "type" extra
            // differs.
            startActivity(new Intent(this, TermsAndPrivacyActivity.class).putExtra("type", "Terms of use"));
        } else if (id == R.id.nav_faq) {
            startActivity(new Intent(this, TermsAndPrivacyActivity.class).putExtra("type", "F.A.Q"));
        } else if (id == R.id.nav_privacy) {
            startActivity(new Intent(this, TermsAndPrivacyActivity.class).putExtra("type", "Privacy Policy"));
        }
        // The drawer closes after every item, including ids not matched above, and true marks the
        // item as handled.
        drawerLayout.closeDrawer(android.view.Gravity.START);
        return true;
    }

}
