package core;

/** A failure while syncing effect parameters; the service drops the session and rebinds later. */
public final class SyncException extends RuntimeException {
    public SyncException(String message, Throwable cause) {
        super(message, cause);
    }
}
