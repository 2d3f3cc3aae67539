// Stand-in, not the app's code: part of the local replacement for the app's own server and the outside sites it calls.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.itextpdf.text.Document;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * Stand-in (not the app's code) for the files and pages of the app's own host: the config store
 * (/config/record.json), the first-run files ("me" = /files/), the content named by the store
 * ("born" + content/...), restores of uploaded backups ("born" + "you" + name) and the policy
 * tracking page ("ask" + home/trackpolicy). Pictures are plain solid placeholders; PDFs are
 * one-page documents with the file's title; the database is built from the app's schema.
 */
final class SiteFiles {
    private final Store store;

    SiteFiles(Store store) {
        this.store = store;
    }

    void handle(Http h, String site) throws Exception {
        String name = h.path.substring(h.path.lastIndexOf('/') + 1);
        switch (site) {
            case "config":
                JsonObject record = store.record(name.replace(".json", ""));
                if (record == null) h.notFound();
                else h.json(record);
                return;
            case "files":
                firstRunFile(h, name);
                return;
            case "content":
                if (!store.data().toString().contains(name + "\"")) h.notFound();
                else if (name.endsWith(".pdf")) h.reply(200, "application/pdf", pdf(title(name), "", List.of()));
                else h.reply(200, name.endsWith(".png") ? "image/png" : "image/jpeg", picture(name, 480));
                return;
            case "backups":
                byte[] backup = store.backups.get(name);
                if (backup == null) h.notFound();
                else h.reply(200, "text/plain", backup);
                return;
            case "home":
                trackPage(h);
                return;
            default:
                h.notFound();
        }
    }

    private void firstRunFile(Http h, String name) throws Exception {
        switch (name) {
            case "rytbiz_db.txt":
                h.reply(200, "application/octet-stream", database());
                return;
            case "photo.png":
            case "liclogo.jpg":
            case "header.jpg":
                h.reply(200, name.endsWith(".png") ? "image/png" : "image/jpeg", picture(name, 300));
                return;
            case "Sample.pdf":
            case "chart.pdf":
                h.reply(200, "application/pdf", pdf(title(name), "", List.of()));
                return;
            case "empty_box.json":
            case "cancel.json":
            case "collection_animation.json":
            case "done.json":
                h.text(200, "application/json", animation(name));
                return;
            case "countryname.json":
                h.json(store.list("countries"));
                return;
            default:
                h.notFound();
        }
    }

    private static String title(String fileName) {
        String base = fileName.substring(0, fileName.lastIndexOf('.')).replace('_', ' ');
        return Character.toUpperCase(base.charAt(0)) + base.substring(1);
    }

    /** A solid placeholder whose colour follows the file name, so different pictures differ. */
    static byte[] picture(String name, int size) throws IOException {
        boolean png = name.endsWith(".png");
        BufferedImage image = new BufferedImage(size, size, png ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.55f, 0.85f));
        g.fillRect(0, 0, size, size);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, png ? "png" : "jpg", out);
        return out.toByteArray();
    }

    static byte[] pdf(String title, String subtitle, List<String> lines) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Document document = new Document();
            PdfWriter.getInstance(document, out);
            document.open();
            document.add(new Paragraph(title, FontFactory.getFont(FontFactory.HELVETICA_BOLD, 18)));
            if (!subtitle.isEmpty()) document.add(new Paragraph(subtitle));
            Font font = FontFactory.getFont(FontFactory.HELVETICA, 11);
            for (String line : lines) document.add(new Paragraph(line, font));
            document.close();
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A one-layer animation: a solid disc that grows in, in a colour that follows the name. */
    private static String animation(String name) {
        Color c = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        String rgb = String.format(Locale.ROOT, "[%.3f,%.3f,%.3f,1]", c.getRed() / 255f, c.getGreen() / 255f, c.getBlue() / 255f);
        return "{\"v\":\"5.7.4\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":200,\"h\":200,\"nm\":\"" + name + "\",\"ddd\":0,"
                + "\"assets\":[],\"layers\":[{\"ddd\":0,\"ind\":1,\"ty\":4,\"nm\":\"disc\",\"sr\":1,\"ks\":{"
                + "\"o\":{\"a\":0,\"k\":100},\"r\":{\"a\":0,\"k\":0},\"p\":{\"a\":0,\"k\":[100,100,0]},"
                + "\"a\":{\"a\":0,\"k\":[0,0,0]},\"s\":{\"a\":1,\"k\":[{\"t\":0,\"s\":[20,20,100],"
                + "\"i\":{\"x\":[0.5],\"y\":[1]},\"o\":{\"x\":[0.5],\"y\":[0]}},{\"t\":30,\"s\":[100,100,100]}]}},"
                + "\"ao\":0,\"shapes\":[{\"ty\":\"gr\",\"nm\":\"g\",\"it\":[{\"ty\":\"el\",\"nm\":\"e\",\"d\":1,"
                + "\"p\":{\"a\":0,\"k\":[0,0]},\"s\":{\"a\":0,\"k\":[140,140]}},{\"ty\":\"fl\",\"nm\":\"f\","
                + "\"c\":{\"a\":0,\"k\":" + rgb + "},\"o\":{\"a\":0,\"k\":100},\"r\":1},{\"ty\":\"tr\","
                + "\"p\":{\"a\":0,\"k\":[0,0]},\"a\":{\"a\":0,\"k\":[0,0]},\"s\":{\"a\":0,\"k\":[100,100]},"
                + "\"r\":{\"a\":0,\"k\":0},\"o\":{\"a\":0,\"k\":100}}]}],\"ip\":0,\"op\":30,\"st\":0,\"bm\":0}]}";
    }

    /** The app's schema (datafile.sql of the main resources) with the rows the app only updates. */
    private static String schema() throws IOException {
        try (InputStream in = SiteFiles.class.getResourceAsStream("/datafile.sql")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        return Files.readString(Paths.get("src/main/resources/datafile.sql"), StandardCharsets.UTF_8);
    }

    /**
     * The first-run database: the schema, one empty USERDATA and Letterhead row, the fixed
     * ReminderSetting rows, and the empty LICENSE row that datafile.sql inserts (the licence is only
     * ever granted by the licence server, which refuses).
     */
    static byte[] database() throws Exception {
        Path file = Files.createTempFile("rytbiz", ".sqlite");
        try {
            Files.delete(file);
            try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + file); Statement st = db.createStatement()) {
                StringBuilder sql = new StringBuilder();
                for (String line : schema().split("\n")) {
                    int comment = line.indexOf("--");
                    sql.append(comment < 0 ? line : line.substring(0, comment)).append('\n');
                }
                for (String statement : sql.toString().split(";")) {
                    if (!statement.trim().isEmpty()) st.executeUpdate(statement);
                }
                st.executeUpdate("CREATE TABLE IF NOT EXISTS android_metadata (locale TEXT)");
                if (empty(st, "android_metadata")) st.executeUpdate("INSERT INTO android_metadata VALUES ('en_US')");
                if (empty(st, "USERDATA")) st.executeUpdate("INSERT INTO USERDATA (SRNO) VALUES (1)");
                if (empty(st, "Letterhead")) {
                    st.executeUpdate("INSERT INTO Letterhead (Name,MobileNumber,Address,EmailId,Website,Whatsapp)"
                            + " VALUES ('','','','','','')");
                }
                if (empty(st, "ReminderSetting")) {
                    Object[][] rows = {{"Premium Due", -30}, {"Premium Due", -15}, {"Premium Due", -7}, {"Premium Due", -2},
                            {"Premium Due", 0}, {"Premium Pending", 15}, {"Premium Pending", 25}, {"Premium Pending", 90},
                            {"Premium Pending", 150}, {"SB", 30}, {"SB", 90}, {"Maturity", 30}, {"Maturity", 90},
                            {"Birthday", 0}, {"Reminder", 0}};
                    for (Object[] row : rows) {
                        boolean daily = row[0].equals("Reminder");
                        st.executeUpdate("INSERT INTO ReminderSetting (REMINDERTYPE,DAYs,ISACTIVE,Extra1,Extra2,Extra3) VALUES ('"
                                + row[0] + "'," + row[1] + "," + (daily ? 0 : 1) + ",'" + (daily ? "9:0:0" : "0") + "','0','0')");
                    }
                }
            }
            return Files.readAllBytes(file);
        } finally {
            Files.deleteIfExists(file);
        }
    }

    private static boolean empty(Statement st, String table) throws Exception {
        try (ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM " + table)) {
            return rs.getInt(1) == 0;
        }
    }

    /** ask + "home/trackpolicy?id=<product>&cid=<customer>&pid=<tracking id>". */
    private void trackPage(Http h) throws IOException {
        JsonObject found = null;
        JsonArray trackers = store.list("trackers");
        for (int i = 0; i < trackers.size(); i++) {
            JsonObject t = trackers.get(i).getAsJsonObject();
            if (Store.str(t, "PSId").equals(h.param("pid")) && Store.str(t, "Cid").equals(h.param("cid"))) found = t;
        }
        if (!h.path.equals("trackpolicy") || found == null) {
            h.notFound();
            return;
        }
        StringBuilder rows = new StringBuilder();
        for (String key : new String[]{"PolicyNo", "dob", "PolicyData", "Message", "CreateAt"}) {
            rows.append("<tr><th>").append(key).append("</th><td>").append(Store.str(found, key)
                    .replace("&", "&amp;").replace("<", "&lt;")).append("</td></tr>");
        }
        h.text(200, "text/html", "<html><head><title>Policy Status</title></head><body><h3>Policy Status</h3>"
                + "<table border=\"1\">" + rows + "</table></body></html>");
    }
}
