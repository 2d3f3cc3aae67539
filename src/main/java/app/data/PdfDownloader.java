/*
 * Receives a PDF from WebView JavaScript as base64 text, writes it to the public Downloads folder
 * under a timestamped name, then opens it in a viewer through a FileProvider content URI and shows
 * a toast. The stored Context drives the provider lookup, the activity start and the toasts, and
 * any exception along the way goes to AppUtils.showError.
 */
package app.data;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.Date;

import app.util.AppUtils;

public class PdfDownloader {
    public Context context;
    public PdfDownloader(Context context){this.context =context;}

    @JavascriptInterface
    public void getBase64FromBlobData(String base64Data) {
        try{
            // The date-time text is locale-dependent, so the form of the file name follows the
            // device locale.
            String currentDataandTime = DateFormat.getDateTimeInstance().format(new Date());
            File pdffile =new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"/Sample_agent"+currentDataandTime+"_.pdf");
            // The anchored pattern removes only a leading PDF data-URL prefix; any other text
            // passes through unchanged.
            String base64String =base64Data.replaceFirst("^data:application/pdf;base64,","");
            byte[] pdfAsBytes = Base64.decode(base64String,0);
            FileOutputStream os ;
            os = new FileOutputStream(pdffile,false);
            os.write(pdfAsBytes);
            os.flush();
            if(pdffile.exists()){
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri apkUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", pdffile);
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf");
                intent.setDataAndType(apkUri,mimeType);
                // Lets the receiving viewer read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
                Toast.makeText(context, "PDF FILE DOWNLOADED!", Toast.LENGTH_SHORT).show();
            } else Toast.makeText(context, "PDF FILE Downloading Path not available!!!", Toast.LENGTH_SHORT).show();
        }catch (Exception ex ){ AppUtils.showError(ex, AppUtils.newBuilder("Server Error!!! "), context, 0); }
    }
}
