/*
 * Holds one policy record for backup in nineteen string fields, each bound to its JSON key through
 * @SerializedName. Every value, amounts and date-like fields included, is kept as an unparsed
 * string. Records are built from eighteen positional constructor values, gathered into
 * Backuppojo's policies list, and read back through the getters.
 */
package articulate.mitra.agentapp.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class BackupPolicy {
    /**
     * Basicpremium is the one field the constructor leaves unset, so it stays null until
     * setBasicpremium is called or a JSON value fills it.
     */
    @SerializedName("Basicpremium")
    private String Basicpremium;
    @SerializedName("PersonName")
    private String PersonName;
    @SerializedName("PolicyNo")
    private String PolicyNo;
    @SerializedName("Plan")
    private String Plan;
    @SerializedName("Term")
    private String Term;
    @SerializedName("BirthDate")
    private String BirthDate;
    @SerializedName("PPT")
    private String PPT;
    @SerializedName("AgencyCode")
    private String AgencyCode;
    @SerializedName("SA")
    private String SA;
    @SerializedName("Premium")
    private String Premium;
    @SerializedName("DOC")
    private String DOC;
    @SerializedName("FUP")
    private String FUP;
    @SerializedName("MaturityDate")
    private String MaturityDate;
    @SerializedName("Mode")
    private String Mode;
    @SerializedName("Status")
    private String Status;
    @SerializedName("Primekey")
    private String Primekey;
    @SerializedName("MobileNo")
    private String MobileNo;
    @SerializedName("Address")
    private String Address;
    @SerializedName("Nominee")
    private String Nominee;

    /**
     * Arguments are positional and all of type String, so a swapped pair still compiles. Their
     * order differs from the field order: dob is the fifteenth argument and agencycode the
     * sixteenth, after mobileno, while BirthDate and AgencyCode sit near Term among the fields.
     * For example, new BackupPolicy(n, p, pl, t, pp, sa, pr, dc, fu, md, mo, st, pk, mb, "x", "y",
     * ad, nm) stores "x" in BirthDate and "y" in AgencyCode.
     */
    public BackupPolicy(String name, String policyno, String plan, String term, String ppt, String sa, String premium, String doc,
                        String fup, String maturitydate, String mode, String status,
                        String primekey, String mobileno, String dob, String agencycode, String address, String nominee) {
        PersonName = name;
        PolicyNo = policyno;
        Plan = plan;
        Term = term;
        // BirthDate takes dob, the fifteenth parameter, not the argument that follows term.
        BirthDate = dob;
        PPT = ppt;
        AgencyCode = agencycode;
        SA = sa;
        Premium = premium;
        DOC = doc;
        FUP = fup;
        MaturityDate = maturitydate;
        Mode = mode;
        Status = status;
        Primekey = primekey;
        MobileNo = mobileno;
        Address = address;
        Nominee = nominee;
    }

    public String getAddress() {
        return Address;
    }

    public String getAgencyCode() {
        return AgencyCode;
    }

    /**
     * Returns null unless setBasicpremium or deserialization supplied a value, since no
     * constructor argument feeds this field.
     */
    public String getBasicpremium() {
        return Basicpremium;
    }

    public String getBirthDate() {
        return BirthDate;
    }

    public String getDOC() {
        return DOC;
    }

    public String getFUP() {
        return FUP;
    }

    public String getMaturityDate() {
        return MaturityDate;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public String getMode() {
        return Mode;
    }

    public String getNominee() {
        return Nominee;
    }

    public String getPPT() {
        return PPT;
    }

    public String getPersonName() {
        return PersonName;
    }

    public String getPlan() {
        return Plan;
    }

    public String getPolicyNo() {
        return PolicyNo;
    }

    public String getPremium() {
        return Premium;
    }

    public String getPrimekey() {
        return Primekey;
    }

    public String getSA() {
        return SA;
    }

    public String getStatus() {
        return Status;
    }

    public String getTerm() {
        return Term;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public void setAgencyCode(String AgencyCode) {
        this.AgencyCode = AgencyCode;
    }

    public void setBasicpremium(String Basicpremium) {
        this.Basicpremium = Basicpremium;
    }

    public void setBirthDate(String BirthDate) {
        this.BirthDate = BirthDate;
    }

    public void setDOC(String DOC) {
        this.DOC = DOC;
    }

    public void setFUP(String FUP) {
        this.FUP = FUP;
    }

    public void setMaturityDate(String MaturityDate) {
        this.MaturityDate = MaturityDate;
    }

    public void setMobileNo(String MobileNo) {
        this.MobileNo = MobileNo;
    }

    public void setMode(String Mode) {
        this.Mode = Mode;
    }

    public void setNominee(String Nominee) {
        this.Nominee = Nominee;
    }

    public void setPPT(String PPT) {
        this.PPT = PPT;
    }

    public void setPersonName(String PersonName) {
        this.PersonName = PersonName;
    }

    public void setPlan(String Plan) {
        this.Plan = Plan;
    }

    public void setPolicyNo(String PolicyNo) {
        this.PolicyNo = PolicyNo;
    }

    public void setPremium(String Premium) {
        this.Premium = Premium;
    }

    public void setPrimekey(String Primekey) {
        this.Primekey = Primekey;
    }

    public void setSA(String SA) {
        this.SA = SA;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public void setTerm(String Term) {
        this.Term = Term;
    }
}
