// Stand-in, not the app's code: part of the local replacement for the app's own server and the outside sites it calls.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the bank IFSC/MICR site (the literal bankifsccode host, under /ifsc/): a bank
 * list at the root, then one page per bank, state, district and branch (names with "_" for
 * spaces), each list in a select of class "widthed" headed by its prompt option, and the
 * branch's labelled details, all from the store's bank branch list.
 */
final class BankSite {
    private final Store store;

    BankSite(Store store) {
        this.store = store;
    }

    void handle(Http h) throws IOException {
        String path = h.path.startsWith("/") ? h.path.substring(1) : h.path;
        String[] parts = path.isEmpty() ? new String[0] : path.replace('_', ' ').split("/");
        Set<String> options = new LinkedHashSet<>();
        JsonObject found = null;
        for (JsonElement e : store.list("bankBranches")) {
            JsonObject b = e.getAsJsonObject();
            String[] levels = {Store.str(b, "bank"), Store.str(b, "state"), Store.str(b, "district"), Store.str(b, "branch")};
            boolean match = parts.length <= 4;
            for (int i = 0; i < parts.length && match; i++) match = levels[i].equalsIgnoreCase(parts[i]);
            if (!match) continue;
            if (parts.length == 4) found = b;
            else options.add(levels[parts.length]);
        }
        if (parts.length == 4 && found != null) {
            details(h, found);
        } else if (parts.length < 4 && !options.isEmpty()) {
            String[] prompts = {"Select Bank Name", "State", "District", "Branch"};
            StringBuilder select = new StringBuilder("<select class=\"widthed\"><option value=\"\">" + prompts[parts.length] + "</option>");
            for (String option : options) select.append("<option>").append(option).append("</option>");
            select.append("</select>");
            page(h, parts.length == 0 ? "Bank IFSC and MICR Codes" : String.join(" / ", parts), select.toString());
        } else {
            h.notFound();
        }
    }

    private static void page(Http h, String title, String content) throws IOException {
        h.text(200, "text/html", "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                + content + "<br><br><script type=\"text/javascript\">var page = 1;</script></body></html>");
    }

    private static void details(Http h, JsonObject b) throws IOException {
        String block = "<div><b>Bank:</b>" + Store.str(b, "bank") + "<br><b>Address:</b>" + Store.str(b, "address")
                + "<br><b>State:</b>" + Store.str(b, "state") + "<br><b>District:</b>" + Store.str(b, "district")
                + "<br><b>Branch:</b>" + Store.str(b, "branch") + "<br><b>Contact:</b>" + Store.str(b, "contact")
                + "<br><b>IFSC Code:</b>" + Store.str(b, "ifsc") + " (used for RTGS, IMPS and NEFT transactions)"
                + "<br><b>Branch Code:</b>Last six characters of IFSC Code"
                + "<br><b>MICR Code:</b>" + Store.str(b, "micr") + "</div>";
        page(h, Store.str(b, "bank") + " " + Store.str(b, "branch"), block);
    }
}
