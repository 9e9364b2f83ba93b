package tech.telnerio.mesh.cause;

import tech.telnerio.mesh.mpc.MeshCode;

/**
 * A failure of a crypt operation, with its mesh code.
 */
public class CryptException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public CryptException(MeshCode code, Throwable cause) {
        // Reads as CRYPT_ERROR followed by the cause's message. A null cause throws here.
        super(String.format("%s: %s", code, cause.getMessage()), cause);
    }
}
