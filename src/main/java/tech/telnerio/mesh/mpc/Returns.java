/*
 * Mutable result envelope holding a code, a message, a cause and an untyped content payload.
 */
package tech.telnerio.mesh.mpc;

import tech.telnerio.mesh.types.Cause;

public interface Returns {

    String getCode();

    void setCode(String code);

    String getMessage();

    Cause getCause();

    void setCause(Cause cause);

    void setMessage(String message);

    Object getContent();

    void setContent(Object content);
}
