/*
 * Unchecked exception, so a failed part creation needs no throws clause on its way up.
 */
package app.component;

/**
 * Wraps whatever StartupInitializer met while creating a part.
 */
public final class InitializationException extends RuntimeException {
    public InitializationException(Throwable cause) {
        super(cause);
    }
}
