/*
 * Keeps two lists of records as Gson JSON in the "data" SharedPreferences file, installs and
 * queries an SQLite database copied in from the app's Downloadeddata folder, reformats date
 * strings, and writes PDFs and view snapshots to shared storage so an intent can open or send
 * them. Each save rewrites the whole list under its key ("mpindetails" or "papusfamily"), and the
 * load and remove methods read the same keys, so those records exist only as that serialized list.
 * The sharing methods first write under getStorageDir() and expose the file through a
 * FileProvider. On any exception they write it again, through MediaStore from Android 10 on or
 * into external storage before that, and send that copy. Most failures are caught and end in a
 * toast or in a default result such as an empty list, null or "0".
 */
package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.policy.model.AddressRecord;
import app.policy.model.LoginRecord;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DataHelper extends SQLiteOpenHelper {
    /**
     * Passed as the SharedPreferences mode by every record method; 0 equals Context.MODE_PRIVATE.
     */
    public static final int DEFAULT_FLAGS = 0;

    /**
     * Kept for the instance methods: onUpgrade shows its toast through it and copyDatabase
     * resolves the Downloadeddata folder from its files directory.
     */
    public final Context context;
    
    public DataHelper(Context context) {
        // Registers the helper's database as rytbiz_db.txt with the default cursor factory and
        // schema version 1; prepareDatabase copies a file of this same name out of Downloadeddata
        // into datafile.sqlite.
        super(context,"rytbiz_db.txt",null, 1);
        this.context = context;
    }

    /**
     * Read-modify-write of the whole list under "mpindetails": parse it, overwrite records
     * matching address1 or append one, then store the full list with apply(), which updates memory
     * at once and writes to disk asynchronously. The city argument is stored in address2. Example:
     * with stored [A, B], a call for B rewrites the second record and the size stays 2; a call for
     * C appends and the size becomes 3.
     */
    public static void saveMpin(Context context, String address1, String city, String country, String zip, String province) {
        SharedPreferences d = context.getSharedPreferences("data", DEFAULT_FLAGS);
        try {
            Gson gson = new Gson();
            String json = d.getString("mpindetails", null);
            Type type = new TypeToken<ArrayList<AddressRecord>>() {}.getType();
            // With no stored key getString gives null and Gson returns null for it, so data.size()
            // below throws and control moves to the catch block; malformed JSON already throws
            // here.
            ArrayList<AddressRecord> data = gson.fromJson(json, type);
            boolean found = false;
            // There is no break, so every record with an equal address1 receives the new values,
            // duplicates included.
            for(int i=0;i<data.size();i++) {
                // Matching is by equality. A stored record whose address1 equals the argument is
                // overwritten.
                if (data.get(i).address1.equals(address1)) {
                    data.get(i).address1 = address1;
                    data.get(i).address2 = city;
                    data.get(i).country = country;
                    data.get(i).province = province;
                    data.get(i).zip = zip;
                    found = true;
                }
            }
            if (!found) {
                AddressRecord lr = new AddressRecord();
                lr.address1 = address1;
                lr.address2 = city;
                lr.country = country;
                lr.province = province;
                lr.zip = zip;
                data.add(lr);
            }
            String json1 = gson.toJson(data);
            if (json1 != null) {
                SharedPreferences.Editor editor = d.edit();
                editor.putString("mpindetails", json1);
                editor.apply();
                Toast.makeText(context, "MPIN Updated!!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Reached on any exception above, including a stored record with a null address1:
            // whatever list was stored is replaced by a new list holding only this record. An
            // exception in this block is ignored and nothing is written.
            try {
                ArrayList<AddressRecord> data = new ArrayList<AddressRecord>();
                AddressRecord lr = new AddressRecord();
                lr.address1 = address1;
                lr.address2 = city;
                lr.country = country;
                lr.province = province;
                lr.zip = zip;
                data.add(lr);
                Gson gson = new Gson();
                String json1 = gson.toJson(data);
                if (json1 != null) {
                    SharedPreferences.Editor editor = d.edit();
                    editor.putString("mpindetails", json1);
                    editor.apply();
                    Toast.makeText(context, "MPIN Updated 1!!!", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception err) {
            }
        }
    }

    /**
     * Same read-modify-write pattern as saveMpin, keyed by spincode under "papusfamily". This
     * signature takes jan1 before searchkey, while the LoginRecord constructor used in
     * loadFamilyList takes searchkey before jan1, so callers must follow this order.
     */
    public static void saveFamilyMember(Context context, String spincode, String useremail, String policykey, String jan1, String searchkey, String jan2) {
        SharedPreferences d = context.getSharedPreferences("data", DEFAULT_FLAGS);
        try {
            Gson gson = new Gson();
            String json = d.getString("papusfamily", null);
            Type type = new TypeToken<ArrayList<LoginRecord>>() {}.getType();
            ArrayList<LoginRecord> data = gson.fromJson(json, type);
            boolean found = false;

            for(int i=0;i<data.size();i++) {
                if (data.get(i).spincode.equals(spincode)) {
                    data.get(i).spincode = spincode;
                    data.get(i).useremail = useremail;
                    data.get(i).policykey = policykey;
                    data.get(i).searchkey = searchkey;
                    data.get(i).jan1 = jan1;
                    data.get(i).jan2 = jan2;
                    found = true;
                }
            }
            if (!found) {
                LoginRecord lr = new LoginRecord();
                lr.spincode = spincode;
                lr.useremail = useremail;
                lr.policykey = policykey;
                lr.searchkey = searchkey;
                lr.jan1 = jan1;
                lr.jan2 = jan2;
                data.add(lr);
            }
            String json1 = gson.toJson(data);
            if (json1 != null) {
                SharedPreferences.Editor editor = d.edit();
                editor.putString("papusfamily", json1);
                editor.apply();
                Toast.makeText(context, "FamilyList Updated!!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // On any failure above, a missing or unreadable list included, the stored value is
            // overwritten with a one-element list holding only this member.
            try {
            ArrayList<LoginRecord> data =new ArrayList<LoginRecord>();
            LoginRecord lr =new LoginRecord();
            lr.spincode = spincode;
            lr.useremail = useremail;
            lr.policykey = policykey;
            lr.searchkey = searchkey;
            lr.jan1 = jan1;
            lr.jan2 = jan2;
            data.add(lr);
            Gson gson=new Gson();
            String json1 = gson.toJson(data);
            if(json1!=null) {
                SharedPreferences.Editor editor = d.edit();
                editor.putString("papusfamily", json1);
                editor.apply();
                Toast.makeText(context,"FamilyList Updated 1!!!", Toast.LENGTH_SHORT).show();
            }
            } catch (Exception err) {
            }
        }
    }

    /**
     * Builds the PDF into Agent_App under getStorageDir() and opens it in a viewer. Every element
     * of paraArray must be an Element; anything else throws ClassCastException and moves to the
     * fallback, which writes the file again and sends it with ACTION_SEND.
     */
    public static void sharePdf(String filename, Context context, List paraArray) {
        try{
            // getStorageDir gives the external storage root below Android 11 and the public
            // Downloads folder from Android 11 on; a null return throws here and sends control to
            // the catch block.
            String sdcardPath = getStorageDir().getAbsolutePath();
            File f = new File(sdcardPath + "/Agent_App");
            if (!f.exists()) {
                f.mkdirs();
            }
            File file = new File(new File(sdcardPath + "/Agent_App"), filename);

            // A file with the same name is removed first; a failed delete does not matter here,
            // because the FileOutputStream below truncates the file anyway.
            if (file.exists()) {
                try {file.delete();}
                catch (Exception e) {}
            }
            File destfile = new File(context.getFilesDir(), "Downloadeddata");
            File sDB = new File(destfile,"Sample.pdf");
            // copyFile ignores its own errors, so a missing Sample.pdf in Downloadeddata does not
            // stop this path.
            copyFile(sDB.getAbsolutePath(),file.getAbsolutePath());
            FileOutputStream fileOut = new FileOutputStream(file);
            // rotate() swaps width and height, so pages are A4 in landscape.
            Document document = new Document(PageSize.A4.rotate());
            // The writer is bound before open(), so everything added afterwards is streamed into
            // fileOut.
            PdfWriter.getInstance(document, fileOut);

            document.open();
            LineSeparator writermode = new LineSeparator();
            writermode.setOffset(113.76673f);
            new Chunk(writermode, false);
            // Elements are added in list order; an empty list adds nothing in this loop.
            for(int i=0;i< paraArray.size();i++){
                document.add((Element) paraArray.get(i));
            }
            // Called after the caller's elements and before close(), while the document is still
            // open for content.
            PolicyActivity.generatePdf(document);
            document.close();
            fileOut.close();
            // getUriForFile throws if the file lies outside the paths configured for this
            // authority; like any failure here, that sends control to the catch block, which
            // builds the PDF again.
            Uri uri = FileProvider.getUriForFile(context, "com.example.agentapp.fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/pdf");
            // setFlags replaces all other flags; the read grant lets the viewer open the content
            // URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // With no app able to view PDFs this throws ActivityNotFoundException, and the catch
            // block writes the file again and offers it through ACTION_SEND.
            context.startActivity(intent);
        }
        catch (Exception err){
            // Fallback: write the PDF through MediaStore (Android 10+) or legacy storage and share it
            try {
                Uri uri=null;
                // From Android 10 on the PDF goes through MediaStore into Downloads/Agent_App;
                // below that it is written directly into Agent_App under the external storage
                // root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    String sdcardDir =Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+ File.separator+"Agent_App";
                    File myDir = new File(sdcardDir);
                    if (!myDir.exists()) {
                        myDir.mkdirs();
                    }
                    File file = new File(myDir,filename);
                    // A same-named file in that folder is deleted before the new MediaStore entry
                    // is inserted.
                    if (file.exists())
                    {
                        file.delete();
                    }
                    String folderPath = Environment.DIRECTORY_DOWNLOADS+ File.separator+"Agent_App";
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, folderPath);
                    values.put(MediaStore.Images.Media.TITLE, filename);
                    // DATE_ADDED is in seconds and DATE_TAKEN in milliseconds: a clock reading of
                    // 12345 ms stores 12 and 12345.
                    values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
                    values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                    uri = context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);

                    // Mode "rwt" opens the new entry for reading and writing and truncates any
                    // existing content.
                    ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().
                            openFileDescriptor(uri, "rwt");

                    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                    FileOutputStream fileOutputStream = new FileOutputStream(fileDescriptor);

                    Document document = new Document(PageSize.A4.rotate());
                    PdfWriter.getInstance(document, fileOutputStream);
                    document.open();
                    LineSeparator writermode = new LineSeparator();
                    writermode.setOffset(113.76673f);
                    new Chunk(writermode, false);
                    for(int i=0;i< paraArray.size();i++){
                        document.add((Element) paraArray.get(i));
                    }
                    PolicyActivity.generatePdf(document);

                    document.close();
                    // The stream is flushed and closed before the descriptor, so all bytes reach
                    // the entry before the descriptor is released.
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    parcelFileDescriptor.close();
                }
                else{
                    File destfile = new File(context.getFilesDir(), "Downloadeddata");
                    File sDB = new File(destfile,"Sample.pdf");
                    // This branch runs only below Android 10, where getStorageDir also returns the
                    // external storage root, so the first attempt's mkdirs has usually created
                    // this Agent_App folder already.
                    copyFile(sDB.getAbsolutePath(), Environment.getExternalStorageDirectory() +"/Agent_App/"+filename);
                    FileOutputStream fileOut = new FileOutputStream(new File(Environment.getExternalStorageDirectory() +"/Agent_App/"+filename));
                    Document document = new Document(PageSize.A4.rotate());
                    PdfWriter.getInstance(document, fileOut);

                    document.open();
                    LineSeparator writermode = new LineSeparator();
                    writermode.setOffset(113.76673f);
                    new Chunk(writermode, false);
                    for(int i=0;i< paraArray.size();i++){
                        document.add((Element) paraArray.get(i));
                    }
                    PolicyActivity.generatePdf(document);
                    document.close();
                    fileOut.close();

                    uri = FileProvider.getUriForFile(context, "com.example.agentapp.fileprovider", new File(Environment.getExternalStorageDirectory() +"/Agent_App/"+filename));
                }

                // A non-null uri is sent with ACTION_SEND: a direct start first, then a chooser if
                // that throws. If the chooser also fails, the error is rethrown to the outer
                // catch.
                if(uri!=null){
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setDataAndType(uri, "application/pdf");
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        context.startActivity(share);
                    }
                    catch(Exception shareErr){
                        try {
                            context.startActivity(Intent.createChooser(share, "Choose Share Option"));
                        }
                        catch(Exception err2){
                            throw err2;
                        }
                    }
                }
                else{
                    try {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
                        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
                        values.put(MediaStore.Images.Media.TITLE, filename);
                        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
                        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                        uri = context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);

                        ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().
                                openFileDescriptor(uri, "rwt");

                        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                        FileOutputStream fileOutputStream = new FileOutputStream(fileDescriptor);

                        Document document = new Document(PageSize.A4.rotate());
                        PdfWriter.getInstance(document, fileOutputStream);
                        document.open();
                        LineSeparator writermode = new LineSeparator();
                        writermode.setOffset(113.76673f);
                        new Chunk(writermode, false);
                        for(int i=0;i< paraArray.size();i++){
                            document.add((Element) paraArray.get(i));
                        }
                        PolicyActivity.generatePdf(document);

                        document.close();
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        parcelFileDescriptor.close();

                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setDataAndType(uri, "application/pdf");
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        try {
                            context.startActivity(share);
                        }
                        catch(Exception shareErr){
                            context.startActivity(Intent.createChooser(share, "Choose Share Option"));
                        }
                    }
                    catch(Exception saveErr){
                        Toast.makeText(context, "Submit your issue into Feedback Segment!!!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            catch (Exception err2){
                Toast.makeText(context, ""+err2, Toast.LENGTH_LONG).show();
                err.printStackTrace();
            }
        }
    }

    /**
     * Returns five strings for the record whose address1 equals the argument, in the order
     * address1, city, country, province, zip. A missing or unreadable list yields an empty result.
     */
    public static ArrayList<String> loadMpinDetails(String address1, Context context) {
        ArrayList<String> addressRecords=new ArrayList<String>();
        try {
            SharedPreferences d = context.getSharedPreferences("data", DEFAULT_FLAGS);
            Gson gson = new Gson();
            String json = d.getString("mpindetails", null);
            Type type = new TypeToken<ArrayList<AddressRecord>>() {}.getType();
            ArrayList<AddressRecord> data = gson.fromJson(json, type);
            // Each matching record appends five strings, so two records with the same address1
            // yield ten. The second string is the stored address2, which saveMpin fills from its
            // city argument.
            if (data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).address1.equals(address1)) {
                        addressRecords.add(data.get(i).address1);
                        addressRecords.add(data.get(i).address2);
                        addressRecords.add(data.get(i).country);
                        addressRecords.add(data.get(i).province);
                        addressRecords.add(data.get(i).zip);
                    }
                }
            }
        } catch (Exception e) {
        }
        return addressRecords;
    }

    /**
     * Returns copies of all stored family records, rebuilt through the six-argument constructor in
     * the order spincode, useremail, policykey, searchkey, jan1, jan2. A missing key or unreadable
     * JSON throws inside the try and yields an empty list.
     */
    public static ArrayList<LoginRecord> loadFamilyList(Context context) {
        ArrayList<LoginRecord> pw=new ArrayList<LoginRecord>();
        try {
            SharedPreferences d = context.getSharedPreferences("data", DEFAULT_FLAGS);
            Gson gson = new Gson();
            String json = d.getString("papusfamily", null);
            Type type = new TypeToken<ArrayList<LoginRecord>>() {}.getType();
            ArrayList<LoginRecord> data = gson.fromJson(json, type);
            if (data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    pw.add(new LoginRecord(data.get(i).spincode, data.get(i).useremail, data.get(i).policykey, data.get(i).searchkey, data.get(i).jan1, data.get(i).jan2));
                }
            }
        } catch (Exception e) {
        }
        return pw;
    }

    /**
     * Drops every record whose spincode equals the argument, saves the rest and returns them.
     * Example: with stored [A, B, A], removing A saves and returns [B]. An empty stored list is
     * left unchanged. A record with a null spincode throws, so nothing is saved and only the
     * records copied so far are returned.
     */
    public static ArrayList<LoginRecord> removeFamilyMember(Context context, String spincode) {
        ArrayList<LoginRecord> pw=new ArrayList<LoginRecord>();
        try {
            SharedPreferences d = context.getSharedPreferences("data", DEFAULT_FLAGS);
            Gson gson = new Gson();
            String json = d.getString("papusfamily", null);
            Type type = new TypeToken<ArrayList<LoginRecord>>() {}.getType();
            ArrayList<LoginRecord> data = gson.fromJson(json, type);
            if (data.size() > 0) {
                for(int i=0;i<data.size();i++) {
                    if(!data.get(i).spincode.equals(spincode)) {
                        pw.add(new LoginRecord(data.get(i).spincode, data.get(i).useremail, data.get(i).policykey, data.get(i).searchkey, data.get(i).jan1, data.get(i).jan2));
                    }
                }
                String json1=gson.toJson(pw);
                if (json1 != null) {
                    SharedPreferences.Editor editor = d.edit();
                    editor.putString("papusfamily", json1);
                    editor.apply();
                    Toast.makeText(context, "FamilyList Removed!!!", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
        }
        return pw;
    }

    /**
     * Tests for datafile.sqlite at a fixed databases path by trying to open it read-only; the copy
     * from Downloadeddata runs only when that open fails.
     */
    public void prepareDatabase()
    {
        boolean dbExist = false;
        SQLiteDatabase checkDB = null;
        try {
            String myPath =  "/data/data/articulate.mitra.agentapp/databases/" + "datafile.sqlite";
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
            dbExist = true;
            File sddir = new File("/data/data/articulate.mitra.agentapp/databases/");
            if (!sddir.exists()) {
                sddir.mkdir();
            }
        }
        catch (SQLiteException e) {
        }
        // The handle only served to test that the file opens, so it is closed at once.
        if (checkDB != null) {
            checkDB.close();
        }
        // Both conditions agree, since dbExist is set only after openDatabase has returned.
        if(checkDB==null || dbExist==false)
        {
            // Opens or creates the helper's own database, named in the constructor, before the
            // copy runs.
            this.getReadableDatabase();
            try {
                // Copies Downloadeddata/rytbiz_db.txt to datafile.sqlite; copyDatabase catches its
                // own errors, so a failed copy is not reported to the caller.
                copyDatabase("rytbiz_db.txt", "datafile.sqlite");
            }
            catch (Exception e) {
            }
        }
    }

    /**
     * Creates no tables, so a database newly made by this helper stays empty.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Makes no schema change and only shows both versions: old 1 and new 2 give the text "1: :2".
     * The constructor passes version 1.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Toast.makeText(context, ""+oldVersion+": :"+newVersion, Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies the downloaded database file from the app's "Downloadeddata" folder
     * into the app's databases folder by transferring the byte stream.
     **/
    public void copyDatabase(String source, String destination)
    {
        try {
            File sddir = new File(context.getFilesDir(), "Downloadeddata");
            File sDB = new File(sddir,source);
            sDB.exists();
            String dataFolder = sDB.getAbsolutePath();
            File sdirectory = new File(context.getFilesDir(), "databases");
            File sDBD = new File(sdirectory,destination);
            // The target is the fixed databases path with the destination name appended; an
            // existing file there is overwritten.
            String outputFileName = "/data/data/articulate.mitra.agentapp/databases/"+ destination;
            InputStream is = new FileInputStream(dataFolder);
            OutputStream os = new FileOutputStream(outputFileName);
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream; a 2500-byte file is written as 1024, 1024 and 452
            // bytes.
            while ((length = is.read(buffer))!=-1){
                os.write(buffer, 0, length);
            }
            // Output is flushed and closed before input. If any step throws, the catch ignores it
            // and the method returns normally.
            os.flush();
            os.close();
            is.close();
	    }
	    catch (Exception e) {
	    }
	}

    @Override
    public synchronized void close() {
        super.close();
    }

    /**
     * strColumns is run as the whole SQL statement with no bound arguments. The caller owns the
     * returned cursor and must close it; null means rawQuery threw, for example on a syntax error.
     */
    public Cursor runQuery(SQLiteDatabase db, String strColumns)
    {
        try {
            return db.rawQuery(strColumns, null);
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the first column of the first row as text. It returns "0" when there are no rows,
     * when that value is SQL NULL, or when the query fails. Example: a single-row result of 7
     * gives "7", and an empty result gives "0".
     */
    public String queryFirstValue(SQLiteDatabase db, String strColumns) {
        String strColumnValue="0";
        try {
            Cursor cursor = db.rawQuery(strColumns, null);
            int icount = cursor.getCount();
            // moveToFirst on an empty cursor just returns false, and the count check keeps
            // getString from reading it.
            cursor.moveToFirst();
            if (icount >= 1) {
                if (cursor.getString(0) != null) {
                    strColumnValue = cursor.getString(0);
                }
            }
            cursor.close();
        }
        catch (Exception e) {
        }
        return strColumnValue;
    }

    // yyyy-MM-dd -> dd-MM-yyyy
    public String formatDisplayDate(String strDate) {
        String strDateTo;
        // Only lengths 0, 1 and at least 10 are handled: one character is returned as is and empty
        // becomes "-". Lengths 2 to 9 make substring throw, which this method does not catch, and
        // null throws as well.
        if (strDate.length() == 1) {
            strDateTo = strDate;
        }
        else if (strDate.length() == 0) {
            strDateTo = "-";
        }
        else {
            // Fixed positions: 8 to 9 give the day, 5 to 6 the month and 0 to 3 the year. So
            // "abcd-ef-gh" becomes "gh-ef-abcd", and anything past position 10, such as a time, is
            // dropped.
            String fday = strDate.substring(8, 10).toString();
            String fmon = strDate.substring(5, 7).toString();
            String fyear = strDate.substring(0, 4).toString();
            strDateTo = fday + "-" + fmon + "-" + fyear;
        }
        return strDateTo;
    }

    // dd-MM-yyyy -> yyyy-MM-dd; input is returned unchanged if it is too short
    public String formatIsoDate(String strDate) {
        try {
            // Needs at least 10 characters. Positions 2 and 5 are skipped, so any separator works:
            // "gh/ef/abcd" becomes "abcd-ef-gh". On short or null input substring throws, the
            // catch ignores it, and the input is returned unchanged, null included.
            String fyear = strDate.substring(6, 10).toString();
            String fmon = strDate.substring(3, 5).toString();
            String fday = strDate.substring(0, 2).toString();
            strDate = fyear + "-" + fmon + "-" + fday;
        }
        catch(Exception e) { }
        return strDate;
    }

    /**
     * Renders a WebView into a new ARGB_8888 bitmap at its measured size. Measuring with
     * UNSPECIFIED specs lets the view report an unconstrained size, and layout at that size has to
     * happen before draw(). Returns null if any step throws, for instance when the measured width
     * or height is 0, which createBitmap rejects.
     */
    public static Bitmap captureWebView(final WebView webView) {
        Bitmap returnedBitmap=null;
        try {
            webView.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED));
            webView.layout(0, 0, webView.getMeasuredWidth(), webView.getMeasuredHeight());
            webView.setDrawingCacheEnabled(true);
            webView.buildDrawingCache();
            Bitmap bitmap = Bitmap.createBitmap(webView.getMeasuredWidth(), webView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            // The bitmap is kept before drawing starts, so a failure during drawing returns a
            // partly drawn bitmap rather than null.
            returnedBitmap = bitmap;
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(bitmap, 0, bitmap.getHeight(), new Paint());
            webView.draw(canvas);
        }
        catch(Exception e){
        }
        return returnedBitmap;
    }

    /**
     * Copies the view's drawing cache into an immutable RGB_565 bitmap, which has no alpha
     * channel. The copy is needed because disabling the cache afterwards discards the cached
     * bitmap. When no cache can be built, getDrawingCache returns null, the copy throws, a toast
     * shows the error and null is returned.
     */
    public static Bitmap viewToBitmap(View view, Context contaxt) {
        Bitmap bitmap = null;
        try{
            view.setDrawingCacheEnabled(true);
            bitmap = view.getDrawingCache(true).copy(Bitmap.Config.RGB_565, false);
            view.setDrawingCacheEnabled(false);
            return bitmap;
        }
        catch(Exception e){
            Toast.makeText(contaxt, ""+e, Toast.LENGTH_SHORT).show();
        }
        return bitmap;
    }

    /**
     * Saves a snapshot of the view as a quality-100 JPEG in Agent_App under getStorageDir() and
     * offers it through a chooser; mobileno is not used on this first path. On any failure the
     * image is written again, through MediaStore into Documents/Agent_App from Android 10 on or
     * into Agent_App under the external root before that. It is then sent to a single package with
     * a "jid" extra built from "+91", mobileno and a fixed suffix.
     */
    public static void shareImageToWhatsApp(Context context, String fname, View view, String mobileno) {
        try {
            Bitmap bitmap = viewToBitmap(view, context);
            String sdcardPath = getStorageDir().getAbsolutePath();
            File f = new File(sdcardPath + "/" + "Agent_App");
            if (!f.exists()) {
                f.mkdirs();
            }
            File file = new File(new File(sdcardPath + "/Agent_App"), fname);

            if (file.exists()) {
                try {
                    file.delete();
                } catch (Exception e) {
                }
            }
            FileOutputStream fos = new FileOutputStream(file);
            // A null bitmap from viewToBitmap throws here and sends control to the catch block,
            // which captures the view again.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            Uri uri = FileProvider.getUriForFile(context, "com.example.agentapp.fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            context.startActivity(Intent.createChooser(intent, "Share Image"));
        } catch (Exception err) {
            try {
                Bitmap bitmap=viewToBitmap(view, context);
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    String sdcardDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + File.separator + "Agent_App";
                    File myDir = new File(sdcardDir);
                    if (!myDir.exists()) {
                        myDir.mkdirs();
                    }
                    File file = new File(myDir, fname);
                    if (file.exists()) {
                        file.delete();
                    }
                    String folderPath = Environment.DIRECTORY_DOCUMENTS + File.separator + "Agent_App";
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, fname);
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, folderPath);
                    values.put(MediaStore.Images.Media.TITLE, fname);
                    values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
                    values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                    uri = context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
                    ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().
                            openFileDescriptor(uri, "rwt");

                    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                    FileOutputStream fos = new FileOutputStream(fileDescriptor);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    parcelFileDescriptor.close();
                }
                else{
                    File folder = new File(Environment.getExternalStorageDirectory() + "/" + "Agent_App");
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    File file = new File(folder, fname);
                    FileOutputStream fos = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    uri = FileProvider.getUriForFile(context, "com.example.agentapp.fileprovider", file);
                }

                // The intent is created with ACTION_MAIN, but setAction switches it to ACTION_SEND
                // before it starts. NEW_TASK allows a context that is not an activity to start it,
                // and the read grant exposes the content URI to the receiving app.
                Intent whatsapp_intent = new Intent(Intent.ACTION_MAIN);
                whatsapp_intent.putExtra(Intent.EXTRA_STREAM, uri);
                whatsapp_intent.putExtra("jid", "+91" + mobileno + "@s.whatsapp.net");
                whatsapp_intent.putExtra(Intent.EXTRA_TEXT, "");
                whatsapp_intent.setAction(Intent.ACTION_SEND);
                whatsapp_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                whatsapp_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // setPackage limits delivery to one app; if that app is missing, startActivity
                // throws and the catch shows the error as a toast.
                whatsapp_intent.setPackage("com.whatsapp");
                whatsapp_intent.setType("image/*");
                context.startActivity(whatsapp_intent);
            } catch (Exception err2) {
                Toast.makeText(context, ""+err2, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Looks the package up with getPackageInfo, which throws NameNotFoundException when it is
     * absent. In that case the user gets a toast, and an ACTION_VIEW intent for a fixed web
     * address is started, with any failure of that start ignored. The method still returns false,
     * so callers must handle the missing app themselves.
     */
    public static boolean isPackageInstalled(String packageName, Context context) {
        PackageManager pm = context.getPackageManager();
        boolean installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        if (!installed) {
            Toast.makeText(context, "SMS App not Installed!!!,\nFirst Install it..", Toast.LENGTH_LONG).show();
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://agentapp.example/app/Agent_AppMessage.apk")));
            }
            catch(Exception err){ }
        }
        return installed;
    }

    /**
     * Uses the same capture and two-stage save as shareImageToWhatsApp, but both paths end in a
     * general "Share Image" chooser with no target package.
     */
    public static void shareImage(Context context, String fname, View view) {
        try {
            Bitmap bitmap = viewToBitmap(view, context);
            String sdcardPath = getStorageDir().getAbsolutePath();
            File f = new File(sdcardPath + "/" + "Agent_App");
            if (!f.exists()) {
                f.mkdirs();
            }
            File file = new File(new File(sdcardPath + "/Agent_App"), fname);

            if (file.exists()) {
                try {
                    file.delete();
                } catch (Exception e) {
                }
            }
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            Uri uri = FileProvider.getUriForFile(context, "com.example.agentapp.fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            context.startActivity(Intent.createChooser(intent, "Share Image"));
        } catch (Exception err) {
            try {
                // If this capture also returns null, compress throws and the catch shows the error
                // as a toast.
                Bitmap bitmap=viewToBitmap(view, context);
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    String sdcardDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + File.separator + "Agent_App";
                    File myDir = new File(sdcardDir);
                    if (!myDir.exists()) {
                        myDir.mkdirs();
                    }
                    File file = new File(myDir, fname);
                    if (file.exists()) {
                        file.delete();
                    }
                    String folderPath = Environment.DIRECTORY_DOCUMENTS + File.separator + "Agent_App";
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, fname);
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, folderPath);
                    values.put(MediaStore.Images.Media.TITLE, fname);
                    values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
                    values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                    uri = context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);

                    ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().
                            openFileDescriptor(uri, "rwt");

                    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                    FileOutputStream fos = new FileOutputStream(fileDescriptor);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    parcelFileDescriptor.close();

                }
                else{
                    File folder = new File(Environment.getExternalStorageDirectory() + "/" + "Agent_App");
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    File file = new File(folder, fname);
                    FileOutputStream fos = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    // Below Android 10 this file path must be covered by the FileProvider
                    // configuration, or getUriForFile throws and the error toast is shown.
                    uri = FileProvider.getUriForFile(context, "com.example.agentapp.fileprovider", file);
                }

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                context.startActivity(Intent.createChooser(intent, "Share Image"));
            } catch (Exception err2) {
                Toast.makeText(context, ""+err2, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Copies bytes in 1024-byte chunks until read returns -1. The source is opened first, so a
     * missing source throws before the destination is created or truncated. Every exception is
     * ignored, and callers cannot tell whether the copy succeeded.
     */
    public static void copyFile(String fromPath, String toPath) {
        try {
            File oldLocation=new File(fromPath);
            File newLocation=new File(toPath);

            InputStream in = new FileInputStream(oldLocation);
            OutputStream out = new FileOutputStream(newLocation);

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        }
        catch(Exception err){}
    }

    /**
     * Returns the Agent_App folder, creating it if needed: in public Documents from Android 10 on,
     * under the external storage root before that. Returns null when mkdirs fails or when an
     * exception is caught and logged.
     */
    public static File getAppFolder() {
        try {
            File folder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                String sdcardDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + File.separator + "Agent_App";
                folder = new File(sdcardDir);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
            }
            else {
                folder = new File(Environment.getExternalStorageDirectory() + "/" + "Agent_App");
            }
            // Below Android 10 the folder is created only here. On Android 10 and later this
            // repeats the earlier mkdirs and returns null if the folder still does not exist.
            if (!folder.exists()) {
                if (!folder.mkdirs())
                    return null;
            }
            return folder;
        }
        catch (Exception e) {
            Log.e("folderpath_err!!!", e.getMessage());
        }
        return null;
    }

    /**
     * The switch happens at Android 11, not at Android 10 as in getAppFolder and the share
     * fallbacks, so on Android 10 the first share attempts use the external storage root.
     * Concatenating with "" turns the File into its path string. Returns null only if an exception
     * is thrown.
     */
    public static File getStorageDir() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                return Environment.getExternalStorageDirectory();
            } else {
                return new File(""+Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
            }
        } catch (Exception e) {
        }
        return null;
    }
}
