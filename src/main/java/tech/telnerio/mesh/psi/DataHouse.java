package tech.telnerio.mesh.psi;

/**
 * The DataHouse subsystem of the mesh.
 */
public interface DataHouse {
}
