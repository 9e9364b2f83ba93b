package tech.telnerio.mesh.mpc;

import java.io.Serializable;
import java.util.Map;

/**
 * One call of a mesh service.
 */
public interface Invocation extends Serializable {

    Object[] getArguments();

    Map<String, String> getAttachments();

    <T> Execution<T> getExecution();
}
