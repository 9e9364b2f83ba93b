/*
 * Mutable transaction state that SavepointTransactionManager creates once per Mesh context and
 * overwrites at begin, with defaults of a one-minute timeout, read-write mode, read-committed
 * isolation and required propagation.
 */
package tech.telnerio.mesh.svp;

import java.io.Serializable;
import java.time.Duration;

import lombok.Data;

import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;

@Data
public class SavepointTransaction implements Serializable {

    private PlatformTransactionManager txm;

    private String name;

    private Duration timeout = Duration.ofMinutes(1);

    private boolean readOnly = false;

    private int isolationLevel = TransactionDefinition.ISOLATION_READ_COMMITTED;

    private int propagationBehavior = TransactionDefinition.PROPAGATION_REQUIRED;

    /**
     * Holds the incoming header id until begin replaces it with the id the service returns.
     */
    private String xid;

}
