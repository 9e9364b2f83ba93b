package tech.telnerio.mesh.psi;

import tech.telnerio.mesh.macro.SPI;
import tech.telnerio.mesh.types.DtxBranch;
import tech.telnerio.mesh.types.DtxDefinition;

/**
 * Distributed transactions of the mesh.
 */
@SPI("mpi")
public interface Savepoint {

    /**
     * Begins a transaction and answers its xid.
     */
    String begin(DtxDefinition definition);

    /**
     * Commit and rollback take the xid that begin answered.
     */
    void commit(String xid);

    /**
     * Both take only the xid, so the caller must keep it from begin.
     */
    void rollback(String xid);

    /**
     * Runs the branch and answers its encoded result.
     */
    byte[] execute(DtxBranch branch);

    /**
     * Runs again the branch the bytes encode.
     */
    void redo(byte[] commit);
}
