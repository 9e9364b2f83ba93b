package tech.telnerio.mesh.mpc;

import java.util.Map;

/**
 * The arguments of an invocation, with its attachments.
 */
public interface Parameters {

    Object[] arguments();

    Map<String, String> attachments();
}
