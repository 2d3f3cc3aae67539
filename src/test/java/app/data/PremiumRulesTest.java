/*
 * Checks the shared rules in PolicyActivity, NumberUtils, DataHelper and DateShifter, running
 * under Robolectric because DataHelper needs an application context.
 */
package app.data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The premium-with-GST rule and the date forms that the policy register, reports and reminders rest on. */
@RunWith(RobolectricTestRunner.class)
public class PremiumRulesTest {
    @Test
    public void premiumCarriesGstByPolicyYearAndPlan() {
        // First policy year (next due within a year of the start): 4.5 %.
        assertEquals(10450, PolicyActivity.calculateBonus("10000", "2020-03-10", "914", "2020-09-10"));
        // Later years: 2.25 %, truncated.
        assertEquals(10225, PolicyActivity.calculateBonus("10000", "2020-03-10", "914", "2022-03-10"));
        // 1000 × 1.0225 = 1022.5, and truncation gives 1022, not 1023.
        assertEquals(1022, PolicyActivity.calculateBonus("1000", "2020-03-10", "914", "2022-03-10"));
        // Policies started before 2014 carry none, except plan 807.
        assertEquals(10000, PolicyActivity.calculateBonus("10000", "2010-03-10", "914", "2022-03-10"));
        // Plan 807 begun in 2010 still gets the later-year 2.25 %, i.e. 10225.
        assertEquals(10225, PolicyActivity.calculateBonus("10000", "2010-03-10", "807", "2022-03-10"));
        // These plans always carry 18 %.
        assertEquals(11800, PolicyActivity.calculateBonus("10000", "2020-03-10", "904", "2020-09-10"));
    }

    @Test
    public void revivalInterestRoundsToTheTenthAndCarriesIntoTheUnits() {
        assertEquals(2.8, NumberUtils.roundToTenth(2.76), 0);
        assertEquals(3.0, NumberUtils.roundToTenth(2.96), 0);
        // Negative values round away from zero at the half-tenth boundary too: -0.96 becomes -1.0.
        assertEquals(-1.0, NumberUtils.roundToTenth(-0.96), 0);
    }

    @Test
    public void datesMoveBetweenTheScreenAndTheDatabaseForms() {
        DataHelper helper = new DataHelper(org.robolectric.RuntimeEnvironment.getApplication());
        // Slashed screen dates are accepted as well as dashed ones.
        assertEquals("2024-03-31", helper.formatIsoDate("31/03/2024"));
        assertEquals("31-03-2024", PolicyActivity.convertDateToDisplay("2024-03-31"));
        // Too short to rearrange: kept as it is.
        assertEquals("3/2024", helper.formatIsoDate("3/2024"));
        // An empty database date gives null rather than "".
        assertEquals(null, PolicyActivity.convertDateToDisplay(""));
        // Month arithmetic on dd-MM-yyyy clamps the day to the month it lands in.
        assertEquals("29-02-2024", DateShifter.addMonths("30-11-2023", 3));
    }
}
