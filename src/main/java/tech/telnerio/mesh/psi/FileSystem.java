/*
 * Declares the mesh file system contract, an SPI marked with mpi, whose operations each address
 * files or directories by path string.
 */
package tech.telnerio.mesh.psi;

import java.util.List;

import tech.telnerio.mesh.macro.SPI;
import tech.telnerio.mesh.types.FileEntry;

/**
 * File system of the mesh.
 */
@SPI("mpi")
public interface FileSystem {

    boolean exist(String path);

    void mkdir(String path);

    void write(String path, byte[] buff);

    byte[] read(String path);

    void remove(String path);

    /**
     * Takes many paths in one call, where remove takes one.
     */
    void delete(List<String> paths);

    FileEntry list(String path);
}
