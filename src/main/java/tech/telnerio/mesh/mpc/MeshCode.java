package tech.telnerio.mesh.mpc;

/**
 * Mesh failure codes.
 */
public enum MeshCode {
    /**
     * The name appears in CryptException messages, so renaming it changes them.
     */
    CRYPT_ERROR,
}
