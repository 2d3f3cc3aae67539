/*
 * Static helpers with no shared state: an int-array membership test, rounding a double to one
 * decimal through its two-decimal text, and parsing text to a Double with a zero fallback.
 */
package app.data;

import java.math.BigDecimal;

public class NumberUtils {
    /**
     * Scans every element in turn; an empty array gives false.
     */
    public static boolean contains(final int[] array, final int key) {
        for (final int i : array) if (i == key) return true;
        return false;
    }

    public static double roundToTenth(double Value) {
        String x ="";
        try{
            x = String.format("%.2f", Value);
            double y=Value;
            // Rounds half up on the second decimal: 2.46 gives L=4, M=6, Z="50", so 2.5; 2.96
            // gives Z="100", so the integer part moves one away from zero, giving 3.00 (or -3.00
            // for -2.96).
            if (x.contains(".")) {
                String[] N = x.split("[.]", -1);
                String K = N[1];
                String L = K.substring(0, 1);
                String M = K.substring(1, 2);
                String Z;
                if (M.equals("5") || M.equals("6") || M.equals("7") || M.equals("8") || M.equals("9"))
                    Z = String.valueOf(Integer.parseInt(L) + 1) + "0";
                else Z = L + "0";
                if (Z.length() > 2) x = new BigDecimal(N[0]).add(BigDecimal.valueOf(x.startsWith("-") ? -1 : 1)) + ".00";
                else x = N[0] + "." + Z;
            }
            // Formatted text with no "." is parsed as it stands, and any parse failure returns the
            // input unchanged.
            y = Double.parseDouble(x);
            return y;
        }catch (NumberFormatException ignored){ return Value;}
    }

    public static Double parseDoubleOrZero(final String in) {
        try{ return Double.parseDouble(in); }catch(NumberFormatException ignored){  return 0d; }
    }
}
