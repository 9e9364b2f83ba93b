package tech.telnerio.mesh.psi;

import tech.telnerio.mesh.macro.SPI;

/**
 * The service endpoint of the mesh.
 */
@SPI("mpi")
public interface Endpoint {

    /**
     * Takes and answers raw bytes, with no type attached to either side.
     */
    byte[] fuzzy(byte[] buff);
}
