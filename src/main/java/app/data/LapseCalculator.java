/*
 * Works out overdue-instalment figures for a report row: how many instalments are unpaid since an
 * issue date, the interest compounded on them, the total due and an optional rebate.
 * buildReportRow drives the work, calling shiftDate, shiftDateRaw, parseDate and computeDateDiff
 * to step through due dates and measure delays. accrueInterest is a separate calculation that
 * picks its rates through chooseRates. All intermediate and result values live in public static
 * fields shared by every method, so calls overwrite each other's state and must not overlap. Dates
 * move between compact ddMMyyyy and dashed dd-MM-yyyy forms, and each method expects one of them.
 */
package app.data;

import android.text.format.DateFormat;
import android.util.Log;

import articulate.mitra.agentapp.reports.ReportLapse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LapseCalculator {

    /**
     * Moves a compact ddMMyyyy date by i units and returns it compact again. For example, ("m", 1,
     * "31012021") gives "28022021", because Calendar.add clamps the day to the end of the shorter
     * month.
     */
    public static String shiftDate(String yearPart, int i, String date) {
        // Any input containing "All" or one of the dashed sentinel forms returns "0" instead of a
        // date, and callers must handle that value.
        if (date.contains("All") || date.contains("00-00-0000") || date.contains("99-99-9999")) {
            return "0";
        } else {
            // Only the first eight characters are read, so a dashed or shorter string lands in the
            // wrong fields or throws StringIndexOutOfBoundsException.
            String dayPart = date.substring(0, 2);
            String monthPart = date.substring(2, 4);
            String yearPart2 = date.substring(4, 8);
            String updatedDate = dayPart + "-" + monthPart + "-" + yearPart2;
            // SimpleDateFormat is lenient by default, so an out-of-range day such as 32 rolls into
            // the next month instead of failing.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTime(dateFormat.parse(updatedDate));
                // A unit other than "d", "m", "y" or "yyyy" leaves the date unchanged apart from
                // reformatting.
                if (yearPart.equals("d"))
                    calendar.add(Calendar.DAY_OF_MONTH, i);
                if (yearPart.equals("m"))
                    calendar.add(Calendar.MONTH, i);
                if(yearPart.equals("yyyy") || yearPart.equals("y"))
                    calendar.add(Calendar.YEAR, i);
                return dateFormat.format(calendar.getTime()).replace("-", "");
            } catch (ParseException e) {
                return "0";
            }
        }
    }

    /**
     * Same as shiftDate, but the result keeps the dd-MM-yyyy dashes, which is the form
     * ReportLapse.toSortableDate receives in buildReportRow.
     */
    public static String shiftDateRaw(String yearPart, int i, String date) {
        if (date.contains("All") || date.contains("00-00-0000") || date.contains("99-99-9999")) {
            return "0";
        } else {
            String dayPart = date.substring(0, 2);
            String monthPart = date.substring(2, 4);
            String yearPart2 = date.substring(4, 8);
            String updatedDate = dayPart + "-" + monthPart + "-" + yearPart2;
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTime(dateFormat.parse(updatedDate));
                if (yearPart.equals("d"))
                    calendar.add(Calendar.DAY_OF_MONTH, i);
                if (yearPart.equals("m"))
                    calendar.add(Calendar.MONTH, i);
                if(yearPart.equals("yyyy") || yearPart.equals("y"))
                    calendar.add(Calendar.YEAR, i);
                return dateFormat.format(calendar.getTime());
            } catch (ParseException e) {
                return "0";
            }
        }
    }

    /**
     * These mirror the last arguments to computeDateDiff, and toDate is rewritten during the call
     * to the partially shifted end point.
     */
    public static String fromDate;
    public static String toDate;

    // Splits the span between two ddMMyyyy dates into years, months and days.
    public static void computeDateDiff(String from, String to) {
        // from is expected to be the later date. When it is earlier, the year loop never runs and
        // the decrement leaves yearsDiff at -1. Results are left in yearsDiff, monthsDiff and
        // dayDiff instead of being returned.
        fromDate = from;
        toDate = to;
        startDate = from;
        endDate = to;
        dt1 = parseDate(from);
        dt2 = parseDate(toDate);
        yearsDiff = 0;
        monthsDiff = 0;
        dayDiff = 0;
        // Identical timestamps skip the loops, which would otherwise start from the
        // startDate.equals(endDate) condition.
        if (dt1.getTime() == dt2.getTime()) {
            yearsDiff = 0;
            monthsDiff = 0;
            dayDiff = 0;
            return;
        }
        // Adds whole years to to until it reaches or passes from, overshooting by one step. For
        // from 15032021 and to 10012020, the loop stops at two years, and the decrement below
        // keeps one year, giving 10012021.
        while (dt1.getTime() > dt2.getTime() || startDate.equals(endDate)) {
            String shifted = endDate = shiftDate("yyyy", 1, endDate);
            yearsDiff++;
            dt2 = parseDate(shifted);
        }
        // Steps back to the last whole-year point that does not pass from, and that point becomes
        // the base for the month count.
        String yearShifted = shiftDate("yyyy", --yearsDiff, toDate);
        toDate = yearShifted;
        endDate = yearShifted;
        dt2 = parseDate(yearShifted);
        dt1 = parseDate(fromDate);

        // Repeats the overshoot-and-decrement pattern in months. In the example, 10012021 reaches
        // 10042021 after three steps, so two months are kept, giving 10032021.
        while (dt1.getTime() > dt2.getTime() || startDate.equals(endDate)) {
            String shifted = endDate = shiftDate("m", 1, endDate);
            monthsDiff++;
            dt2 = parseDate(shifted);
        }
        String monthShifted = shiftDate("m", --monthsDiff, toDate);
        toDate = monthShifted;
        endDate = monthShifted;
        dt2 = parseDate(monthShifted);
        dt1 = parseDate(fromDate);

        // The final pass counts the remaining single days from the month-shifted point up to from.
        while (dt1.getTime() > dt2.getTime() || startDate.equals(endDate)) {
            String shifted = endDate = shiftDate("d", 1, endDate);
            dayDiff++;
            dt2 = parseDate(shifted);
        }
        String dayShifted = shiftDate("d", --dayDiff, toDate);
        toDate = dayShifted;
        endDate = dayShifted;
        dt2 = parseDate(dayShifted);
    }

    /**
     * Scratch and result fields written by computeDateDiff. yearsDiff, monthsDiff and dayDiff are
     * read right after each call by buildReportRow.
     */
    public static Date dt1;
    public static Date dt2;
    public static int yearsDiff;
    public static int monthsDiff;
    public static int dayDiff;
    public static double totalAmount;
    public static String startDate;
    public static String endDate;

    /**
     * Builds a Date from a compact ddMMyyyy string. Non-digits throw NumberFormatException, and
     * strings shorter than eight characters throw StringIndexOutOfBoundsException.
     */
    public static Date parseDate(String val) {

        // The calendar starts from the current moment, so the returned Date keeps the current time
        // of day and only the day, month and year are replaced.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DATE, Integer.parseInt(val.substring(0, 2)));
        cal.set(Calendar.MONTH, Integer.parseInt(val.substring(2, 4)) - 1);
        cal.set(Calendar.YEAR, Integer.parseInt(val.substring(4, 8)));

        Date date = cal.getTime();

        return date;

    }

    // Turns a dd-MM-yyyy date into a comparable yyyyMMdd number.
    public static int dateKey(String date) {
        // Reorders the day, month and year parts so that integer comparison follows calendar
        // order; for example, "05-03-2021" becomes 20210305. Input without two dashes throws
        // ArrayIndexOutOfBoundsException.
        String[] parts = date.split("[-]", -1);
        String day = parts[0];
        String month = parts[1];
        return Integer.parseInt(parts[2] + month + day);
    }

    /**
     * Sets lowRate, the rate for the first twelve months, and highRate, the rate afterwards, from
     * a numeric plan code. Callers read the two static fields after the call.
     */
    public static void chooseRates(int val) {

        int[] lowCodes = new int[]{822, 823, 855, 859, 904, 905, 906};
        int[] midCodes = new int[]{807, 808, 809, 812, 813, 814, 815, 816, 817, 818, 820, 821, 826, 827, 828, 830, 831, 832, 833, 834, 835, 836, 837, 838, 841, 843, 844, 845, 846, 847, 848, 853, 860, 861, 863, 914, 915, 916, 917, 920, 921, 932, 933, 934, 935, 936, 943, 944, 945, 947, 948};
        int[] highCodes = new int[]{189, 850, 856, 857, 858, 862};

        double firstRate = 0.018;
        double laterRate = 0.18;
        // The mid table is checked first, giving 0.045 then 0.0225. Low codes get 0.18 for both
        // rates, high codes get 0.018 for both, and any other code gets 0.0 for both.
        if (NumberUtils.contains(midCodes, val)) {
            laterRate = 0.0225;
            firstRate = 0.045;
        } else if (NumberUtils.contains(lowCodes, val)) {
            firstRate = 0.18;
        } else {
            if (!NumberUtils.contains(highCodes, val)) {
                firstRate = 0.0;
            }
            laterRate = firstRate;
        }
        lowRate = firstRate;
        highRate = laterRate;
    }

    /**
     * Running totals from the latest accrueInterest call, reset at its start.
     */
    public static double basePayment;
    public static double interestAccrued;

    /**
     * Splits total minus deduction evenly over the given number of periods, then charges each
     * share the first-year or later rate depending on whether its due date falls before start plus
     * twelve months. It returns the rounded amount due.
     */
    public static double accrueInterest(double total, double deduction, int code, String startDateVal, String endDateVal, String unitType, int periods) {
        String cursorDate = endDateVal;
        double balance = total - deduction;
        int loopCount = 1;
        // With periods of 0 the division gives Infinity or NaN, and a negative count gives a
        // negative share.
        if (periods < 2) {
            basePayment = 0.0;
            interestAccrued = 0.0;
            chooseRates(code);

            double periodBalance = balance / periods;
            // The first letter of unitType sets the months between instalments: H gives 6, Q gives
            // 3, M gives 1, and Y or anything else gives 12.
            int step = 12;
            if (unitType.charAt(0) == 'H')
                step = 6;
            if (unitType.charAt(0) == 'Q')
                step = 3;
            if (unitType.charAt(0) == 'M')
                step = 1;
            if (unitType.charAt(0) == 'Y')
                step = 12;

            DateShifter.addMonths(endDateVal, periods * step);

            // the first year after the start date uses the first rate
            interestAccrued += (dateKey(endDateVal) < dateKey(DateShifter.addMonths(startDateVal, 12)) ? lowRate : highRate) * periodBalance;
            basePayment += periodBalance;
        } else {
            basePayment = 0.0;
            interestAccrued = 0.0;
            chooseRates(code);

            double periodBalance = balance / periods;
            int step = 12;
            if (unitType.charAt(0) == 'H')
                step = 6;
            if (unitType.charAt(0) == 'Q')
                step = 3;
            if (unitType.charAt(0) == 'M')
                step = 1;
            if (unitType.charAt(0) == 'Y')
                step = 12;

            DateShifter.addMonths(endDateVal, periods * step);

            // dateKey needs dd-MM-yyyy, so the dates passed in and the values returned by
            // DateShifter.addMonths are used in that form.
            String thresholdDate = DateShifter.addMonths(startDateVal, 12);
            if (periods != 0)
                loopCount = periods;
            // For example, with total 10000, deduction 0, code 807, unitType "H" and two periods,
            // each share is 5000. If both cursor dates fall before the threshold, each adds 0.045
            // × 5000 = 225, for 450 of interest in total.
            for (int p = 0; p < loopCount; p++) {
                interestAccrued += (dateKey(cursorDate) < dateKey(thresholdDate) ? lowRate : highRate) * periodBalance;
                basePayment += periodBalance;
                cursorDate = DateShifter.addMonths(cursorDate, step);
            }
        }

        // The deduction is added back at 1.18 times its value, while basePayment already sums to
        // total minus deduction.
        double totalDue = 1.18 * deduction + basePayment + interestAccrued;
        double roundedUp = 0.5 + totalDue;
        // Rounds half up for positive totals. A total of 1234.6 becomes 1235.1, whose integer part
        // exceeds 1234, so the result is 1235. A total of 1234.3 becomes 1234.8 with the same
        // integer part, so the result stays 1234.
        int intDue = (int) ((int) roundedUp > (int) totalDue ? roundedUp : totalDue);
        double realDue = intDue;

        // With reserve at 0, all digits go before the point, for example "1235.", so realDue
        // parses back to intDue.
        int reserve = 0;
        String dueStr = String.valueOf(intDue);
        try {
            realDue = Double.parseDouble(dueStr.substring(0, dueStr.length() - reserve) + "." + dueStr.substring(dueStr.length() - reserve, dueStr.length()));
        } catch (Exception e) {
            System.out.println(e);
        }

        return (int) Math.round((double) (int) Math.round(realDue));

    }

    /**
     * Rates set by chooseRates and read by accrueInterest.
     */
    public static double lowRate;
    public static double highRate;

    /**
     * Returns six strings: instalment count, interest, total, a dd-MM-yyyy date, rebate, and a
     * fixed "0.00". Early exits return a row of "1", "0", the benefit, a date, "0.0" and "0.0".
     * issueDate and startDate are dashed dd-MM-yyyy dates, and benefit is the amount of one
     * instalment.
     */
    public static String[] buildReportRow(String planCode, String paymentMode, String benefit, String issueDate, String startDate) {
        String planCodeValue = planCode;
        String rebate = "0";
        String pm = paymentMode.substring(0, 1);
        // The cut-off is thirty days before startDate, or fifteen days for monthly mode. An issue
        // date on or after the cut-off means nothing is overdue.
        String deadLiner = shiftDateRaw("d", -30, startDate.replaceAll("-", ""));
        String igrLine = issueDate.replaceAll("-", "");

        try {
            if (pm.equals("M")) {
                String startBenefit = startDate.replaceAll("-", "");
                deadLiner = shiftDateRaw("d", -15, startBenefit);
            }
            // Any exception here is swallowed, and the method then carries on with the same
            // inputs.
            if (ReportLapse.toSortableDate(issueDate) >= ReportLapse.toSortableDate(deadLiner) || igrLine.equals("") || igrLine.equals("00000000")) {
                return new String[]{"1", "0", benefit, "00-00-0000", "0.0", "0.0"};
            }
        } catch (Exception e) {
        }

        // Thirty days after the issue date, in compact form, becomes the date shown in the default
        // row.
        String endBenefit = shiftDate("d", 30, igrLine);

        // Payment mode S always returns a row with the zero date.
        if(pm.equals("S")) {
            return new String[]{"1", "0", benefit, "00-00-0000", "0.0", "0.0"};
        }

        String formatDate;
        if (endBenefit.contains("All")) {
            formatDate = "00-00-0000";
        } else {
            // Writes the static dayPart, monthPart and yearPart fields as a side effect of
            // reformatting.
            dayPart = endBenefit.substring(0, 2);
            monthPart = endBenefit.substring(2, 4);
            yearPart = endBenefit.substring(4, 8);
            formatDate = dayPart + "-" + monthPart + "-" + yearPart;
        }
        String[] result = new String[]{"1", "0", benefit, formatDate, "0.0", "0.0"};

        if (issueDate.contains("-") && startDate.contains("-")) {
            String startBenefit = startDate.replaceAll("-", "");
            if (!igrLine.equals("") && !igrLine.equals("00000000")) {
                // This sets the most whole years of delay still handled: ten for plan 165 and five
                // for other plans.
                int pms = planCode.equals("165") ? 10 : 5;
                igrDate = parseDate(igrLine);
                igrGrace30 = parseDate(shiftDate("d", 30, igrLine));
                igrGrace15 = parseDate(shiftDate("d", 15, igrLine));
                startBenefitDate = parseDate(startBenefit);
                // Interest loading in percent per year. It is 9.5 for most plans, 0.0 for the ten
                // listed codes, and is raised to 12.0 below when the delay exceeds sixty months.
                double loading = !planCode.equals("140") && !planCode.equals("172") && !planCode.equals("173") && !planCode.equals("180")
                        && !planCode.equals("181") && !planCode.equals("187") && !planCode.equals("188") && !planCode.equals("901")
                        && !planCode.equals("191") && !planCode.equals("193") ? 9.5 : 0.0;

                computeDateDiff(startBenefit, igrLine);
                int years = yearsDiff;
                // A remainder of 14 or more days counts as an extra month. For example, 1 year, 2
                // months and 20 days gives 15 months.
                int months = totalMonths = years * 12 + monthsDiff + (dayDiff < 14 ? 0 : 1);
                if (years > pms) {
                    return result;
                }
                if (months > 60.0) {
                    loading = 12.0;
                }

                // divMonths is the number of months between instalments, and each loop pass below
                // moves the issue date forward by that amount.
                long divMonths;
                if (pm.equals("Y")) {
                    divMonths = 12L;
                } else if (pm.equals("H")) {
                    divMonths = 6L;
                } else if (pm.equals("Q")) {
                    divMonths = 3L;
                } else {
                    divMonths = 1L;
                }

                loanBalance = 0.0;
                totalAmount = 0.0;
                // Interest is calculated only when startDate is past the grace period after the
                // issue date (30 days, or 15 for monthly mode), or for the listed plan codes. Plan
                // 190 always uses the 15-day grace period.
                if ((!pm.equals("M") && startBenefitDate.getTime() > igrGrace30.getTime()) || (pm.equals("M") && startBenefitDate.getTime() > igrGrace15.getTime()) || planCode.equals("153") || planCode.equals("164") ||
                        planCode.equals("177") || planCode.equals("822") || planCode.equals("823") || (planCode.equals("190") && startBenefitDate.getTime() > igrGrace15.getTime())) {

                    if (startBenefit.equals(igrLine)) {
                        return result;
                    }

                    periodCount = 0;
                    double deduction = 0.0;
                    // one pass per unpaid premium, each compounded per started half-year of delay
                    while (startBenefitDate.getTime() > igrDate.getTime() || startBenefit.equals(igrLine)) {
                        // Each pass handles the instalment due at igrLine, and passes continue
                        // while that due date is not after the start date.
                        periodCount++;

                        computeDateDiff(startBenefit, igrLine);

                        totalMonths = (yearsDiff * 12) + monthsDiff + (dayDiff < 14 ? 0 : 1);
                        loanBalance = Double.parseDouble(benefit);

                        // Compounds the instalment once per started six-month block of delay, and
                        // the last block is pro-rated. For example, 1000 at 9.5 over 8 months
                        // gives 1000 × 1.0475 = 1047.5, then × (1 + 2/12 × 0.095), which is about
                        // 1064.09. With zero months there is no pass and the amount stays at 1000.
                        for (int x = 0; x <= (totalMonths - 1.0) / 6.0; x++) {
                            double span = (x + 1) * 6 <= totalMonths ? 6.0 : totalMonths - x * 6;
                            double current = loanBalance;
                            loanBalance = span / 12.0 * (current * loading) / 100.0 + current;
                        }

                        totalAmount += loanBalance;
                        // Moves to the next due date, so the loop ends once the due dates pass the
                        // start date.
                        igrLine = shiftDate("m", (int) divMonths, igrLine);
                        igrDate = parseDate(igrLine);

                        deduction = 0.0;
                        planCodeValue = planCode;
                        rebate = "0";
                    }

                    // picker is the last due date that was counted, and totalMonths still holds
                    // that instalment's delay.
                    int previousMonths = totalMonths;
                    String picker = shiftDate("m", (int) (0L - divMonths), igrLine);
                    // Pushes startBenefit forward one day at a time until the rounded delay from
                    // picker grows by a month. The day before that is the last date the current
                    // month count still holds.
                    do {
                        startBenefit = shiftDate("d", 1, startBenefit);
                        computeDateDiff(startBenefit, picker);
                    } while ((totalMonths = (yearsDiff * 12) + monthsDiff + (dayDiff < 14 ? 0 : 1)) <= previousMonths);

                    String day = startBenefit.substring(0, 2);
                    String month = startBenefit.substring(2, 4);
                    String year = startBenefit.substring(4, 8);

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String startLedger = (year + "-" + month + "-" + day);
                    Calendar cal = Calendar.getInstance();
                    try {
                        cal.setTime(dateFormat.parse(startLedger));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Stepping back one day gives the final date that still carries the current
                    // figures.
                    cal.add(Calendar.DATE, -1);
                    String endLedger = dateFormat.format(cal.getTime());

                    // Reorders the yyyyMMdd digits into the ddMMyyyy order used by the rest of the
                    // method.
                    endLedger = endLedger.replace("-", "");
                    startLedger = "";
                    startLedger = startLedger + endLedger.substring(6, 8) + "";
                    startLedger = startLedger + endLedger.substring(4, 6) + "";
                    startLedger = startLedger + endLedger.substring(0, 4);

                    endLedger = startLedger;

                    // Integer.parseInt needs benefit to be whole-number text here, although the
                    // loop above accepted decimals through Double.parseDouble.
                    double quarterlyInterest = Integer.parseInt(benefit);
                    interestDue = totalAmount - quarterlyInterest * periodCount;
                    // Interest is the compounded total minus the plain instalments, with a floor
                    // of 5.0, and the total is rebuilt so that it includes the floor.
                    if (interestDue < 5.0) {
                        interestDue = 5.0;
                    }
                    quarterlyInterest = Integer.parseInt(benefit);
                    totalAmount = quarterlyInterest * periodCount + interestDue;
                    roundedTotal = Math.round(totalAmount);

                    // The day, month and year are read back out of the compact end date to build
                    // formattedDate.
                    dayOfMonth = Integer.parseInt(endLedger.substring(0, 2));
                    monthOfYear = Integer.parseInt(endLedger.substring(2, 4));
                    int yearValue = Integer.parseInt(endLedger.substring(4, 8));
                    parsedYear = yearValue;

                    if (dayOfMonth <= 0) {
                        if (--monthOfYear <= 0) {
                            monthOfYear = 12;
                            yearValue--;
                            parsedYear = yearValue;
                        }

                        int endDayOfMonth;
                        switch (monthOfYear) {
                            case 4:
                            case 6:
                            case 9:
                            case 11:
                                endDayOfMonth = 30;
                                break;
                            case 2:
                                endDayOfMonth = parsedYear % 4 == 0 && parsedYear % 100 != 0 || parsedYear % 400 == 0 ? 29 : 28;
                                break;
                            default:
                                endDayOfMonth = 31;
                                break;
                        }

                        lastDayOfMonth = endDayOfMonth;
                        dayOfMonth = endDayOfMonth;
                    }

                    // Pads the day and month to two digits so formattedDate is in dd-MM-yyyy form.
                    if (String.valueOf(dayOfMonth).length() > 1)
                        dayPadded = String.valueOf(dayOfMonth);
                    else
                        dayPadded = "0" + String.valueOf(dayOfMonth);
                    if (String.valueOf(monthOfYear).length() > 1)
                        monthPadded = String.valueOf(monthOfYear);
                    else
                        monthPadded = "0" + String.valueOf(monthOfYear);
                    formattedDate = String.valueOf(dayPadded + "-" + monthPadded + "-" + parsedYear);

                    boolean olderThanSixMonths;
                    // An empty plan code is replaced by "0" for the list lookup, and no rebate is
                    // given.
                    if (planCode.equals("")) {
                        planCodeValue = "0";
                        olderThanSixMonths = false;
                    } else {
                        try {
                            // The rebate applies only when the issue date is more than six months
                            // before the current moment. A parse failure counts as not older.
                            Calendar sixMonthsAgo = Calendar.getInstance();
                            Calendar igrCal = Calendar.getInstance();
                            igrCal.setTime(new SimpleDateFormat("dd-MM-yyyy").parse(issueDate));
                            sixMonthsAgo.add(Calendar.MONTH, -6);
                            olderThanSixMonths = sixMonthsAgo.after(igrCal);
                        } catch (Exception e) {
                            olderThanSixMonths = false;
                        }
                    }

                    // lastGv and lastTp are intermediate figures. Only the rebate from ledger
                    // reaches the returned row.
                    String lastGv = String.valueOf(NumberUtils.roundToTenth(interestDue));
                    String lastTp = String.valueOf(roundedTotal);
                    if (olderThanSixMonths) {
                        double totalDue;
                        // Listed plans keep the full interest and get no rebate.
                        if (NumberUtils.contains(new int[]{88, 89, 94, 104, 105, 111, 133, 150, 153, 164, 165, 177, 190, 325, 806, 822,
                                823, 825, 854, 855, 172, 173, 181, 180, 187, 188, 191, 193, 194, 194, 802, 803, 324,
                                811, 835, 849, 852, 901, 902}, Integer.parseInt(planCodeValue))) {
                            lastGv = String.valueOf(NumberUtils.roundToTenth(interestDue));
                            totalDue = roundedTotal;
                        } else {
                            String premiumText = String.valueOf(benefit);
                            String periodText = String.valueOf(periodCount);
                            String interestText = String.valueOf(interestDue);
                            try {
                                long time = new Date().getTime();
                                // The rebate is computed only while the device clock is before a
                                // fixed cut-off day. Otherwise deduction stays at the 0.0 set in
                                // the loop.
                                if (Integer.parseInt(DateFormat.format("yyyyMMdd", time).toString()) < 20221021) {
                                    double seed = NumberUtils.parseDoubleOrZero(premiumText) * NumberUtils.parseDoubleOrZero(periodText);
                                    double balanceI = NumberUtils.parseDoubleOrZero(interestText);
                                    double cap;
                                    // waiver percentage and its cap depend on the premiums due
                                    if (seed <= 100_000) {
                                        cap = 2500.0;
                                        deduction = 25.0;
                                    } else if (seed <= 300_000) {
                                        cap = 3000.0;
                                        deduction = 25.0;
                                    } else if (seed > 300_000) {
                                        deduction = 30.0;
                                        cap = 3500.0;
                                    } else {
                                        cap = 0.0;
                                    }
                                    // The rebate is a percentage of the interest, capped by tier.
                                    // For example, premiums totalling 200000 with interest 15000
                                    // give 25%, which is 3750, capped to 3000.
                                    deduction = balanceI * deduction / 100.0;
                                    if (!(deduction <= cap)) {
                                        deduction = cap;
                                    }
                                }
                                // The rebate is rounded through NumberUtils.roundToTenth and is
                                // also set when the cut-off check failed.
                                rebate = String.valueOf(NumberUtils.roundToTenth(deduction));
                            } catch (Exception ee) {
                            }
                            lastGv = String.valueOf(NumberUtils.roundToTenth(interestDue - Double.parseDouble(rebate)));
                            totalDue = roundedTotal - Double.parseDouble(rebate);
                        }
                        lastTp = String.valueOf(totalDue);
                    }
                    String[] ledger = {lastGv, lastTp, rebate};

                    // The total is the unrounded totalAmount, while the interest goes through
                    // roundToTenth.
                    return new String[]{String.valueOf(periodCount), String.valueOf(NumberUtils.roundToTenth(interestDue)), String.valueOf(totalAmount),
                            String.valueOf(formattedDate), ledger[2], "0.00"};
                }
                // This point is reached when neither the grace-period condition nor a listed plan
                // code applies, and the default row is returned.
                Log.e("822164!!!", igrLine + " -- " + deadLiner);
                return result;
            }
        }
        return result;
    }

    /**
     * Working state for buildReportRow. These fields are overwritten on each call, and their
     * values after the call reflect the last computation.
     */
    public static Date startBenefitDate;
    public static Date igrDate;
    public static Date igrGrace30;
    public static Date igrGrace15;
    public static double loanBalance;
    public static double interestDue;
    public static int totalMonths;

    /**
     * The formatted end date and its parts. parsedYear also feeds the February length.
     */
    public static String formattedDate;
    public static int dayOfMonth;
    public static int monthOfYear;
    public static int lastDayOfMonth;
    public static String dayPadded;
    public static String monthPadded;
    public static int parsedYear;
    public static int periodCount;
    public static double roundedTotal;
    public static String yearPart;
    public static String dayPart;
    public static String monthPart;
}
