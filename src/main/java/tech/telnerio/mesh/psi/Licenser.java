package tech.telnerio.mesh.psi;

/**
 * The Licenser subsystem of the mesh.
 */
public interface Licenser {
}
