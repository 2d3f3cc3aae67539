// Stand-in, not the app's code: part of the local replacement for the app's own server and the outside sites it calls.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the insurer's agent portal (the literal ebiz host and the portal URLs of the config
 * record, under /ebiz/): agent login by password, DOB + OTP and MPIN, policy inquiry, claims, club
 * membership, direct premium and loan payment quotes, and premium-paid certificates, computed
 * from the agents and policies of the store. Bodies sent with "accept-encryption: EDB" are EDB
 * coded both ways, except the MPIN login, whose caller posts and reads plain JSON.
 */
final class AgentPortal {
    private static final String API = "intellect-platform-services/v1.0/";
    private static final int TOKEN_MINUTES = 30;

    private final Store store;
    private Http h;
    private boolean edb;

    AgentPortal(Store store) {
        this.store = store;
    }

    void handle(Http h) throws Exception {
        this.h = h;
        String path = h.path;
        edb = "EDB".equalsIgnoreCase(h.header("accept-encryption")) && !path.endsWith("mpin/loginmpin");
        if (path.equals(API + "mpin/loginmpin")) mpinLogin();
        else if (path.equals(API + "login")) passwordLogin();
        else if (path.equals(API + "login/otp")) otpRequest();
        else if (path.equals(API + "otp/validate")) otpValidate();
        else if (path.equals(API + "token/check")) tokenCheck();
        else if (path.equals("BFFService/tibco/policyInquiry")) policyInquiry();
        else if (path.equals("BFFService/tibco/claimHistory")) claimHistory();
        else if (path.equals("AgentBFFService/agents/agent/clubmembership")) clubMembership();
        else if (path.equals("AgentBFFService/agents/agent/policies")) agentPolicies();
        else if (path.startsWith("D2CPaymentService/payment/")) payment(path.substring(26));
        else if (path.startsWith("AgentBFFService/certificate/check/")) certificateCheck(path.substring(34).split("/"));
        else if (path.startsWith("AgentBFFService/certificate/generate/")) certificateGenerate(path.substring(37));
        else if (path.startsWith("AgentBFFService/certificate/download/")) certificateDownload(path.substring(37));
        else h.notFound();
    }

    private void send(JsonObject reply) throws IOException {
        String json = Http.GSON.toJson(reply);
        h.text(200, "application/json", edb ? Crypto.edbEncode(json) : json);
    }

    private void failure(String message, String code) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("status", "FAILURE");
        if (code != null) o.addProperty("errorCode", code);
        o.addProperty("message", message);
        send(o);
    }

    private JsonObject body() {
        return JsonParser.parseString(Crypto.edbDecode(h.body)).getAsJsonObject();
    }

    private String rsa(JsonObject o, String key) {
        try {
            return Crypto.rsaDecrypt(Store.str(o, key), store.privateKey());
        } catch (Exception e) {
            return "";
        }
    }

    /** The agent of the request's portal token, or null after sending the portal's refusal. */
    private JsonObject agentOfToken() throws IOException {
        String owner = store.tokenOwner(h.header("Authorization"));
        JsonObject agent = owner != null && owner.startsWith("agent:")
                ? store.find("agents", "code", owner.substring(6)) : null;
        if (agent == null) failure("Invalid Authorization Token", null);
        return agent;
    }

    private String issueToken(JsonObject agent) {
        return store.issueToken("agent:" + Store.str(agent, "code"), TOKEN_MINUTES);
    }

    private static String masked(String mobile) {
        return mobile.length() > 4 ? "XXXXXX" + mobile.substring(mobile.length() - 4) : mobile;
    }

    private void mpinLogin() throws IOException {
        JsonObject in = body();
        for (JsonElement e : store.list("agents")) {
            JsonObject a = e.getAsJsonObject();
            if (Store.str(a, "mobile").equals(rsa(in, "mobileNumber")) && Store.str(a, "mpin").equals(rsa(in, "mpin"))
                    && Store.str(a, "deviceId").equals(rsa(in, "deviceId"))
                    && Store.str(a, "userKey").equals(rsa(in, "userKey")) && !Store.flag(a, "disabled")) {
                JsonObject o = new JsonObject();
                o.addProperty("status", "RESULT_SUCCESS");
                o.addProperty("token", issueToken(a));
                send(o);
                return;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", "RESULT_FAILURE");
        o.addProperty("message", "Invalid MPIN details");
        send(o);
    }

    /** Checks the user id (and the account lock); null after sending the refusal. */
    private JsonObject agentOfUserId(JsonObject in) throws IOException {
        JsonObject a = store.find("agents", "code", Store.str(in, "userId").trim());
        if (a == null) failure("Invalid UserId", "30505");
        else if (Store.flag(a, "disabled")) failure("UserID Disabled", "30501");
        return a == null || Store.flag(a, "disabled") ? null : a;
    }

    private String otpReference(JsonObject agent) {
        String reference = Crypto.token(8);
        store.otpReferences.put(reference, Store.str(agent, "code"));
        return reference;
    }

    private void passwordLogin() throws IOException {
        JsonObject in = body();
        JsonObject a = agentOfUserId(in);
        if (a == null) return;
        if (!Store.str(a, "password").equals(rsa(in, "password"))) {
            failure("The entered Password is invalid", "30502");
        } else if (!Store.sameDate(Store.str(a, "dob"), Store.str(in, "dob"))) {
            failure("Invalid Date Of Birth", "30503");
        } else {
            JsonObject o = new JsonObject();
            o.addProperty("idamId", Store.str(a, "idamId"));
            o.addProperty("otpReference", otpReference(a));
            o.addProperty("name", Store.str(a, "name"));
            o.addProperty("mobileNo", masked(Store.str(a, "mobile")));
            send(o);
        }
    }

    private void otpRequest() throws IOException {
        JsonObject in = body();
        JsonObject a = agentOfUserId(in);
        if (a == null) return;
        if (!Store.sameDate(Store.str(a, "dob"), Store.str(in, "dob"))) {
            failure("Invalid Date Of Birth", "30503");
            return;
        }
        JsonObject o = new JsonObject();
        o.addProperty("idamId", Store.str(a, "idamId"));
        o.addProperty("mobileOTPReference", otpReference(a));
        o.addProperty("emailId", Store.str(a, "email"));
        o.addProperty("mobileNo", masked(Store.str(a, "mobile")));
        o.addProperty("custName", Store.str(a, "name"));
        send(o);
    }

    /** The OTP "sent" to the agent is the agent's otp in the store; a reference is used once. */
    private void otpValidate() throws IOException {
        JsonObject in = body();
        String code = store.otpReferences.get(Store.str(in, "otpReference"));
        JsonObject a = code == null ? null : store.find("agents", "code", code);
        if (a == null || !Store.str(a, "idamId").equals(Store.str(in, "idamId"))
                || !Store.str(a, "otp").equals(Store.str(in, "otp"))) {
            failure("Invalid OTP", null);
            return;
        }
        store.otpReferences.remove(Store.str(in, "otpReference"));
        JsonObject o = new JsonObject();
        o.addProperty("accesstoken", issueToken(a));
        o.addProperty("status", "200");
        send(o);
    }

    private void tokenCheck() throws IOException {
        JsonObject a = agentOfToken();
        if (a == null) return;
        if (!Store.sameDate(Store.str(a, "dob"), rsa(body(), "password"))) {
            failure("Invalid Authorization Token", null);
            return;
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", "200");
        o.addProperty("message", "Authentication Suceess");
        send(o);
    }

    /** A policy of the token's agent, or null after sending "No Data Found". */
    private JsonObject policyOf(JsonObject agent, String policyNo) throws IOException {
        JsonObject p = store.find("policies", "policyNo", policyNo.trim());
        if (p == null || !Store.str(p, "agent").equals(Store.str(agent, "code"))) {
            failure("No Data Found", null);
            return null;
        }
        return p;
    }

    private static String slash(LocalDate d) {
        return d.format(Store.SLASH);
    }

    /** The policy as the portal's inquiry shows it (dates dd/MM/yyyy, amounts with decimals). */
    private JsonObject inquiry(JsonObject p) {
        JsonObject holder = p.getAsJsonObject("holder");
        LocalDate today = LocalDate.now();
        int step = Policies.months(Store.str(p, "mode"));
        LocalDate lastPaid = step == 0 ? Policies.doc(p) : Policies.fup(p).minusMonths(step);
        JsonObject o = new JsonObject();
        o.addProperty("status", "200");
        JsonObject address = new JsonObject();
        for (String key : new String[]{"address1", "address2", "address3", "pin"}) {
            address.addProperty(key, Store.str(holder, key));
        }
        o.add("address", address);
        JsonObject policy = new JsonObject();
        policy.addProperty("policyNumber", Store.str(p, "policyNo"));
        policy.addProperty("commenceDate", slash(Policies.doc(p)));
        policy.addProperty("firstUnpaidPremiumDate", slash(Policies.fup(p)));
        policy.addProperty("dateOfMaturity", slash(Policies.maturity(p)));
        policy.addProperty("mode", step + ".00");
        policy.addProperty("premiumPayingTerm", Store.str(p, "ppt"));
        policy.addProperty("nameOfAssured", Store.str(holder, "name"));
        policy.addProperty("plan", Store.str(p, "plan"));
        policy.addProperty("premium", Policies.money(Store.num(p, "premium")));
        policy.addProperty("sumAssured", Policies.money(Store.num(p, "sumAssured")));
        policy.addProperty("statusShortDesc", Store.str(p, "status"));
        policy.addProperty("policyTerm", Store.str(p, "term"));
        policy.addProperty("age", String.valueOf(Policies.age(Store.str(holder, "dob"), today)));
        policy.addProperty("ageAtEntry", Policies.age(Store.str(holder, "dob"), Policies.doc(p)));
        policy.addProperty("planName", Store.str(p, "planName"));
        policy.addProperty("dateOfLastPayment", slash(lastPaid));
        policy.addProperty("lastAccountDate", slash(lastPaid));
        policy.addProperty("nachStatus", Store.flag(p, "nach") ? "Y" : "N");
        o.add("policy", policy);
        JsonObject agent = new JsonObject();
        agent.addProperty("agencyCode", Store.str(p, "agent"));
        agent.addProperty("agentName", Store.str(store.find("agents", "code", Store.str(p, "agent")), "name"));
        o.add("agent", agent);
        JsonObject branch = new JsonObject();
        branch.addProperty("branchCode", Store.str(p, "branchCode"));
        branch.addProperty("branchName", Store.str(p, "branchName"));
        o.add("branch", branch);
        JsonObject person = new JsonObject();
        person.addProperty("birthDate", slash(Store.date(Store.str(holder, "dob"))));
        person.addProperty("age", String.valueOf(Policies.age(Store.str(holder, "dob"), today)));
        o.add("person", person);
        JsonArray nominees = new JsonArray();
        JsonObject nominee = p.getAsJsonObject("nominee");
        if (nominee != null) {
            JsonObject n = new JsonObject();
            n.addProperty("nomineeName", Store.str(nominee, "name"));
            n.addProperty("nomineeRelation", Store.str(nominee, "relation"));
            nominees.add(n);
        }
        o.add("nominees", nominees);
        return o;
    }

    private void policyInquiry() throws IOException {
        JsonObject a = agentOfToken();
        if (a == null) return;
        String policyNo;
        try {
            policyNo = new String(Base64.getDecoder().decode(h.param("policyNo").replace(' ', '+')), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            policyNo = "";
        }
        JsonObject p = policyOf(a, policyNo);
        if (p != null) send(inquiry(p));
    }

    private void agentPolicies() throws IOException {
        JsonObject a = agentOfToken();
        if (a == null) return;
        JsonArray list = new JsonArray();
        for (JsonElement e : store.list("policies")) {
            if (Store.str(e.getAsJsonObject(), "agent").equals(Store.str(a, "code"))) list.add(inquiry(e.getAsJsonObject()));
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", "200");
        o.add("policies", list);
        send(o);
    }

    private static String padded(double amount) {
        return String.format(Locale.ROOT, "%012.2f", amount);
    }

    private void claimHistory() throws IOException {
        JsonObject a = agentOfToken();
        if (a == null) return;
        JsonObject p = policyOf(a, h.param("policyNo"));
        if (p == null) return;
        JsonArray claims = new JsonArray();
        if (p.has("claims")) {
            for (JsonElement e : p.getAsJsonArray("claims")) {
                JsonObject c = e.getAsJsonObject();
                LocalDate due = Store.date(Store.str(c, "due"));
                double amount = Store.num(c, "amount");
                double deduction = Store.num(c, "deduction");
                JsonObject o = new JsonObject();
                o.addProperty("claimPolicyNo", Store.str(p, "policyNo"));
                o.addProperty("amount", padded(amount));
                o.addProperty("claimType", Store.str(c, "type"));
                o.addProperty("paidDate", slash(Store.date(Store.str(c, "paid"))));
                o.addProperty("claimDueMth", String.format("%02d", due.getMonthValue()));
                o.addProperty("claimDueYr", String.valueOf(due.getYear()));
                o.addProperty("claimServBranch", Store.str(p, "branchCode"));
                o.addProperty("claimPayeeBranch", Store.str(c, "payeeBranch"));
                o.addProperty("chqNo", Store.str(c, "chqNo"));
                o.addProperty("claimChqDate", slash(Store.date(Store.str(c, "paid"))));
                o.addProperty("claimPayAmt", padded(amount));
                o.addProperty("claimDedAmt", padded(deduction));
                o.addProperty("claimNetAmt", padded(amount - deduction));
                o.addProperty("claimNEFTStat", Store.flag(c, "neft") ? "01" : "00");
                claims.add(o);
            }
        }
        if (claims.isEmpty()) {
            // A policy with no claims is not found: the reply carries no 200.
            failure("No Data Found", null);
            return;
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", "200");
        o.add("claimsList", claims);
        o.addProperty("lastUpdateDate", slash(LocalDate.now()));
        send(o);
    }

    private void clubMembership() throws IOException {
        JsonObject a = agentOfToken();
        if (a == null) return;
        JsonObject o = new JsonObject();
        o.addProperty("status", "200");
        o.add("agentClubMemberShip", a.has("club") ? a.getAsJsonArray("club") : new JsonArray());
        send(o);
    }

    /** Direct pay quotes: premium (due or advance), loan repayment and loan interest. */
    private void payment(String kind) throws IOException {
        JsonObject form = body().getAsJsonObject("policyForm");
        JsonObject p = form == null ? null : store.find("policies", "policyNo", Store.str(form, "policyNumber").trim());
        if (p == null) {
            failure("No Data Found For Portfolios", null);
            return;
        }
        if (!Store.sameDate(Store.str(p.getAsJsonObject("holder"), "dob"), Store.str(form, "dob"))) {
            failure("Invalid Date Of Birth", null);
            return;
        }
        double premium;
        try {
            premium = Double.parseDouble(Store.str(form, "premium").trim());
        } catch (NumberFormatException e) {
            premium = -1;
        }
        if (Math.abs(premium - Store.num(p, "premium")) >= 1) {
            failure("No Data Found For Portfolios", null);
            return;
        }
        String method = Store.str(form, "paymentMethod");
        if (kind.equals("premium") && (method.equals("PREMIUM") || method.equals("PREMIUMADVANCE"))) {
            premium(p, method.equals("PREMIUMADVANCE"));
        } else if (kind.equals("loanRepayment") || kind.equals("loanInterest")) {
            loan(p, kind.equals("loanInterest"));
        } else {
            failure("Invalid payment method", null);
        }
    }

    private void premium(JsonObject p, boolean advance) throws IOException {
        LocalDate today = LocalDate.now();
        if (!Policies.payable(p)) {
            failure("Policy not eligible for Payment", null);
            return;
        }
        List<LocalDate> dues = Policies.dues(p, today);
        if (!dues.isEmpty() && ChronoUnit.YEARS.between(dues.get(0), today) >= 5) {
            failure("Policy not eligible for Spot Revival Payment", null);
            return;
        }
        if (advance) {
            if (!dues.isEmpty() || Policies.fup(p).isAfter(today.plusDays(90))) {
                failure("Direct pay Renewal tab not allowed advance payment", null);
                return;
            }
            dues = new ArrayList<>();
            dues.add(Policies.fup(p));
        } else if (dues.isEmpty()) {
            failure("No premium due as on date", null);
            return;
        }
        double gst = 0, lateFee = 0;
        for (LocalDate due : dues) {
            gst += Policies.gst(p, due);
            lateFee += Policies.lateFee(p, due, today);
        }
        // GST goes apart, as serviceTax: the total is the instalments and the late fee.
        double total = dues.size() * Store.num(p, "premium") + lateFee;
        JsonObject holder = p.getAsJsonObject("holder");
        int step = Policies.months(Store.str(p, "mode"));
        JsonObject policy = new JsonObject();
        policy.addProperty("nameOfAssured", Store.str(holder, "name"));
        policy.addProperty("commenceDate", Policies.doc(p).toString());
        policy.addProperty("planName", Store.str(p, "planName"));
        policy.addProperty("mode", step + ".00");
        policy.addProperty("plan", Store.str(p, "plan"));
        policy.addProperty("policyNumber", Store.str(p, "policyNo"));
        policy.addProperty("dob", Store.date(Store.str(holder, "dob")).toString());
        policy.addProperty("premium", Policies.money(Store.num(p, "premium")));
        policy.addProperty("sumAssured", Policies.money(Store.num(p, "sumAssured")));
        policy.addProperty("policyStatus", Store.str(p, "status").toLowerCase(Locale.ROOT).contains("lapse") ? "LA" : "IF");
        policy.addProperty("premiumPayingTerm", Store.str(p, "ppt") + ".00");
        policy.addProperty("serviceBranch", Store.str(p, "branchCode") + " - " + Store.str(p, "branchName"));
        policy.addProperty("statusShortDesc", Store.str(p, "status"));
        policy.addProperty("age", String.valueOf(Policies.age(Store.str(holder, "dob"), today)));
        policy.addProperty("firstUnpaidPremiumDate", Policies.fup(p).toString());
        policy.addProperty("policyTerm", Store.str(p, "term") + ".00");
        policy.addProperty("lastAccountDate", Policies.fup(p).minusMonths(step).toString());
        policy.addProperty("dateOfMaturity", Policies.maturity(p).toString());
        policy.addProperty("agencyCode", Store.str(p, "agent"));
        policy.addProperty("serviceTax", Policies.money(gst));
        policy.addProperty("lateFee", Policies.money(lateFee));
        policy.addProperty("lateFeeWaiver", "0.00");
        policy.addProperty("totalAmt", Policies.money(total));
        policy.addProperty("noOfDues", dues.size());
        JsonObject o = new JsonObject();
        o.addProperty("status", "Success");
        o.addProperty("statusCode", "200");
        o.add("policy", policy);
        send(o);
    }

    private void loan(JsonObject p, boolean interestOnly) throws IOException {
        JsonObject loan = p.getAsJsonObject("loan");
        if (loan == null || Store.num(loan, "amount") <= 0) {
            failure("Loan Outstanding is Zero", null);
            return;
        }
        LocalDate today = LocalDate.now();
        double interest = Policies.loanInterest(loan, today);
        JsonObject l = new JsonObject();
        l.addProperty("nameOfAssured", Store.str(p.getAsJsonObject("holder"), "name"));
        l.addProperty("dateOfLoan", slash(Store.date(Store.str(loan, "date"))));
        l.addProperty("loanOutstanding", Policies.money(Store.num(loan, "amount")));
        l.addProperty("loanInterestDueTo", today.toString());
        l.addProperty("loanInterest", Policies.money(interest));
        l.addProperty("loanInterestDueFrom", Store.date(Store.str(loan, "interestFrom")).toString());
        if (!interestOnly) l.addProperty("totalAmountPayable", Policies.money(Store.num(loan, "amount") + interest));
        l.addProperty("servicingBranch", Store.str(p, "branchCode") + " - " + Store.str(p, "branchName"));
        l.addProperty("planNumber", Store.str(p, "plan"));
        l.addProperty("planTerm", Store.str(p, "term"));
        JsonObject o = new JsonObject();
        o.addProperty("status", "Success");
        o.addProperty("statusCode", "200");
        if (interestOnly) {
            o.addProperty("commenceDate", Policies.doc(p).toString());
            o.add("loanInfo", l);
        } else {
            o.add("loanParticulars", l);
        }
        send(o);
    }

    /** kaga + FY/policy/agent: whether the agent's policy can have a certificate. */
    private void certificateCheck(String[] parts) throws IOException {
        JsonObject a = agentOfToken();
        if (a == null) return;
        if (parts.length < 3 || !parts[2].trim().equals(Store.str(a, "code"))) {
            failure("No Data Found", null);
            return;
        }
        JsonObject p = policyOf(a, parts[1]);
        if (p == null) return;
        JsonObject o = new JsonObject();
        o.addProperty("status", "200");
        o.addProperty("policyNumber", Store.str(p, "policyNo"));
        o.addProperty("nameOfAssured", Store.str(p.getAsJsonObject("holder"), "name"));
        o.addProperty("financialYear", parts[0]);
        send(o);
    }

    /** jupiter + FY: a premium-paid certificate of the listed policies for April-March of the FY. */
    private void certificateGenerate(String financialYear) throws Exception {
        JsonObject a = agentOfToken();
        if (a == null) return;
        String body = Crypto.edbDecode(h.body);
        if (body.isEmpty() || financialYear.length() < 4) {
            failure("No policies in the request", null);
            return;
        }
        int year = Integer.parseInt(financialYear.substring(0, 4));
        LocalDate from = LocalDate.of(year, 4, 1), to = LocalDate.of(year + 1, 3, 31);
        List<String> lines = new ArrayList<>();
        double total = 0;
        for (JsonElement e : JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("policies")) {
            JsonObject p = store.find("policies", "policyNo", rsa(e.getAsJsonObject(), "policyNumber"));
            if (p == null || !Store.str(p, "agent").equals(Store.str(a, "code"))) continue;
            List<LocalDate> paid = Policies.paid(p, from, to);
            double amount = paid.size() * Store.num(p, "premium");
            for (LocalDate d : paid) amount += Policies.gst(p, d);
            if (paid.isEmpty()) continue;
            total += amount;
            lines.add("Policy " + Store.str(p, "policyNo") + "  " + Store.str(p.getAsJsonObject("holder"), "name")
                    + "  Plan " + Store.str(p, "plan") + "  Instalments " + paid.size() + "  Amount Rs. " + Policies.money(amount));
        }
        if (lines.isEmpty()) {
            failure("No premium received in the financial year", null);
            return;
        }
        lines.add("Total premium received: Rs. " + Policies.money(total));
        String key = Crypto.token(12);
        store.certificates.put(key, SiteFiles.pdf("Premium Paid Certificate " + financialYear,
                "Agency code " + Store.str(a, "code") + " (" + Store.str(a, "name") + ")", lines));
        JsonObject o = new JsonObject();
        o.addProperty("status", "200");
        o.addProperty("fileKey", key);
        send(o);
    }

    private void certificateDownload(String name) throws IOException {
        byte[] pdf = store.certificates.get(name.replace(".pdf", ""));
        if (pdf == null) h.notFound();
        else h.reply(200, "application/pdf", pdf);
    }
}
