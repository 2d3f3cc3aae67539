/*
 * Stateless static helpers used across screens: StringBuilder-based joining for messages and SQL,
 * inflating a list row with its parent's context, building coloured iText fonts, and showing
 * exception messages. The append methods change the builder passed in, so a caller that reuses one
 * builder sees its text accumulate. appendAndQuery chains this building into
 * PolicyActivity.queryString.
 */
package app.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import app.data.DataHelper;
import app.data.PolicyActivity;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;

import java.io.PrintStream;

/**
 * Small shared helpers: text and query building, list-row inflation, coloured PDF fonts and
 * error toasts.
 */
public class AppUtils {

    /**
     * parent supplies only the context; root and attach go to LayoutInflater unchanged.
     */
    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    /**
     * A null part is appended as the text "null" by StringBuilder.
     */
    public static String concat(String... parts) {
        return joinParts(parts).toString();
    }

    public static String concat(String text, int number) {
        return text + number;
    }

    public static StringBuilder joinParts(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) sb.append(part);
        return sb;
    }

    /**
     * Appends the parts to sb and returns the whole text.
     */
    public static String appendAndBuild(StringBuilder sb, String... parts) {
        for (String part : parts) sb.append(part);
        return sb.toString();
    }

    /**
     * Completes the SQL in sb with value and tail and returns the first value it selects, as
     * PolicyActivity.queryString does ("0" when there is none).
     */
    public static String appendAndQuery(StringBuilder sb, String value, String tail, PolicyActivity helper, SQLiteDatabase db) {
        // sb keeps the appended text after the query, so reusing the builder for a second query
        // needs a reset first.
        return helper.queryString(db, appendAndBuild(sb, value, tail));
    }

    /**
     * Appends the field's dd-MM-yyyy text as yyyy-MM-dd (DataHelper.formatIsoDate), then sep.
     */
    public static String appendConverted(EditText field, DataHelper helper, StringBuilder sb, String sep) {
        return appendAndBuild(sb, helper.formatIsoDate(field.getText().toString()), sep);
    }

    /**
     * from and to follow String.substring, so to is exclusive. For example, appendPart("abcdef",
     * 0, 3, sb, "-") appends "abc-".
     */
    public static void appendPart(String text, int from, int to, StringBuilder sb, String sep) {
        sb.append(text.substring(from, to)).append(sep);
    }

    public static int textLength(EditText field) {
        return field.getText().toString().length();
    }

    /**
     * r, g and b are 0–255 channel values for iText's BaseColor, and name is looked up through
     * FontFactory.
     */
    public static Font coloredFont(int r, int g, int b, String name, float size) {
        return FontFactory.getFont(name, size, new BaseColor(r, g, b));
    }

    public static void showError(Exception e, StringBuilder prefix, Context context, int duration) {
        // prefix is changed in place, because the message is appended to it before the toast.
        Toast.makeText(context, prefix.append(e.getMessage()).toString(), duration).show();
    }

    public static void showError(Exception e, Context context, int duration) {
        Toast.makeText(context, e.getMessage(), duration).show();
    }

    /**
     * As in showError, prefix keeps the appended message afterwards.
     */
    public static void printError(Exception e, StringBuilder prefix, PrintStream out) {
        out.println(prefix.append(e.getMessage()).toString());
    }
}
