/*
 * Carries one club achievement summary as seven plain string fields.
 */
package app.policy.model;

/**
 * Has no constructor; fields start null and are filled by direct assignment.
 */
public class ClubItem {

    public String achievedClub, currentLives, firstComm, fy, lapsed, renewComm, totalLives;
}
