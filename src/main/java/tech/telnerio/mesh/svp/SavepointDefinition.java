package tech.telnerio.mesh.svp;

import java.io.Serializable;
import java.time.Duration;

import lombok.Data;

import org.springframework.transaction.TransactionDefinition;

/**
 * Define savepoint transaction properties.
 */
@Data
public class SavepointDefinition implements TransactionDefinition, Serializable {
    /**
     * The generated serial version UID.
     */
    private static final long serialVersionUID = 1009536738188199660L;

    /**
     * Transaction manager name.
     */
    private String txm = "";

    /**
     * Transaction timeout.
     */
    private Duration timeout;

    /**
     * Strict consistency mode.
     */
    private boolean consistency;

    /**
     * Never set in this file, so it defaults to false unless changed via the generated setter.
     */
    private boolean isReadOnly;

    @Override
    public int getPropagationBehavior() {
        return PROPAGATION_REQUIRED;
    }

    @Override
    public int getIsolationLevel() {
        return ISOLATION_READ_COMMITTED;
    }

    @Override
    public int getTimeout() {
        // The timeout is passed in whole seconds, as Spring reads it, and must be set before use,
        // or this throws on null.
        return (int) timeout.toSeconds();
    }

    @Override
    public boolean isReadOnly() {
        return isReadOnly;
    }

    @Override
    public String getName() {
        return "savepoint";
    }
}
