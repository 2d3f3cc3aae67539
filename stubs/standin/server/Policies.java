// Stand-in, not the app's code: part of the local replacement for the app's own server and the outside sites it calls.
package standin.server;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in helper (not the app's code): the policy arithmetic behind the stand-in sites' replies
 * (instalment dates, dues, GST, late fee, loan interest, paid premiums, surrender values).
 */
final class Policies {
    static final double LATE_FEE_RATE = 0.095;
    static final double BONUS_PER_THOUSAND = 40;

    private Policies() {
    }

    /** Months between instalments: YLY 12, HLY 6, QLY 3, MLY 1, SGL (or unknown) 0. */
    static int months(String mode) {
        switch (mode.trim().toUpperCase(Locale.ROOT)) {
            case "YLY": case "Y": return 12;
            case "HLY": case "H": return 6;
            case "QLY": case "Q": return 3;
            case "MLY": case "M": return 1;
            default: return 0;
        }
    }

    static LocalDate doc(JsonObject p) {
        return Store.date(Store.str(p, "doc"));
    }

    static LocalDate fup(JsonObject p) {
        return Store.date(Store.str(p, "fup"));
    }

    static LocalDate maturity(JsonObject p) {
        return doc(p).plusYears((long) Store.num(p, "term"));
    }

    static LocalDate premiumEnd(JsonObject p) {
        return doc(p).plusYears((long) Store.num(p, "ppt"));
    }

    /** Unpaid instalment dates from the FUP up to {@code until}, within the paying term. */
    static List<LocalDate> dues(JsonObject p, LocalDate until) {
        List<LocalDate> dues = new ArrayList<>();
        int step = months(Store.str(p, "mode"));
        if (step == 0) return dues;
        for (LocalDate d = fup(p); !d.isAfter(until) && d.isBefore(premiumEnd(p)); d = d.plusMonths(step)) {
            dues.add(d);
        }
        return dues;
    }

    /** Paid instalment dates (before the FUP) that fall within [from, to]. */
    static List<LocalDate> paid(JsonObject p, LocalDate from, LocalDate to) {
        List<LocalDate> paid = new ArrayList<>();
        int step = months(Store.str(p, "mode"));
        LocalDate end = step == 0 ? doc(p).plusDays(1) : fup(p);
        for (LocalDate d = doc(p); d.isBefore(end); d = step == 0 ? end : d.plusMonths(step)) {
            if (!d.isBefore(from) && !d.isAfter(to)) paid.add(d);
        }
        return paid;
    }

    static double gst(JsonObject p, LocalDate due) {
        double rate = due.isBefore(doc(p).plusYears(1)) ? 0.045 : 0.0225;
        return Store.num(p, "premium") * rate;
    }

    /** Simple interest on an instalment paid after its days of grace. */
    static double lateFee(JsonObject p, LocalDate due, LocalDate today) {
        int grace = months(Store.str(p, "mode")) == 1 ? 15 : 30;
        if (!today.isAfter(due.plusDays(grace))) return 0;
        long monthsLate = Math.max(1, ChronoUnit.MONTHS.between(due, today));
        return Store.num(p, "premium") * LATE_FEE_RATE * monthsLate / 12;
    }

    /** Whether the policy still takes premiums: not closed, and its paying term not over. */
    static boolean payable(JsonObject p) {
        String status = Store.str(p, "status").toLowerCase(Locale.ROOT);
        boolean open = status.contains("force") || status.contains("lapse");
        return open && months(Store.str(p, "mode")) > 0 && fup(p).isBefore(premiumEnd(p));
    }

    static int age(String dob, LocalDate at) {
        return Period.between(Store.date(dob), at).getYears();
    }

    static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    /** Loan interest from the date it was last paid to {@code today}. */
    static double loanInterest(JsonObject loan, LocalDate today) {
        long days = ChronoUnit.DAYS.between(Store.date(Store.str(loan, "interestFrom")), today);
        return Math.max(0, days) * Store.num(loan, "amount") * Store.num(loan, "rate") / 100 / 365;
    }

    /**
     * Surrender values of one policy from the fields the app sends (planno, term, ppt, sumassured,
     * premium, mode, docdate, fupdate, status): paid-up value, vested bonus, guaranteed and
     * special surrender values, the payable value, the loan limit and the projected maturity sum.
     */
    static JsonObject surrender(JsonObject in, LocalDate today) {
        String status = Store.str(in, "status").toLowerCase(Locale.ROOT);
        if (status.contains("surrender") || status.contains("matur") || status.contains("death")) {
            throw new IllegalArgumentException("Policy is not eligible for surrender");
        }
        double sa = Store.num(in, "sumassured");
        double premium = Store.num(in, "premium");
        int term = (int) Store.num(in, "term");
        int ppt = (int) Store.num(in, "ppt");
        LocalDate doc = Store.date(Store.str(in, "docdate"));
        int step = months(Store.str(in, "mode"));
        LocalDate fup = step == 0 ? today : Store.date(Store.str(in, "fupdate"));
        long monthsPaid = ChronoUnit.MONTHS.between(doc, fup);
        double instalmentsPaid = step == 0 ? 1 : Math.floor((double) monthsPaid / step);
        double instalmentsDue = step == 0 ? 1 : ppt * 12.0 / step;
        double premiumsPaid = instalmentsPaid * premium;
        long yearsInForce = ChronoUnit.YEARS.between(doc, fup.isAfter(today) ? today : fup);
        if (step != 0 && yearsInForce < 2) {
            throw new IllegalArgumentException("Surrender value acquired only after two full years' premiums");
        }

        double paidUp = sa * Math.min(1, instalmentsPaid / instalmentsDue);
        double vestedBonus = sa / 1000 * BONUS_PER_THOUSAND * yearsInForce;
        double gsvFactor = yearsInForce < 4 ? 0.30 : yearsInForce < 8 ? 0.50 : 0.90;
        double gsv = premiumsPaid * gsvFactor + vestedBonus * 0.20;
        long yearsLeft = Math.max(0, ChronoUnit.YEARS.between(today, doc.plusYears(term)));
        double ssvFactor = 1 / Math.pow(1.055, yearsLeft);
        double ssv = (paidUp + vestedBonus) * ssvFactor;
        double payable = Math.max(gsv, ssv);

        JsonObject row = new JsonObject();
        row.addProperty("VestedBonus", money(vestedBonus));
        row.addProperty("AssumedBonus", money(BONUS_PER_THOUSAND));
        row.addProperty("SurrValueFactor", String.format(Locale.ROOT, "%.4f", ssvFactor));
        row.addProperty("PaidUpValue", money(paidUp));
        row.addProperty("SpecSurrValue", money(ssv));
        row.addProperty("GurSurValue", money(gsv));
        row.addProperty("SurrValuePayable", money(payable));
        row.addProperty("SurrLoanValue", money(payable * 0.9));
        row.addProperty("MaturedAmount", money(sa + sa / 1000 * BONUS_PER_THOUSAND * term));
        return row;
    }
}
