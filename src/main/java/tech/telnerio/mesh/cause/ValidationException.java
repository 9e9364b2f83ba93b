package tech.telnerio.mesh.cause;

/**
 * A rule of the caller's declarations is broken; the message is formatted from the arguments.
 */
public class ValidationException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ValidationException(String format, Object... args) {
        // A format the arguments don't satisfy throws a format error instead.
        super(String.format(format, args));
    }
}
