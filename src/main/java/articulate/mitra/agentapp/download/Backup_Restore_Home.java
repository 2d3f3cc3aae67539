/*
 * Runs a screen with four grid actions that back up and restore an agent's policy and login
 * records. The records move between the app's SQLite database and either a dated local file or a
 * server. Backups read the policies joined with FamilyMemberMaster, plus the AGENTLOGIN rows, into
 * BackupPolicy and BackupLogin lists and serialise them with Gson as a Backuppojo; the server
 * variant Base64-encodes that JSON and posts it through Retrofit. Local restores list backup files
 * in a dialog handled by separate click listeners, while server restores download a file named
 * after the user's mobile number, parse it back into lists and rebuild the tables through
 * restoreDatabase. The activity fields carry state between the click handler, the two AsyncTasks
 * and the static helpers, so database, backupFileName and serverUrl must be set before a task
 * runs.
 */
package articulate.mitra.agentapp.download;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.format.Time;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import articulate.mitra.agentapp.R;
import articulate.mitra.agentapp.model.BackupLogin;
import articulate.mitra.agentapp.model.BackupPolicy;
import articulate.mitra.agentapp.model.Backuppojo;

import app.backup.BackupFileClickListener;
import app.backup.BackupUploadCallback;
import app.backup.ExportFolderClickListener;
import app.backup.FileDateComparator;
import app.data.ApiService;
import app.data.DataHelper;
import app.data.PolicyActivity;
import app.policy.model.CategoryItem;
import app.policy.ui.HomeAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Backup_Restore_Home extends AppCompatActivity {
    /**
     * Opened in onCreate from a fixed path; stays null if opening fails, and the click handler
     * checks for null only before VACUUM.
     */
    public SQLiteDatabase database;
    public DataHelper storage;
    /**
     * Used for the connectivity check before either server action.
     */
    public PolicyActivity dbUtils = new PolicyActivity();
    /**
     * Shared by both tasks and replaced on each run, so only the most recently created dialog is
     * reachable through this field.
     */
    public ProgressDialog progressDialog;
    /**
     * Set by the click handler to the first USERDATA MobileNo plus ".txt" before UploadTask or
     * DownloadTask starts; the tasks use it as the upload name and as the download path segment.
     */
    public String backupFileName = "";
    /**
     * Written by UploadTask.doInBackground and read in its onPostExecute, which runs only after
     * doInBackground returns, so the value is ready when the request body is built.
     */
    public String encodedBackup;
    public ArrayList<CategoryItem> menuItems;
    public CategoryItem currentItem;
    public HomeAdapter adapter;
    public GridView gridView;
    public SharedPreferences prefs;
    /**
     * Base URL for the download, set from the born and you preferences just before DownloadTask
     * runs; the file name is appended to it.
     */
    public String serverUrl;
    public Context context;

    /**
     * Indexed in step with the R.array.backup_eng strings in onCreate, so that array may hold at
     * most four entries or the loop throws ArrayIndexOutOfBoundsException.
     */
    public int[] iconIds = {
            R.drawable.b_local_backup,
            R.drawable.b_server_backup,
            R.drawable.b_local_resotre,
            R.drawable.b_server_restore
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backup_restore_home);
        context = this;
        storage = new DataHelper(context);
        try {
            // Opens the app database directly by path in read-write mode; any failure is only
            // printed, which leaves database null.
            database = SQLiteDatabase.openDatabase("/data/data/articulate.mitra.agentapp/databases/" + "datafile.sqlite", null, SQLiteDatabase.OPEN_READWRITE);

        } catch (Exception e) {
            e.printStackTrace();
        }

        gridView = (GridView) findViewById(R.id.gridview);
        menuItems = new ArrayList<>();
        String[] values = this.getResources().getStringArray(R.array.backup_eng);
        // Builds one grid tile per string. The tile position is what the click handler switches
        // on, so positions 0 to 3 are tied to the order of this array.
        for (int i = 0; i<values.length; i++){
            currentItem = new CategoryItem();
            currentItem.imageFlag = iconIds[i];
            currentItem.category = values[i];
            menuItems.add(currentItem);
        }
        adapter = new HomeAdapter(this, menuItems);
        gridView.setAdapter(adapter);
        gridView.setVisibility(View.VISIBLE);

        try {
            // On API 29 and above the public Downloads backup folder is created up front, because
            // showBackupFiles and the createBackup fallback look there. Any error is ignored.
            if (Build.VERSION.SDK_INT >= 29) {
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "Articulate_Mitra" + File.separator + "Backup");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }
        }catch (Exception e){}
        try {
            // getSupportActionBar can return null when the theme has no action bar; the catch
            // absorbs that so the screen still opens.
            androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {

        }
        setTitle("Backup/Restore Data");
        // The private preferences file "data" holds the URL parts and tokens read by both server
        // actions.
        prefs = context.getSharedPreferences("data", MODE_PRIVATE);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Position 0 writes a local dated backup file. VACUUM compacts the database first,
                // and the click thread then pauses 2500 ms before createBackup reads it.
                if (position == 0) {
                    try {
                        if (database != null) {
                            database.execSQL("VACUUM");
                        }
                        Thread.sleep(2500);
                        createBackup(Backup_Restore_Home.this);
                    } catch (InterruptedException e) {
                    }
                }
                // Position 1 uploads to the server, but only when PolicyActivity reports a
                // connection; otherwise the tap does nothing.
                if (position == 1) {
                    if (dbUtils.isInternetAvailable(context)) {
                        try {
                            if (database != null) {
                                database.execSQL("VACUUM");
                            }
                            Thread.sleep(1500);
                        } catch (Exception e) {
                        }

                        // The upload name is the value storage.queryFirstValue gives for the
                        // USERDATA MobileNo query plus ".txt". Position 3 builds the same name, so
                        // an upload and a later download refer to the same server file.
                        backupFileName = storage.queryFirstValue(database, "Select MobileNo From USERDATA");
                        backupFileName += ".txt";
                       // Runs with no parameters; doInBackground ignores its arguments and works
                       // from the activity fields.
                       new UploadTask().execute(new String[0]);
                    }
                }
                // Position 2 lists local backup files; a ParseException thrown from a fallback
                // listing is printed and no dialog appears.
                if (position == 2) {
                    try {
                        showBackupFiles(Backup_Restore_Home.this);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                if (position == 3) {
                    backupFileName = storage.queryFirstValue(database, "Select MobileNo From USERDATA");
                    backupFileName += ".txt";
                    // The download base is the born preference followed by the you preference;
                    // DownloadTask appends the file name.
                    serverUrl = prefs.getString("born", null) + prefs.getString("you", null);
                    if (dbUtils.isInternetAvailable(context)) {
                        new DownloadTask().execute(new String[0]);
                    }
                }
            }
        });
    }

    /**
     * Raw AsyncTask, so params, progress and result are plain Objects and the result is cast to
     * String in onPostExecute. It builds the backup JSON off the UI thread, then sends it from
     * onPostExecute with an asynchronous Retrofit call.
     */
    public class UploadTask extends AsyncTask {
        public Backup_Restore_Home home = Backup_Restore_Home.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Backup_Restore_Home.this);
            progressDialog.setMessage("Please wait");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.setProgress(0);
            progressDialog.show();
        }

        @Override
        public String doInBackground(Object[] params) {
            try {
                ArrayList<BackupPolicy> plist = new ArrayList<>();
                ArrayList<BackupLogin> loginlist = new ArrayList<>();
                // Joins each policy to its life-assured member through LA_Primekey, ordered by
                // member name. Column 0 (Primekey) is selected but not copied; BackupPolicy gets
                // "" in that slot.
                Cursor c = database.rawQuery("Select distinct policies.Primekey,MemberName,PolicyNo,Plan,Term,PPT,SA,TotalPremium,DOC,FUPDate,PayMode,MaturityDate,MOBILENO,status,R_DOB,Agency_Primekey,Address,NomineeName from policies,FamilyMemberMaster where  LA_Primekey=FamilyMemberMaster.PrimeKey order by MemberName", null);
                if (c.getCount() > 0) {
                    while (c.moveToNext()) {
                        // Every column passes through nullToEmpty, so SQL NULLs become empty
                        // strings in the JSON.
                        String PersonName = nullToEmpty(c.getString(1));
                        String PolicyNo = nullToEmpty(c.getString(2));
                        String Plan = nullToEmpty(c.getString(3));
                        String Term = nullToEmpty(c.getString(4));
                        String PPT = nullToEmpty(c.getString(5));
                        String SA = nullToEmpty(c.getString(6));
                        String Premium = nullToEmpty(c.getString(7));
                        String DOC = nullToEmpty(c.getString(8));
                        String FUP = nullToEmpty(c.getString(9));
                        String Mode = nullToEmpty(c.getString(10));
                        String MaturityDate = nullToEmpty(c.getString(11));
                        String MobileNo = nullToEmpty(c.getString(12));
                        String Status = nullToEmpty(c.getString(13));
                        String BirthDate = nullToEmpty(c.getString(14));
                        String AgencyCode = nullToEmpty(c.getString(15));
                        String Address = nullToEmpty(c.getString(16));
                        String Nominee = nullToEmpty(c.getString(17));
                        // Argument order differs from the select order: MaturityDate comes before
                        // Mode, and the empty string fills the Primekey slot.
                        plist.add(new BackupPolicy(PersonName, PolicyNo, Plan, Term, PPT, SA, Premium, DOC, FUP, MaturityDate, Mode, Status, "", MobileNo, BirthDate, AgencyCode, Address, Nominee));
                    }
                }
                c.close();
                // Login rows are read as five strings in select order; Extra1 fills the LogDOB
                // slot.
                c = database.rawQuery("Select distinct LoginID,LoginPass,Extra1,Name,Mobile from AGENTLOGIN", null);
                if (c.getCount() > 0) {
                    while (c.moveToNext()) {
                        String LogID = nullToEmpty(c.getString(0));
                        String LogPASS = nullToEmpty(c.getString(1));
                        String LogDOB = nullToEmpty(c.getString(2));
                        String Name = nullToEmpty(c.getString(3));
                        String Mobile = nullToEmpty(c.getString(4));
                        loginlist.add(new BackupLogin(LogID, LogPASS, LogDOB, Name, Mobile));
                    }
                }
                c.close();


                if (plist.size() > 0 && loginlist.size() > 0) {
                    Backuppojo bup = new Backuppojo(loginlist, plist);
                    Gson gson = new Gson();
                    String json = gson.toJson(bup);
                    // Base64.DEFAULT inserts line breaks into the output; json.getBytes uses the
                    // platform default charset, which is UTF-8 on Android.
                    encodedBackup = Base64.encodeToString(json.getBytes(), Base64.DEFAULT);
                    return "success";
                }
                else
                    return "failed";

            } catch (Exception ex) {
                return "failed";
            }
        }

        @Override
        public void onProgressUpdate(Object[] values) {
            progressDialog.setProgress((Integer) values[0]);
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute((String) result);
            String msg = (String) result;
            // The preparation dialog always closes; a second, spinner-style dialog replaces it
            // only on success and stays open for the request.
            progressDialog.dismiss();
            if (msg.contains("success")) {
                progressDialog = new ProgressDialog(Backup_Restore_Home.this);
                progressDialog.setMessage("File Uploading...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.show();
                prefs=context.getSharedPreferences("data", MODE_PRIVATE);
                // TokenId comes from the why preference and the endpoint from ask followed by
                // your; the bearer token comes from the token preference.
                String tokenId = prefs.getString("why", null);
                String url = prefs.getString("ask", null)+ prefs.getString("your", null);
                String token = prefs.getString("token", null);
                // Without a stored token nothing is sent and no message is shown.
                if(token==null) {
                    progressDialog.dismiss();
                    return;
                }
                // Retrofit is built by BitmapUtils.buildRetrofit for the assembled base URL; the
                // ApiService backup call receives the bearer header and the three map fields.
                ApiService apiservice = app.util.helper.BitmapUtils.buildRetrofit(url, context).create(ApiService.class);
                HashMap<String,String> map=new HashMap<>();
                map.put("BackupName",backupFileName);
                map.put("BackupFile",encodedBackup);
                map.put("TokenId",tokenId);
                // enqueue runs the request asynchronously; BackupUploadCallback receives this task
                // and handles the response.
                apiservice.backup("Bearer " + token, map).enqueue(new BackupUploadCallback(this));

            }
            // A "failed" result only shows a toast; the preparation dialog has already been
            // dismissed.
            if (msg.contains("failed")) {
                Toast.makeText(getBaseContext(), "Backup upload failed", Toast.LENGTH_LONG).show();
            }


        }
    }

    /**
     * Downloads the server backup into private storage and restores it on the worker thread. The
     * result is "" when the server does not answer 200, null on any exception, and the file name
     * after a completed restore.
     */
    public class DownloadTask extends AsyncTask {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Backup_Restore_Home.this, R.style.CustomAlertDialog);
            progressDialog.setMessage("Please wait");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setProgress(0);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public String doInBackground(Object[] params) {
            int count;
            try {
                progressDialog.setProgress(0);
                // The URL is serverUrl with backupFileName appended directly, so serverUrl must
                // already end with any separator the server path needs.
                URL url = new URL(serverUrl + backupFileName);
                URLConnection conection = url.openConnection();
                conection.connect();
                // Only download when the server answers the backup URL with 200
                boolean isFileExists;
                try {
                    // A second connection checks the status code. Any code other than 200, or an
                    // IO failure, skips the download and the task returns "".
                    HttpURLConnection con = (HttpURLConnection) new URL(serverUrl + backupFileName).openConnection();
                    int responseCode = con.getResponseCode();
                    con.disconnect();
                    if (responseCode == 200)
                        isFileExists = true;
                    else
                        isFileExists = false;
                } catch (MalformedURLException e1) {
                    e1.printStackTrace();
                    isFileExists = false;
                } catch (IOException e1) {
                    e1.printStackTrace();
                    isFileExists = false;
                }
                if (isFileExists) {
                    // Serves as the denominator for the percentage progress; getContentLength
                    // returns -1 when the server sends no length.
                    int lenghtOfFile = conection.getContentLength();
                    // Files go to an app-private Downloadeddata folder, overwriting any earlier
                    // copy with the same name.
                    File mediaStorageDir = new File(getFilesDir(), "Downloadeddata");
                    // Create the Data directory if it doesn't exist
                    if (!mediaStorageDir.exists()) {
                        mediaStorageDir.mkdirs();
                    }
                    File file = new File(mediaStorageDir, backupFileName);
                    // The body is read from a fresh stream on url rather than from con, which was
                    // already disconnected.
                    InputStream inputStream = new BufferedInputStream(url.openStream());
                    OutputStream outputStream = new FileOutputStream(file);
                    byte data[] = new byte[1024];

                    long total = 0;

                    while ((count = inputStream.read(data)) > 0) {
                        total += count;
                        // Percent done, for example 512 of 2048 bytes gives 51200 / 2048 = 25.
                        // total is a long, so total * 100 does not overflow for large files. The
                        // value is published as a string.
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                        outputStream.write(data, 0, count);
                    }
                    outputStream.flush();
                    outputStream.close();

                    inputStream.close();
                    // The restore runs here on the worker thread, after both streams are closed,
                    // so the whole file is already on disk.
                    restoreBackup(Backup_Restore_Home.this, file);
                    return backupFileName;

                }
            } catch (Exception e) {
                return null;
            }
            return "";
        }

        @Override
        public void onProgressUpdate(Object[] progress) {
            // Parses the string form published by doInBackground back into an int percentage.
            progressDialog.setProgress(Integer.parseInt((String) progress[0]));
        }

        @Override
        public void onPostExecute(Object result) {
            // Only dismisses the dialog. The result value is not examined, and the toast appears
            // only if checking or dismissing throws.
            try {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            } catch (Exception e) {
                progressDialog.dismiss();
                Toast.makeText(context, "NO Old Data found on server!!!", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Writes the backup as plain JSON to a file named by today's date (Time format %Y%m%d, eight
     * digits), the same yyyyMMdd form that showBackupFiles parses. Nothing is written if the
     * database read throws or either list is empty. If writing the primary file throws, the
     * fallback writes only the policy list, through MediaStore on API 29 and above or to external
     * storage below that.
     */
    public static void createBackup(Backup_Restore_Home home) {

        ArrayList<BackupPolicy> pList;
        ArrayList<BackupLogin> loginList;
        try {
            pList = new ArrayList<BackupPolicy>();
            loginList = new ArrayList<BackupLogin>();
            // Same join and column layout as UploadTask, so local and server backups share one
            // JSON shape.
            Cursor c = home.database.rawQuery("Select distinct policies.Primekey,MemberName,PolicyNo,Plan,Term,PPT,SA,TotalPremium,DOC,FUPDate,PayMode,MaturityDate,MOBILENO,status,R_DOB,Agency_Primekey,Address,NomineeName from policies,FamilyMemberMaster where  LA_Primekey=FamilyMemberMaster.PrimeKey order by MemberName", null);
            if (c.getCount() > 0) {
                while (c.moveToNext()) {
                    String PersonName = home.nullToEmpty(c.getString(1));
                    String PolicyNo = home.nullToEmpty(c.getString(2));
                    String Plan = home.nullToEmpty(c.getString(3));
                    String Term = home.nullToEmpty(c.getString(4));
                    String PPT = home.nullToEmpty(c.getString(5));
                    String SA = home.nullToEmpty(c.getString(6));
                    String Premium = home.nullToEmpty(c.getString(7));
                    String DOC = home.nullToEmpty(c.getString(8));
                    String FUP = home.nullToEmpty(c.getString(9));
                    String Mode = home.nullToEmpty(c.getString(10));
                    String MaturityDate = home.nullToEmpty(c.getString(11));
                    String MobileNo = home.nullToEmpty(c.getString(12));
                    String Status = home.nullToEmpty(c.getString(13));
                    String BirthDate = home.nullToEmpty(c.getString(14));
                    String AgencyCode = home.nullToEmpty(c.getString(15));
                    String Address = home.nullToEmpty(c.getString(16));
                    String Nominee = home.nullToEmpty(c.getString(17));
                    pList.add(new BackupPolicy(PersonName, PolicyNo, Plan, Term, PPT, SA, Premium, DOC, FUP, MaturityDate, Mode, Status, "", MobileNo, BirthDate, AgencyCode, Address, Nominee));
                }
            }
            c.close();
            c = home.database.rawQuery("Select distinct LoginID,LoginPass,Extra1,Name,Mobile from AGENTLOGIN", null);
            if (c.getCount() > 0) {
                while (c.moveToNext()) {
                    String LogID = home.nullToEmpty(c.getString(0));
                    String LogPASS = home.nullToEmpty(c.getString(1));
                    String LogDOB = home.nullToEmpty(c.getString(2));
                    String Name = home.nullToEmpty(c.getString(3));
                    String Mobile = home.nullToEmpty(c.getString(4));
                    loginList.add(new BackupLogin(LogID, LogPASS, LogDOB, Name, Mobile));
                }
            }
            c.close();
        } catch (Exception e) {
            // A query failure ends silently, with no file and no toast.
            return;
        }

        try {
            if (pList.size() > 0 && loginList.size() > 0) {

                Backuppojo bup = new Backuppojo(loginList, pList);
                Gson gson = new Gson();
                String json = gson.toJson(bup);

                // The primary location is the Backup folder under DataHelper.getStorageDir(); a
                // backup made the same day deletes and replaces that day's file.
                String root = DataHelper.getStorageDir().getAbsolutePath();
                Time today = new Time();
                today.setToNow();
                String todaytime = today.format("%Y%m%d");
                File appBackupFolder = new File(root + "/Articulate_Mitra/Backup/");
                if (!appBackupFolder.exists()) {
                    appBackupFolder.mkdirs();
                }
                File backupFile = new File(appBackupFolder, todaytime);
                if (backupFile.exists())
                    try {
                        backupFile.delete();
                    } catch (Exception e) {
                    }
                // FileWriter without an append flag overwrites, and the delete above makes sure
                // the file starts fresh.
                FileWriter fw = new FileWriter(backupFile.getAbsoluteFile());
                BufferedWriter bw = new BufferedWriter(fw);
                bw.write(json);
                bw.close();
                Toast.makeText(home.context, "Backup created sucessfully!!!", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {

            // Reached when writing the primary file throws. Only the policy list is serialised,
            // without logins, so this file holds a JSON array rather than the combined object.
            try {
                if (pList.size() > 0) {
                    Gson gson = new Gson();
                    String json = gson.toJson(pList);
                    Time today = new Time();
                    today.setToNow();
                    String todaytime = today.format("%Y%m%d");
                    String folderName = "/Articulate_Mitra/Backup";
                    // On API 29 and above the file is created through MediaStore in the Downloads
                    // backup folder and named by the date; a same-named file is first deleted
                    // through the File API.
                    if (Build.VERSION.SDK_INT >= 29) {
                        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "Articulate_Mitra" + File.separator + "Backup");
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        File backupFile = new File(dir, todaytime);
                        if (backupFile.exists())
                            backupFile.delete();
                        String relativeLocation = Environment.DIRECTORY_DOWNLOADS + File.separator + "Articulate_Mitra" + File.separator + "Backup";
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, todaytime);
                        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);
                        contentValues.put(MediaStore.Files.FileColumns.TITLE, todaytime);
                        // DATE_ADDED is stored in seconds, hence the division by 1000; DATE_TAKEN
                        // is in milliseconds.
                        contentValues.put(MediaStore.Files.FileColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                        contentValues.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());

                        ContentResolver resolver = home.context.getContentResolver();
                        Uri uri = null;

                        try {
                            Uri contentUri = MediaStore.Files.getContentUri("external");
                            uri = resolver.insert(contentUri, contentValues);
                        } catch (Exception insertError) {
                            resolver.delete(uri, null, null);
                            throw insertError;
                        }

                        ParcelFileDescriptor pfd;
                        try {
                            pfd = home.getContentResolver().
                                    openFileDescriptor(uri, "rwt");
                            FileOutputStream fos =
                                    new FileOutputStream(pfd.getFileDescriptor());
                            byte[] dataBuff = new byte[4096];
                            int numReadByte = 0;
                            File data = Environment.getDataDirectory();
                            InputStream fis = new java.io.ByteArrayInputStream(json.getBytes());
                            // Copies the in-memory JSON in 4096-byte chunks until read returns -1.
                            while (true) {
                                numReadByte = fis.read(dataBuff);
                                if (numReadByte > 0) {
                                    fos.write(dataBuff, 0, numReadByte);
                                } else {
                                    break;
                                }
                            }

                            fos.flush();
                            fos.close();
                            fis.close();
                            pfd.close();
                        } catch (Exception copyError) {
                            // A failed copy removes the MediaStore entry again and is reported as failed
                            resolver.delete(uri, null, null);
                            throw new IOException("Failed to get output stream.");
                        }
                        // The MediaStore path ends here; the external-storage code below runs only
                        // below API 29.
                        return;
                    }
                    File data = Environment.getExternalStorageDirectory();
                    File data1 = Environment.getDataDirectory();
                    // Below API 29 the file goes to external storage only when that storage
                    // reports writable; otherwise nothing is written and no message is shown.
                    if (data.canWrite()) {
                        File appDirectory = new File(Environment.getExternalStorageDirectory().toString(), folderName);
                        if (!appDirectory.exists()) {
                            appDirectory.mkdirs();
                        }
                        folderName = folderName + "/" + todaytime;
                        File currentDB = new File(data, folderName);

                        java.nio.channels.ReadableByteChannel src = java.nio.channels.Channels.newChannel(new java.io.ByteArrayInputStream(json.getBytes()));
                        FileChannel dst;
                        try {
                            dst = new FileOutputStream(currentDB).getChannel();
                        } catch (Exception channelError) {
                            // If the first open throws, the same target is retried through a
                            // string path.
                            dst = new FileOutputStream(Environment.getExternalStorageDirectory().toString() + "//Articulate_Mitra//Backup//" + todaytime).getChannel();
                        }
                        // transferFrom copies at most the JSON byte length, starting at position
                        // 0.
                        dst.transferFrom(src, 0, json.getBytes().length);
                        src.close();
                        dst.close();
                    }
                    new File(data, "/Articulate_Mitra/Backup");
                }
            } catch (Exception ex) {
                try {
                    // Last resort, used only when the original failure's message contains "No such
                    // file" and the device is below API 29: it recreates the folder and writes the
                    // policy-only JSON there. Failures at this stage are dropped.
                    if (e.getMessage().contains("No such file")) {
                        if (pList.size() > 0) {
                            Gson gson = new Gson();
                            String json = gson.toJson(pList);
                            if (Build.VERSION.SDK_INT < 29) {
                                String folderName = "/Articulate_Mitra/Backup";
                                File appDirectory = new File(Environment.getExternalStorageDirectory().toString(), folderName);
                                if (!appDirectory.exists()) {
                                    appDirectory.mkdirs();
                                }
                                Time today = new Time();
                                today.setToNow();
                                String todaytime = today.format("%Y%m%d");
                                folderName = folderName + "/" + todaytime;
                                java.nio.channels.ReadableByteChannel src = java.nio.channels.Channels.newChannel(new java.io.ByteArrayInputStream(json.getBytes()));
                                FileChannel dst = new FileOutputStream(new File(Environment.getExternalStorageDirectory().toString(), folderName)).getChannel();
                                dst.transferFrom(src, 0, json.getBytes().length);
                                src.close();
                                dst.close();
                            }
                        }
                    }
                } catch (Exception e1) {
                }
            }
        }
    }
    /**
     * Maps null, and any value containing the substring "null" anywhere, to ""; for example both
     * "null" and "xnullx" become "", while "NUL" is kept. Every backup field passes through it.
     */
    public final String nullToEmpty(String string) {
        if (string == null)
            return "";
        else if (string.contains("null"))
            return "";
        else
            return string;
    }

    /**
     * Shows backup files in a dialog with their date and size. The primary path reads the Backup
     * folder under DataHelper.getStorageDir(), sorted with FileDateComparator. Any exception
     * there, including a file name that does not parse as a date, switches to the fallback
     * listing.
     */
    public static void showBackupFiles(Backup_Restore_Home home) throws ParseException {
        try {
            String root = DataHelper.getStorageDir().getAbsolutePath();
            File appBackupFolder = new File(root + "/Articulate_Mitra/Backup/");
            if (!appBackupFolder.exists()) {
                appBackupFolder.mkdirs();
            }
            File backupFileFolder = new File(appBackupFolder.getAbsolutePath());
            File[] listOfFiles = backupFileFolder.listFiles();


            // listFiles returns null when the path is not a readable directory.
            if (listOfFiles == null) {
                Toast.makeText(home.context, "Something went wrong with handset!!!", Toast.LENGTH_SHORT).show();
                return;
            }


            Arrays.sort(listOfFiles, new FileDateComparator(home));

            String[] filesName = new String[listOfFiles.length];
            String[] filesSize = new String[listOfFiles.length];
            // The three arrays are parallel by index and follow the sorted order, so list position
            // i refers to filesOrginalName[i] in the click listener.
            String[] filesOrginalName = new String[listOfFiles.length];
            int counter = 0;
            for (File file : listOfFiles) {

                SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
                SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
                String name = file.getName();
                filesOrginalName[counter] = file.getName();
                // Names are parsed as yyyyMMdd and shown as dd MMM yyyy. DateFormat.parse ignores
                // text after the date, but a name that does not begin with a parseable date throws
                // ParseException.
                filesName[counter] = formatter.format(df.parse(name)) + "";
                // Bytes are divided by 1024 in integer arithmetic and then by 1000 as a float:
                // 2,560,000 bytes gives 2500 and then 2.50 MB, and anything under 1024 bytes shows
                // 0.00 MB.
                filesSize[counter] = String.format("%.2f", (file.length() / 1024 / 1000f)) + " MB";
                counter++;
            }
            Dialog dialog = new Dialog(home);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.backup_restore_listview);
            final ListView listView = (ListView) dialog.findViewById(R.id.listView);
            Button btnSubmit = (Button) dialog.findViewById(R.id.btnSubmit);
            ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
            for (int i = 0; i < filesOrginalName.length; i++) {
                try {
                    HashMap<String, String> temp = new HashMap<String, String>();
                    temp.put("FileName", filesName[i]);
                    temp.put("FileSize", filesSize[i]);
                    list.add(temp);
                } catch (Exception e) {
                }


            }
            String[] from = {"FileName", "FileSize"};
            int[] to = {android.R.id.text1, android.R.id.text2};
            // simple_list_item_2 shows FileName in text1 and FileSize in text2.
            ListAdapter adapter = new SimpleAdapter(home, list, android.R.layout.simple_list_item_2, from, to);
            listView.setAdapter(adapter);
            // BackupFileClickListener is given the folder, the original names in list order and
            // the dialog.
            listView.setOnItemClickListener(new BackupFileClickListener(home, appBackupFolder, filesOrginalName, dialog));
            dialog.show();
            return;


        } catch (Exception e) {
            // The fallback on API 29 and above lists the public Downloads backup folder unsorted
            // and uses ExportFolderClickListener, which is not given a folder. A ParseException
            // here leaves the method.
            if (Build.VERSION.SDK_INT >= 29) {
                final File backupFileFolder = new File(new StringBuilder().append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)).append(File.separator).append("Articulate_Mitra").append(File.separator).append("Backup").toString());
                File[] listOfFiles = new File(backupFileFolder.getAbsolutePath()).listFiles();
                if (listOfFiles == null) {
                    Toast.makeText(home.context, "Something went wrong with handset!!!", Toast.LENGTH_SHORT).show();
                    return;
                }
                String[] filesName = new String[listOfFiles.length];
                String[] filesSize = new String[listOfFiles.length];
                String[] filesOrginalName = new String[listOfFiles.length];
                int counter = 0;
                for (File file : listOfFiles) {

                    SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
                    SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
                    String name = file.getName();
                    filesOrginalName[counter] = file.getName();
                    filesName[counter] = formatter.format(df.parse(name)) + "";
                    filesSize[counter] = String.format("%.2f", (file.length() / 1024 / 1000f)) + " MB";
                    counter++;
                }
                Dialog dialog = new Dialog(home);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.backup_restore_listview);
                final ListView listView = (ListView) dialog.findViewById(R.id.listView);
                Button btnSubmit = (Button) dialog.findViewById(R.id.btnSubmit);
                ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
                for (int i = 0; i < filesOrginalName.length; i++) {
                    try {
                        HashMap<String, String> temp = new HashMap<String, String>();
                        temp.put("FileName", filesName[i]);
                        temp.put("FileSize", filesSize[i]);
                        list.add(temp);
                    } catch (Exception e3) {
                    }


                }
                String[] from = {"FileName", "FileSize"};
                int[] to = {android.R.id.text1, android.R.id.text2};
                ListAdapter adapter = new SimpleAdapter(home, list, android.R.layout.simple_list_item_2, from, to);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new ExportFolderClickListener(home, filesOrginalName, dialog));
                dialog.show();
                return;
            }
            // Below API 29 the fallback lists the backup folder under external storage, built the
            // same way.
            File data = Environment.getExternalStorageDirectory();
            File backupFileFolder = new File(data, "/Articulate_Mitra/Backup");
            File[] listOfFiles = new File(backupFileFolder.getAbsolutePath()).listFiles();
            if (listOfFiles == null) {
                Toast.makeText(home.context, "Something went wrong with handset!!!", Toast.LENGTH_SHORT).show();
                return;
            }
            String[] filesName = new String[listOfFiles.length];
            String[] filesSize = new String[listOfFiles.length];
            String[] filesOrginalName = new String[listOfFiles.length];
            int counter = 0;
            for (File file : listOfFiles) {

                SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
                SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
                String name = file.getName();
                filesOrginalName[counter] = file.getName();
                filesName[counter] = formatter.format(df.parse(name)) + "";
                filesSize[counter] = String.format("%.2f", (file.length() / 1024 / 1000f)) + " MB";
                counter++;
            }
            Dialog dialog = new Dialog(home);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.backup_restore_listview);
            final ListView listView = (ListView) dialog.findViewById(R.id.listView);
            Button btnSubmit = (Button) dialog.findViewById(R.id.btnSubmit);
            ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
            for (int i = 0; i < filesOrginalName.length; i++) {
                try {
                    HashMap<String, String> temp = new HashMap<String, String>();
                    temp.put("FileName", filesName[i]);
                    temp.put("FileSize", filesSize[i]);
                    list.add(temp);
                } catch (Exception e3) {
                }


            }
            String[] from = {"FileName", "FileSize"};
            int[] to = {android.R.id.text1, android.R.id.text2};
            ListAdapter adapter = new SimpleAdapter(home, list, android.R.layout.simple_list_item_2, from, to);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new ExportFolderClickListener(home, filesOrginalName, dialog));
            dialog.show();
        }
    }
    /**
     * Reads the whole file, joining lines with no separator, which keeps the JSON intact. An empty
     * file returns silently, JSON errors are swallowed without a message, and only a read failure
     * shows the "restore Failed!" toast.
     */
    public static void restoreBackup(Backup_Restore_Home home, File file) {

        try {
            String text = "";
            BufferedReader reader = new BufferedReader(new FileReader(file));
            StringBuilder sb = new StringBuilder();
            String line;
            try {
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            } finally {
                reader.close();
            }
            text = sb.toString();

            if (text.length() <= 0)
                return;
            try {
                JSONObject jObj = new JSONObject(text);
                // Expects a top-level object with logins and policies arrays. getJSONArray and
                // getString throw on a missing key, so every field listed below must be present in
                // every entry.
                JSONArray logs = jObj.getJSONArray("logins");
                JSONArray plist = jObj.getJSONArray("policies");
                ArrayList<BackupPolicy> pListObj = new ArrayList<BackupPolicy>();
                ArrayList<BackupLogin> loginObj = new ArrayList<BackupLogin>();
                for (int i = 0; i < logs.length(); i++) {
                    JSONObject loginobj = new JSONObject(logs.get(i).toString());
                    loginObj.add(new BackupLogin(loginobj.getString("LogID"), loginobj.getString("LogPASS"), loginobj.getString("LogDOB"), loginobj.getString("Name"), loginobj.getString("Mobile")));
                }

                for (int i = 0; i < plist.length(); i++) {
                    JSONObject pobj = new JSONObject(plist.get(i).toString());
                    // Primekey is read, but restoreDatabase assigns new keys anyway.
                    pListObj.add(new BackupPolicy(pobj.getString("PersonName"), pobj.getString("PolicyNo"), pobj.getString("Plan"), pobj.getString("Term"), pobj.getString("PPT"), pobj.getString("SA"), pobj.getString("Premium"), pobj.getString("DOC"), pobj.getString("FUP"), pobj.getString("MaturityDate"), pobj.getString("Mode"), pobj.getString("Status"), pobj.getString("Primekey"), pobj.getString("MobileNo"), pobj.getString("BirthDate"), pobj.getString("AgencyCode"), pobj.getString("Address"), pobj.getString("Nominee")));
                }

                // Reached only when every entry parsed, so one bad entry means nothing is restored
                // and the tables are left untouched.
                home.restoreDatabase(pListObj, loginObj);

            } catch (Exception e) {
            }
        } catch (Exception e) {
            Toast.makeText(home.getApplicationContext(), "restore Failed!", Toast.LENGTH_SHORT).show();
            return;
        }
    }
    /**
     * Empties AGENTLOGIN, policies, FamilyMemberMaster and FamilyMaster first, so a restore
     * replaces the existing records instead of merging with them. Each policy then gets its own
     * new FamilyMaster and FamilyMemberMaster row, even when several policies share one person
     * name.
     */
    public final void restoreDatabase(ArrayList<BackupPolicy> plist, ArrayList<BackupLogin> loginList) {

        try {
            database.execSQL("Delete From AGENTLOGIN");
            database.execSQL("Delete From policies");
            database.execSQL("Delete From FamilyMemberMaster");
            database.execSQL("Delete From FamilyMaster");
            for (int i = 0; i < loginList.size(); i++) {
                try {
                    // Values are bound as parameters; a failed login insert skips only that login.
                    database.execSQL("Insert into AGENTLOGIN (LoginID,LoginPass,Extra1,Name,Mobile) Values(?,?,?,?,?)", new Object[]{loginList.get(i).getLogID(), loginList.get(i).getLogPASS(), loginList.get(i).getLogDOB(), loginList.get(i).getName(), loginList.get(i).getMobile()});
                } catch (Exception e) {
                }
            }

            for (int i = 0; i < plist.size(); i++) {
                BackupPolicy pBackupObj = plist.get(i);
                // Keys are one above the value queryMaxInt returns for Primekey. They are read
                // again for each policy, so each insert sees the key created by the previous one.
                int FamKey = PolicyActivity.queryMaxInt(database, "FamilyMaster", "Primekey") + 1;
                try {
                    database.execSQL("Insert into FamilyMaster (Primekey,FamilyName) Values(?,?)", new Object[]{FamKey, pBackupObj.getPersonName()});
                } catch (Exception e) {
                }
                int MemKey = PolicyActivity.queryMaxInt(database, "FamilyMemberMaster", "Primekey") + 1;
                try {
                    database.execSQL("Insert into FamilyMemberMaster (Primekey,Family_PrimeKey,MemberName,Address,MobileNo,R_DOB) Values(?,?,?,?,?,?)", new Object[]{MemKey, FamKey, pBackupObj.getPersonName(), pBackupObj.getAddress(), pBackupObj.getMobileNo(), pBackupObj.getBirthDate()});
                } catch (Exception e) {
                }
                // pKey stays 0 if queryMaxInt throws.
                int pKey = 0;
                try {
                    // SQLite table names are case-insensitive, so Policies is the same table that
                    // was cleared as policies.
                    pKey = PolicyActivity.queryMaxInt(database, "Policies", "Primekey");
                    pKey++;
                } catch (Exception e) {
                }
                try {
                    // PolicyYear and PolicyMonth come from DOC characters 0-3 and 5-6, so DOC must
                    // start with year, separator and month, as in yyyy-MM-dd. A shorter DOC
                    // throws, and that policy is skipped while its family and member rows remain.
                    // Extra1 and Extra2 are fixed at 0.
                    database.execSQL("Insert into Policies (Primekey,PolicyNo,Paymode,Plan,Family_Primekey,LA_Primekey,SA,Term,PPT,TotalPremium,FUPDate,DOC,MaturityDate,Agency_Primekey,PolicyYear,PolicyMonth,Extra1,Extra2,status,NomineeName) Values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,0,0,?,?)", new Object[]{pKey, pBackupObj.getPolicyNo(), pBackupObj.getMode(), pBackupObj.getPlan(), FamKey, MemKey, pBackupObj.getSA(), pBackupObj.getTerm(), pBackupObj.getPPT(), pBackupObj.getPremium(), pBackupObj.getFUP(), pBackupObj.getDOC(), pBackupObj.getMaturityDate(), pBackupObj.getAgencyCode(), pBackupObj.getDOC().substring(0, 4), pBackupObj.getDOC().substring(5, 7), pBackupObj.getStatus(), pBackupObj.getNominee()});
                } catch (Exception e) {
                    // A failed policy insert skips that policy and continues with the remaining policies
                    continue;
                }


            }
            // Posted to the UI thread because the download path calls this method from a worker
            // thread. The toast shows even if single inserts failed; only a failure in the deletes
            // skips it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "Backup Restore Successfully!!!", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) {
        // The Up arrow enabled in onCreate closes the screen.
        switch (menuitem.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(menuitem);
        }
    }


}
