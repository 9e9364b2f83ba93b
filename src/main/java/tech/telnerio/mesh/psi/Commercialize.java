package tech.telnerio.mesh.psi;

/**
 * The Commercialize subsystem of the mesh.
 */
public interface Commercialize {
}
