/*
 * Static helper with no state that swaps a URL's scheme and host for a system-property value and
 * leaves the path as given.
 */
package app.data;

/**
 * Each outside host that the code names literally is read through one setting: the system
 * property "host." + the host name (e.g. host.ebiz.licindia.in=http://127.0.0.1:8080/ebiz)
 * replaces the scheme and host of the literal URL, so a try or a test can point that host at a
 * stand-in on this machine. Without the property the literal URL is used as written.
 */
public final class OutsideHost {

    private OutsideHost() {
    }

    public static String url(String literal) {
        int start = literal.indexOf("://") + 3;
        int end = literal.indexOf('/', start);
        if (end < 0) {
            end = literal.length();
        }
        String base = System.getProperty("host." + literal.substring(start, end));
        return base == null ? literal : base + literal.substring(end);
    }
}
