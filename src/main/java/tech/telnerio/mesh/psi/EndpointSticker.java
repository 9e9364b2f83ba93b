/*
 * Declares the typed endpoint contract, an SPI marked with mpi.
 */
package tech.telnerio.mesh.psi;

import tech.telnerio.mesh.macro.SPI;

/**
 * A typed endpoint.
 */
@SPI("mpi")
public interface EndpointSticker<I, O> {

    O stick(I varg);
}
