package tech.telnerio.mesh.psi;

/**
 * The Evaluator subsystem of the mesh.
 */
public interface Evaluator {
}
