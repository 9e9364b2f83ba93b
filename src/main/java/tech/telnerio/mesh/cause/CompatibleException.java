package tech.telnerio.mesh.cause;

/**
 * Carries a checked exception through code that may only throw unchecked ones.
 */
public class CompatibleException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public CompatibleException(Throwable cause) {
        // The message becomes the cause's toString, or null when the cause is null.
        super(cause);
    }
}
