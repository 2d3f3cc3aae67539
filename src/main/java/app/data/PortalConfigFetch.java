/*
 * Creating this object starts the background read of the "portal" record; the constructor returns
 * before the preferences change.
 */
package app.data;

import articulate.mitra.agentapp.LogIn_new;

/**
 * The second half of the remote-config fetch started after phone sign-in: reads the "portal"
 * record of the config store (the agent portal's addresses and key) into the "data" preferences,
 * the same way as {@link ServerConfigFetch}.
 */
public class PortalConfigFetch {

    public PortalConfigFetch(LogIn_new screen) {
        ServerConfigFetch.fetch(screen.context, "portal");
    }
}
