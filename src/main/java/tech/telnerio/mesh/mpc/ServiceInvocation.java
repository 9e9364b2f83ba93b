/*
 * Invocation whose state is all transient, so serialization keeps none of it; arguments and
 * attachments are read through from parameters.
 */
package tech.telnerio.mesh.mpc;

import java.util.Map;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ServiceInvocation implements Invocation {

    private static final long serialVersionUID = -176271661042439336L;

    private transient Invoker<?> proxy;

    private transient Execution<?> execution;

    private transient Inspector inspector;

    private transient Parameters parameters;

    private transient URN urn;

    @Override
    public Object[] getArguments() {
        // Throws NullPointerException if parameters was never set.
        return parameters.arguments();
    }

    @Override
    public Map<String, String> getAttachments() {
        return parameters.attachments();
    }

    /**
     * Unchecked cast: the caller chooses T, so a wrong type fails only where the result is used.
     */
    @Override
    public <T> Execution<T> getExecution() {
        return (Execution<T>) execution;
    }
}
