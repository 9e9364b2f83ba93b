/*
 * FileSystem registered under SPI name mpi and marked @MPS that forwards every call with its path,
 * paths or buffer unchanged to a proxy from ServiceProxy and returns the proxy's result as is.
 */
package tech.telnerio.mesh.system;

import java.util.List;

import tech.telnerio.mesh.macro.MPS;
import tech.telnerio.mesh.macro.SPI;
import tech.telnerio.mesh.mpc.ServiceProxy;
import tech.telnerio.mesh.psi.FileSystem;
import tech.telnerio.mesh.types.FileEntry;

@SPI("mpi") @MPS
public class MeshFileSystem implements FileSystem {

    /**
     * Proxy created once per instance; any exception it throws propagates to the caller unchanged.
     */
    private final FileSystem fileSystem = ServiceProxy.proxy(FileSystem.class);

    @Override
    public boolean exist(String path) {
        return fileSystem.exist(path);
    }

    @Override
    public void mkdir(String path) {
        fileSystem.mkdir(path);
    }

    @Override
    public void write(String path, byte[] buff) {
        fileSystem.write(path, buff);
    }

    @Override
    public byte[] read(String path) {
        return fileSystem.read(path);
    }

    @Override
    public void remove(String path) {
        fileSystem.remove(path);
    }

    /**
     * Batch form taking a list of paths, where remove takes a single path; both forward as given.
     */
    @Override
    public void delete(List<String> paths) {
        fileSystem.delete(paths);
    }

    @Override
    public FileEntry list(String path) {
        return fileSystem.list(path);
    }

}
