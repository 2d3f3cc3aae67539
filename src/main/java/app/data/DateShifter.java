/*
 * Moves a dd-MM-yyyy date forward by whole months, one month at a time, rolling the year over and
 * using leap-year February lengths. It also stores the last month length it computed in a shared
 * static field.
 */
package app.data;

public class DateShifter {
    /**
     * Holds the length of the last month that addMonths stepped through; a call with m of 0 or
     * less leaves it unchanged.
     */
    public static int daysInMonth = 0;

    // Adds m months to a dd-MM-yyyy date; the original day is clamped to the target month's length.
    public static String addMonths(String date, int m)
    {
        // Stays empty for a negative m, because the loop then never runs.
        String finalDate = "";
        if (m == 0)
            return date;
        // The input needs at least ten characters with digits at the fixed positions; otherwise
        // substring or parseInt throws.
        String day = date.substring(0, 2);
        String month = date.substring(3, 5);
        String year = date.substring(6, 10);

        int finalM = Integer.parseInt(month) + 1;
        // Runs m times. For example, 15-11-2023 with m of 3 steps to month 12, wraps to month 1 of
        // 2024, then reaches February with 29 days, giving 15-02-2024.
        for (int i = Integer.parseInt(month) + 1; i <= Integer.parseInt(month) + m; i++) {
            if (finalM > 12) {
                finalM = 1;
                year = String.valueOf(Integer.parseInt(year) + 1);
            }
            int y = Integer.parseInt(year);
            if (finalM == 4 || finalM == 6 || finalM == 9 || finalM == 11)
                daysInMonth = 30;
            else if (finalM == 2)
                if ((y % 4 == 0 && y % 100 != 0) || (y % 400 == 0))
                    daysInMonth = 29;
                else
                    daysInMonth = 28;
            else
                daysInMonth = 31;
            // Each step clamps the original day, not the previous result, so 31-01-2023 plus 2
            // months gives 31-03-2023.
            String currDay = Integer.parseInt(day) > daysInMonth ? String.valueOf(daysInMonth) : day;
            String currM = String.valueOf(finalM);
            if (currM.length() == 1)
                currM = "0".concat(currM);
            finalDate = currDay + "-" + currM + "-" + year;
            finalM++;

        }
        return finalDate;
    }
}
