package app.policy.model;

/**
 * Has no constructor; fields start null and are filled by direct assignment.
 */
public class AddressRecord {

    public String line1,line2,city,pincode,state;
}
