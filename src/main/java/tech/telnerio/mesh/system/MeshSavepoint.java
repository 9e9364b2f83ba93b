/*
 * Savepoint registered under SPI name mpi that hands begin, commit, rollback, execute and redo to
 * a proxy from ServiceProxy, so the xid string from begin comes straight from that proxy.
 */
package tech.telnerio.mesh.system;

import tech.telnerio.mesh.macro.SPI;
import tech.telnerio.mesh.mpc.ServiceProxy;
import tech.telnerio.mesh.psi.Savepoint;
import tech.telnerio.mesh.types.DtxBranch;
import tech.telnerio.mesh.types.DtxDefinition;

@SPI("mpi")
public class MeshSavepoint implements Savepoint {

    /**
     * Proxy created once per instance and shared by every method.
     */
    private final Savepoint savepoint = ServiceProxy.proxy(Savepoint.class);

    @Override
    public String begin(DtxDefinition definition) {
        return savepoint.begin(definition);
    }

    @Override
    public void commit(String xid) {
        savepoint.commit(xid);
    }

    @Override
    public void rollback(String xid) {
        savepoint.rollback(xid);
    }

    /**
     * The branch goes out and the returned bytes come back without inspection, and redo likewise
     * accepts raw bytes.
     */
    @Override
    public byte[] execute(DtxBranch branch) {
        return savepoint.execute(branch);
    }

    @Override
    public void redo(byte[] commit) {
        savepoint.redo(commit);
    }
}
