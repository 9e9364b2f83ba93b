/*
 * Adapts a Savepoint service to Spring's AbstractPlatformTransactionManager template.
 * doGetTransaction reuses a SavepointTransaction cached in the current Mesh context or creates and
 * caches one, so repeated lookups within one context share a single object. doBegin copies the
 * Spring definition onto that object and stores the xid the service returns, and doCommit and
 * doRollback send that stored xid back to the service. Commit and rollback therefore act on
 * whatever xid the most recent begin left in the shared object.
 */
package tech.telnerio.mesh.svp;

import java.io.Serializable;
import java.time.Duration;

import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionException;
import org.springframework.transaction.support.AbstractPlatformTransactionManager;
import org.springframework.transaction.support.DefaultTransactionStatus;

import tech.telnerio.mesh.mpc.Mesh;
import tech.telnerio.mesh.mpc.ServiceLoader;
import tech.telnerio.mesh.mpc.Types;
import tech.telnerio.mesh.psi.Context;
import tech.telnerio.mesh.psi.Savepoint;
import tech.telnerio.mesh.types.DtxDefinition;

public class SavepointTransactionManager extends AbstractPlatformTransactionManager implements Serializable {
    private static final long serialVersionUID = -6953686213758092648L;

    /**
     * Context key for the cached transaction object; without it each lookup would build a fresh
     * object and lose the xid set at begin.
     */
    final static Context.Key<SavepointTransaction> TX = new Context.Key<>("mesh.svp.tx", Types.of(SavepointTransaction.class));

    /**
     * Resolved once per manager from the service loader's default Savepoint provider and used for
     * begin, commit and rollback.
     */
    private final Savepoint savepoint = ServiceLoader.load(Savepoint.class).getDefault();

    @Override
    protected Object doGetTransaction() throws TransactionException {
        SavepointTransaction tx = Mesh.context().getAttribute(TX);
        if (tx == null) {
            tx = new SavepointTransaction();
            tx.setTxm(this);
            tx.setName("savepoint");
            tx.setTimeout(Duration.ofMinutes(1));
            tx.setReadOnly(false);
            tx.setIsolationLevel(TransactionDefinition.ISOLATION_READ_COMMITTED);
            tx.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
            // Seeds the xid from the MESH_SAVEPOINT attachment header, so an id sent by the caller
            // reaches begin.
            tx.setXid(Context.Header.MESH_SAVEPOINT.get(Mesh.context().getAttachments()));
            Mesh.context().setAttribute(TX, tx);
        }
        return tx;
    }

    @Override
    protected void doBegin(Object transaction, TransactionDefinition definition) throws TransactionException {
        // Any negative timeout collapses to -1 ms. Other values are taken as seconds, as Spring
        // declares them, so 5 gives Duration.ofSeconds(5).
        Duration timeout = definition.getTimeout() < 0 ? Duration.ofMillis(-1) : Duration.ofSeconds(definition.getTimeout());
        SavepointTransaction tx = (SavepointTransaction) transaction;
        tx.setName(definition.getName());
        tx.setTimeout(timeout);
        tx.setReadOnly(definition.isReadOnly());
        tx.setIsolationLevel(definition.getIsolationLevel());
        tx.setPropagationBehavior(definition.getPropagationBehavior());

        // The current xid goes into the definition and is then replaced by the value begin
        // returns, and the Spring isolation level travels as the flags value.
        DtxDefinition def = new DtxDefinition();
        def.setXid(tx.getXid());
        def.setTimeout(timeout);
        def.setSchema("");
        def.setFlags(definition.getIsolationLevel());
        tx.setXid(savepoint.begin(def));
    }

    @Override
    protected void doCommit(DefaultTransactionStatus status) throws TransactionException {
        SavepointTransaction tx = (SavepointTransaction) status.getTransaction();
        savepoint.commit(tx.getXid());
    }

    @Override
    protected void doRollback(DefaultTransactionStatus status) throws TransactionException {
        SavepointTransaction tx = (SavepointTransaction) status.getTransaction();
        savepoint.rollback(tx.getXid());
    }
}
