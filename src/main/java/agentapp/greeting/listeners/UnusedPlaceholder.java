/*
 * Declares an empty public class with no fields or methods.
 */
package agentapp.greeting.listeners;

public class UnusedPlaceholder {
}
