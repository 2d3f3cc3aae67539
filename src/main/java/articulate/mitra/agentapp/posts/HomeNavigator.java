/*
 * A static hook that the greetings screen calls on back; it changes no state and returns nothing.
 */
package articulate.mitra.agentapp.posts;

/**
 * Called by GreetingsHome when back is pressed, before it returns to the home screen. Nothing in
 * the app keeps navigation state for it to clear, so reset has nothing to do.
 */
public final class HomeNavigator {

    public static void reset() {
    }
}
