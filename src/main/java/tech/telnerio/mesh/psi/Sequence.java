package tech.telnerio.mesh.psi;

/**
 * The Sequence subsystem of the mesh.
 */
public interface Sequence {
}
