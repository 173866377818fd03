package core;

/** A failure while clearing the supplemental route; the service rebuilds the session for it. */
public final class RouteException extends RuntimeException {
    public RouteException(String message, Throwable cause) {
        super(message, cause);
    }
}
