package tech.telnerio.mesh.psi;

/**
 * The Tokenizer subsystem of the mesh.
 */
public interface Tokenizer {
}
