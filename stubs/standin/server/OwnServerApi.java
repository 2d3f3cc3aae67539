// Stand-in, not the app's code: part of the local replacement for the app's own server and the outside sites it calls.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Locale;

/**
 * Stand-in for the app's own server (the Retrofit ApiService, base URL "ask" + "your" = /api/):
 * every endpoint the app calls, answered from the store with the envelope the callers parse,
 * {"status":"true"|"false","message":...,"data":...}. The licence server's two answers
 * (GetActivatedCustomer, GetUserInfo) always refuse.
 */
final class OwnServerApi {
    private static final DateTimeFormatter EXPIRY = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
    private static final String[] PROFILE = {"CUSTOMERID", "CLIENTNAME", "AGENTCODE", "CLIENTADDR",
            "MOBILENO", "PINCODE", "BRANCH", "DIVISION", "DEVICEID"};

    private final Store store;
    private Http h;
    private JsonObject customer;

    OwnServerApi(Store store) {
        this.store = store;
    }

    void handle(Http h) throws Exception {
        this.h = h;
        this.customer = null;
        String path = h.path;
        if (path.equals("getsv1")) {
            surrender();
            return;
        }
        if (!h.param("TokenId").equals(store.setting("server", "why"))) {
            fail("Invalid TokenId");
            return;
        }
        switch (path) {
            case "token": token(); return;
            case "GetMobile": getMobile(); return;
            case "generateCustomerID": register(); return;
            case "GetDivision": divisions(); return;
            case "GetBranchCode": branchCodes(); return;
            case "GetActivatedCustomer":
            case "GetUserInfo":
                // The licence server: no activation, no trial, whatever the request.
                reply("false", "", new JsonPrimitive("null"));
                return;
            default:
        }
        customer = authorised();
        if (customer == null) {
            JsonObject denied = new JsonObject();
            denied.addProperty("status", "false");
            denied.addProperty("message", "Authorization has been denied for this request.");
            h.text(401, "application/json", Http.GSON.toJson(denied));
            return;
        }
        switch (path) {
            case "UpdateDeviceId":
                customer.addProperty("DEVICEID", h.param("DeviceId"));
                reply("true", "updated", new JsonPrimitive(h.param("DeviceId")));
                return;
            case "updateProfile": updateProfile(); return;
            case "GetDealerCode": dealer(); return;
            case "GetServerTime": ok(LocalDate.now().format(Store.DASH)); return;
            case "GetLicServices": ok(store.list("services")); return;
            case "UpdateFCM":
                customer.addProperty("FCMTOKEN", h.param("fcmtoken"));
                customer.addProperty("FCMID", h.param("fcmid"));
                customer.addProperty("TOPIC", h.param("topic"));
                ok("updated");
                return;
            case "GetFestCategoryToday": festivals(true); return;
            case "GetFestCategory": festivals(false); return;
            case "GetFestGallery": gallery(); return;
            case "GetQuery": ok(mine("queries", "MOBILENO", Store.str(customer, "MOBILENO"))); return;
            case "Query": query(); return;
            case "GetYoutube": ok(store.list("videos")); return;
            case "getTrackPolicy": ok(mine("trackers", "Cid", Store.str(customer, "CUSTOMERID"))); return;
            case "TrackPolicy": trackPolicy(); return;
            case "GetCommissionRate": ok(store.list("commissionRates")); return;
            case "GetHigherClub": ok(store.list("higherClub")); return;
            case "GetPlanCircular": ok(store.list("circulars")); return;
            case "GetOnlineService": ok(store.list("onlineServices")); return;
            case "GetLicBranchList": licBranches(); return;
            case "GetChats": ok(chats()); return;
            case "SendChatMessage": sendChat(); return;
            case "backup": backup(); return;
            case "CheckMPin": checkMpin(); return;
            case "UpdateMpin": updateMpin(); return;
            default: h.notFound();
        }
    }

    private void reply(String status, String message, JsonElement data) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.add("data", data);
        h.json(o);
    }

    private void ok(JsonElement data) throws IOException {
        reply("true", "success", data);
    }

    private void ok(String data) throws IOException {
        ok(new JsonPrimitive(data));
    }

    private void fail(String message) throws IOException {
        reply("false", message, new JsonPrimitive("null"));
    }

    /** The customer whose bearer token came with the request, or null. */
    private JsonObject authorised() {
        String auth = h.header("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) return null;
        String mobile = store.tokenOwner(auth.substring(7));
        return mobile == null ? null : store.find("customers", "MOBILENO", mobile);
    }

    private JsonArray mine(String list, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list(list)) {
            if (Store.str(e.getAsJsonObject(), key).equals(value)) out.add(e);
        }
        return out;
    }

    private static JsonObject profile(JsonObject c) {
        JsonObject p = new JsonObject();
        for (String key : PROFILE) p.addProperty(key, Store.str(c, key));
        return p;
    }

    private void token() throws Exception {
        JsonObject c = store.find("customers", "MOBILENO", h.param("MobileNo"));
        if (c == null || !Store.str(c, "PRODUCTCODE").equals(h.param("ProductCode"))) {
            fail("Mobile number not registered");
            return;
        }
        String token = store.issueToken(h.param("MobileNo"), 24 * 60);
        JsonObject data = new JsonObject();
        data.addProperty("access_token", Crypto.encrypt(token, store.setting("server", "daddy")));
        data.addProperty("ExpiredDate", LocalDateTime.parse(store.tokenExpiry(token)).format(EXPIRY));
        ok(data);
    }

    /** The account bound to this device, else the one of this mobile number. */
    private void getMobile() throws IOException {
        JsonObject c = store.find("customers", "DEVICEID", h.param("DeviceID"));
        if (c == null) c = store.find("customers", "MOBILENO", h.param("MobileNo"));
        if (c != null && Store.str(c, "PRODUCTCODE").equals(h.param("ProductCode"))) {
            ok(profile(c));
            return;
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", "false");
        o.addProperty("message", "not found");
        o.addProperty("data", "null");
        o.addProperty("data1", c != null ? "Mobile number already exists for another product"
                : "Mobile number not registered");
        h.json(o);
    }

    private void register() throws IOException {
        if (store.find("dealers", "DEALERCODE", h.param("strDealerCode")) == null) {
            fail("Invalid Dealer code");
            return;
        }
        if (h.param("strMobile").length() != 10 || h.param("strClientName").isEmpty()) {
            fail("Name and a 10 digit mobile number are required");
            return;
        }
        if (store.find("customers", "MOBILENO", h.param("strMobile")) != null) {
            fail("Mobile number already registered");
            return;
        }
        int last = 1000;
        for (JsonElement e : store.list("customers")) {
            last = Math.max(last, Integer.parseInt(Store.str(e.getAsJsonObject(), "CUSTOMERID")));
        }
        JsonObject c = new JsonObject();
        c.addProperty("CUSTOMERID", String.valueOf(last + 1));
        c.addProperty("CLIENTNAME", h.param("strClientName"));
        c.addProperty("AGENTCODE", h.param("strAgentCode"));
        c.addProperty("CLIENTADDR", h.param("strAddress"));
        c.addProperty("MOBILENO", h.param("strMobile"));
        c.addProperty("PINCODE", h.param("strPincode"));
        c.addProperty("BRANCH", h.param("strBranch"));
        c.addProperty("DIVISION", h.param("strDivision"));
        c.addProperty("DEVICEID", h.param("strDeviceID"));
        c.addProperty("DEALERCODE", h.param("strDealerCode"));
        c.addProperty("PRODUCTCODE", h.param("strProductCode"));
        c.addProperty("REGDATE", LocalDate.now().toString());
        store.list("customers").add(c);
        ok(Store.str(c, "CUSTOMERID"));
    }

    private void divisions() throws IOException {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("divisions")) {
            JsonObject d = new JsonObject();
            d.addProperty("DIVISION", Store.str(e.getAsJsonObject(), "DIVISION"));
            out.add(d);
        }
        ok(out);
    }

    private void branchCodes() throws IOException {
        JsonObject d = store.find("divisions", "DIVISION", h.param("Division"));
        if (d == null) {
            fail("Division not found");
            return;
        }
        ok(d.getAsJsonArray("branches"));
    }

    private void updateProfile() throws IOException {
        String[][] fields = {{"CLIENTNAME", "CLIENTNAME"}, {"AGENTCODE", "AGENTCODE"}, {"DIVISION", "DIVISION"},
                {"BRANCH", "BRANCH"}, {"PINCODE", "PINCODE"}, {"CLIENTADDR", "CLIENTADDR"}};
        for (String[] f : fields) {
            if (!h.param(f[0]).isEmpty()) customer.addProperty(f[1], h.param(f[0]));
        }
        ok(profile(customer));
    }

    private void dealer() throws IOException {
        JsonObject d = store.find("dealers", "DEALERCODE", Store.str(customer, "DEALERCODE"));
        if (d == null) ok("null");
        else ok(d);
    }

    private void festivals(boolean todayOnly) throws IOException {
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("MM-dd"));
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("festivals")) {
            JsonObject f = e.getAsJsonObject();
            if (todayOnly && !Store.str(f, "Date").equals(today)) continue;
            JsonObject c = new JsonObject();
            c.addProperty("CId", Store.str(f, "CId"));
            c.addProperty("Category", Store.str(f, "Category"));
            c.addProperty("CategoryUrl", Store.str(f, "CategoryUrl"));
            out.add(c);
        }
        ok(out);
    }

    private void gallery() throws IOException {
        JsonObject f = store.find("festivals", "CId", h.param("catId"));
        JsonArray out = new JsonArray();
        if (f != null) {
            for (JsonElement e : f.getAsJsonArray("images")) {
                JsonObject image = e.getAsJsonObject().deepCopy();
                image.addProperty("CategoryId", Store.str(f, "CId"));
                out.add(image);
            }
        }
        ok(out);
    }

    private void query() throws IOException {
        if (h.param("Query").trim().isEmpty()) {
            fail("Query is empty");
            return;
        }
        String today = LocalDate.now().format(Store.DASH);
        JsonObject q = new JsonObject();
        q.addProperty("CLIENTNAME", Store.str(customer, "CLIENTNAME"));
        q.addProperty("MOBILENO", Store.str(customer, "MOBILENO"));
        q.addProperty("Query", h.param("Query"));
        q.addProperty("Qdate", today);
        q.addProperty("Response", "");
        q.addProperty("ResponseDate", "");
        // "false" while the query is open, "true" once it is answered.
        q.addProperty("Status", "false");
        q.addProperty("LastStatusUpdateDate", today);
        q.addProperty("Remark", "");
        q.addProperty("Handset", h.param("Handset") + " " + h.param("Model") + " (" + h.param("AndroidVersion") + ")");
        store.list("queries").add(q);
        ok("submitted");
    }

    /** Looks the policy up at the agent portal's data and keeps what it found as a tracker. */
    private void trackPolicy() throws IOException {
        JsonObject p = store.find("policies", "policyNo", h.param("PolicyNo").trim());
        if (p == null || !Store.sameDate(Store.str(p.getAsJsonObject("holder"), "dob"), h.param("dob"))) {
            fail("Policy not found for this Policy No. and Date of Birth");
            return;
        }
        int next = 1;
        for (JsonElement e : store.list("trackers")) {
            next = Math.max(next, e.getAsJsonObject().get("PSId").getAsInt() + 1);
        }
        String fup = Policies.payable(p) ? Policies.fup(p).format(Store.DASH) : "-";
        JsonObject t = new JsonObject();
        t.addProperty("PSId", next);
        t.addProperty("Cid", Integer.parseInt(Store.str(customer, "CUSTOMERID")));
        t.addProperty("Pid", 5);
        t.addProperty("PolicyNo", Store.str(p, "policyNo"));
        t.addProperty("dob", h.param("dob"));
        t.addProperty("PolicyData", Store.str(p.getAsJsonObject("holder"), "name") + " | Plan " + Store.str(p, "plan")
                + " | SA " + Store.str(p, "sumAssured") + " | " + Store.str(p, "status") + " | FUP " + fup);
        t.addProperty("CreateAt", LocalDateTime.now().format(EXPIRY));
        t.addProperty("Message", "Status as on " + LocalDate.now().format(Store.DASH) + ": " + Store.str(p, "status"));
        t.addProperty("status", true);
        store.list("trackers").add(t);
        ok("tracked");
    }

    private void licBranches() throws IOException {
        String[] keys = {"BranchCode", "Address", "City", "State", "Pincode", "Type"};
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("licBranches")) {
            JsonObject b = e.getAsJsonObject();
            boolean match = true;
            for (String key : keys) {
                String want = h.param(key).trim().toLowerCase(Locale.ROOT);
                if (!want.isEmpty() && !Store.str(b, key).toLowerCase(Locale.ROOT).contains(want)) match = false;
            }
            if (match) out.add(b);
        }
        ok(out);
    }

    /** The customer's chat: own messages have ToCid "", the support desk's come from FromCid "0". */
    private JsonArray chats() {
        String cid = Store.str(customer, "CUSTOMERID");
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("chats")) {
            JsonObject m = e.getAsJsonObject();
            if (Store.str(m, "FromCid").equals(cid) || Store.str(m, "ToCid").equals(cid)) out.add(m);
        }
        return out;
    }

    private void sendChat() throws IOException {
        if (h.param("message").trim().isEmpty()) {
            fail("Message is empty");
            return;
        }
        JsonObject m = new JsonObject();
        m.addProperty("LogoImg", "");
        m.addProperty("FromCid", Store.str(customer, "CUSTOMERID"));
        m.addProperty("ToCid", "");
        m.addProperty("message", h.param("message"));
        m.addProperty("CreateAt", LocalDateTime.now().format(EXPIRY));
        m.addProperty("Attachment", "");
        store.list("chats").add(m);
        ok(chats());
    }

    /** Keeps the uploaded backup (Base64 of the backup JSON) for restore at born + you + name. */
    private void backup() throws IOException {
        String name = h.param("BackupName");
        if (!name.equals(Store.str(customer, "MOBILENO") + ".txt")) {
            fail("Backup name must be the registered mobile number");
            return;
        }
        byte[] json;
        try {
            json = Base64.getMimeDecoder().decode(h.param("BackupFile"));
            JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            fail("Backup file is not valid");
            return;
        }
        store.backups.put(name, json);
        ok(name);
    }

    private JsonObject mpinRecord(String agencyCode) {
        String cid = Store.str(customer, "CUSTOMERID");
        for (JsonElement e : store.list("mpins")) {
            JsonObject m = e.getAsJsonObject();
            if (Store.str(m, "Cid").equals(cid) && Store.str(m, "AgencyCode").equals(agencyCode)) return m;
        }
        return null;
    }

    /** The MPIN details kept for the agency, returned encrypted, when the mobile and MPIN match. */
    private void checkMpin() throws Exception {
        JsonObject m = mpinRecord(h.param("AgencyCode").trim());
        if (m == null || !Store.str(m, "MobileNo").equals(h.param("Mobile")) || !Store.str(m, "MPin").equals(h.param("MPin"))) {
            fail("MPIN details not found for this agency code, mobile and MPIN");
            return;
        }
        String key = store.setting("server", "daddy");
        JsonObject data = new JsonObject();
        for (String field : new String[]{"MobileNo", "MPin", "DeviceId", "UserKey"}) {
            data.addProperty(field, Crypto.encrypt(Store.str(m, field), key));
        }
        ok(data);
    }

    private void updateMpin() throws IOException {
        String code = h.param("AgencyCode").trim();
        if (code.isEmpty() || h.param("MPIN").length() != 4) {
            fail("Agency code and a 4 digit MPIN are required");
            return;
        }
        JsonObject m = mpinRecord(code);
        if (m == null) {
            m = new JsonObject();
            m.addProperty("Cid", Store.str(customer, "CUSTOMERID"));
            m.addProperty("AgencyCode", code);
            store.list("mpins").add(m);
        }
        m.addProperty("MobileNo", h.param("Mobile"));
        m.addProperty("MPin", h.param("MPIN"));
        m.addProperty("DeviceId", h.param("DeviceId"));
        m.addProperty("UserKey", h.param("UserKey"));
        ok("updated");
    }

    /** getsv1: form field "data" and the whole reply are encrypted with the "daddy" key. */
    private void surrender() throws Exception {
        String key = store.setting("server", "daddy");
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "false");
        if (authorised() == null) {
            reply.addProperty("message", "Authorization has been denied for this request.");
        } else {
            try {
                JsonObject in = JsonParser.parseString(Crypto.decrypt(h.param("data"), key)).getAsJsonObject();
                if (!Store.str(in, "TokenId").equals(store.setting("server", "why"))) {
                    reply.addProperty("message", "Invalid TokenId");
                } else {
                    JsonArray rows = new JsonArray();
                    rows.add(Policies.surrender(in, LocalDate.now()));
                    reply.addProperty("status", "true");
                    reply.addProperty("message", "success");
                    reply.addProperty("data", Http.GSON.toJson(rows));
                }
            } catch (IllegalArgumentException e) {
                reply.addProperty("message", e.getMessage());
            } catch (Exception e) {
                reply.addProperty("message", "Invalid request");
            }
        }
        h.text(200, "text/plain", Crypto.encrypt(Http.GSON.toJson(reply), key));
    }
}
