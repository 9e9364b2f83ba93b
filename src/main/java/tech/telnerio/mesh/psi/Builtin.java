package tech.telnerio.mesh.psi;

/**
 * The Builtin subsystem of the mesh.
 */
public interface Builtin {
}
