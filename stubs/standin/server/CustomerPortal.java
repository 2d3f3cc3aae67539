// Stand-in, not the app's code: part of the local replacement for the app's own server and the outside sites it calls.
package standin.server;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.util.Locale;

/**
 * Stand-in for the insurer's customer portal (the literal customer portal host, under
 * /onlinelic/): the four-step contact update of a policyholder and the portal password's change
 * and reset, as HTML pages with the wording the app looks for. A session is the JSESSIONID cookie
 * set by each "begin" page; the portal users are the store's agents (user id = agency code).
 */
final class CustomerPortal {
    private static final String CONTACT = "LICEPS/portlets/visitor/updateContact/";
    private static final String UTIL = "LICEPS/portlets/util/";

    private final Store store;
    private Http h;

    CustomerPortal(Store store) {
        this.store = store;
    }

    void handle(Http h) throws IOException {
        this.h = h;
        switch (h.path) {
            case CONTACT + "UpdateContactController.jpf":
            case CONTACT + "begin.do":
                newSession();
                page("Update Your Contact Details", "<form action=\"getNoOfPolsInput.do\" method=\"post\">"
                        + "Name <input name=\"{actionForm.custName}\"> Date of Birth <input name=\"{actionForm.dateOfBirth}\">"
                        + " Mobile <input name=\"{actionForm.mobileNo}\"> Email <input name=\"{actionForm.emailId}\"></form>");
                return;
            case CONTACT + "getNoOfPolsInput.do": contactDetails(); return;
            case CONTACT + "getUpdateContactData.do": contactPolicy(); return;
            case CONTACT + "confirmContactDetails.do": contactConfirm(); return;
            case UTIL + "resetPassword/begin.do":
                newSession();
                page("Change Password", "<form action=\"resetPassword.do\" method=\"post\"></form>");
                return;
            case UTIL + "resetPassword/resetPassword.do": changePassword(); return;
            case UTIL + "forgotPassword/begin.do":
                newSession();
                page("Forgot Password", "<form action=\"forgotPassword.do\" method=\"post\"></form>");
                return;
            case UTIL + "forgotPassword/forgotPassword.do": forgotPassword(); return;
            default: h.notFound();
        }
    }

    private void page(String title, String content) throws IOException {
        h.text(200, "text/html", "<html><head><title>" + title + "</title></head><body><h3>" + title + "</h3>"
                + content + "</body></html>");
    }

    private void newSession() {
        String id = Crypto.token(16).toUpperCase(Locale.ROOT);
        store.sessions.put(id, new JsonObject());
        h.exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/");
    }

    private JsonObject session() {
        String id = h.cookie("JSESSIONID");
        return id == null ? null : store.sessions.get(id);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private void contactDetails() throws IOException {
        JsonObject session = session();
        String name = h.param("{actionForm.custName}").trim();
        String dob = h.param("{actionForm.dateOfBirth}").trim();
        String mobile = h.param("{actionForm.mobileNo}").trim();
        String email = h.param("{actionForm.emailId}").trim();
        boolean dobValid;
        try {
            Store.date(dob);
            dobValid = true;
        } catch (Exception e) {
            dobValid = false;
        }
        if (session == null) {
            page("Session Expired", "Your session has expired. Kindly start again.");
        } else if (name.isEmpty() || !dobValid || !mobile.matches("[6-9][0-9]{9}") || !email.contains("@")) {
            page("Update Your Contact Details", "Kindly enter a valid name, date of birth, mobile number and email id.");
        } else {
            session.addProperty("name", name);
            session.addProperty("dob", dob);
            session.addProperty("mobile", mobile);
            session.addProperty("email", email);
            page("Policy Details", "Enter the Policy Numbers: <form action=\"getUpdateContactData.do\" method=\"post\">"
                    + "<input name=\"{actionForm.policyNo}\"></form>");
        }
    }

    private void contactPolicy() throws IOException {
        JsonObject session = session();
        JsonObject p = store.find("policies", "policyNo", h.param("{actionForm.policyNo}").trim());
        JsonObject holder = p == null ? null : p.getAsJsonObject("holder");
        if (session == null || !session.has("name")) {
            page("Session Expired", "Your session has expired. Kindly start again.");
        } else if (holder == null || !Store.str(holder, "name").equalsIgnoreCase(Store.str(session, "name"))
                || !Store.sameDate(Store.str(holder, "dob"), Store.str(session, "dob"))) {
            page("Policy Details", "The policy number does not match the name and date of birth entered.");
        } else {
            session.addProperty("policyNo", Store.str(p, "policyNo"));
            page("Confirm Contact Details", "<table border=\"1\"><tr><th>Policy No</th><th>Name</th><th>Request-Status</th></tr>"
                    + "<tr><td>" + Store.str(p, "policyNo") + "</td><td>" + escape(Store.str(holder, "name"))
                    + "</td><td>Request will be generated</td></tr></table>"
                    + "<p>New mobile: " + Store.str(session, "mobile") + ", new email: " + escape(Store.str(session, "email"))
                    + "</p><p>Kindly note that request will be generated only for policies showing Request-Status"
                    + " as Request will be generated.</p>");
        }
    }

    private void contactConfirm() throws IOException {
        JsonObject session = session();
        JsonObject p = session == null || !session.has("policyNo") ? null
                : store.find("policies", "policyNo", Store.str(session, "policyNo"));
        if (p == null) {
            page("Session Expired", "Your session has expired. Kindly start again.");
            return;
        }
        JsonObject holder = p.getAsJsonObject("holder");
        holder.addProperty("mobile", Store.str(session, "mobile"));
        holder.addProperty("email", Store.str(session, "email"));
        String request = "CU" + LocalDate.now().getYear() + Crypto.digits(6);
        session.remove("policyNo");
        page("Contact Details Updated", "Your request " + request + " for updation of contact details of policy "
                + Store.str(p, "policyNo") + " has been registered. Mobile: " + Store.str(holder, "mobile")
                + ", Email: " + escape(Store.str(holder, "email")) + ".");
    }

    private void changePassword() throws IOException {
        JsonObject a = store.find("agents", "code", h.param("{actionForm.userId}").trim());
        String current = h.param("{actionForm.currentPassword}");
        String next = h.param("{actionForm.newPassword}");
        if (session() == null) {
            page("Session Expired", "Your session has expired. Kindly start again.");
        } else if (a == null || !Store.str(a, "password").equals(current)) {
            page("Change Password", "User Id or current password entered by you is incorrect.");
        } else if (next.length() < 6 || !next.equals(h.param("{actionForm.confirmPassword}"))) {
            page("Change Password", "New password and confirm password must match and have at least 6 characters.");
        } else {
            a.addProperty("password", next);
            page("Change Password", "Your password has been changed successfully.");
        }
    }

    private void forgotPassword() throws IOException {
        JsonObject a = store.find("agents", "code", h.param("{actionForm.userId}").trim());
        if (session() == null) {
            page("Session Expired", "Your session has expired. Kindly start again.");
        } else if (a == null || !Store.str(a, "email").equalsIgnoreCase(h.param("{actionForm.emailId}").trim())) {
            page("Forgot Password", "Email Id entered by you does match with our records. Try again with registered"
                    + " email id. If you dont have any email id registered with us kindly visit branch.");
        } else {
            a.addProperty("password", "Lic@" + Crypto.digits(6));
            page("Forgot Password", "Your password has been reset successfully and send to your registered email address.");
        }
    }
}
