package tech.telnerio.mesh.psi;

import java.util.Map;

import tech.telnerio.mesh.macro.SPI;

/**
 * Crypto operations of the mesh, with the keys by name.
 */
@SPI("mpi")
public interface Cryptor {

    /**
     * Every operation takes the same map of named key bytes; which entries it reads is up to the
     * implementation.
     */
    byte[] encrypt(byte[] buff, Map<String, byte[]> keys);

    byte[] decrypt(byte[] buff, Map<String, byte[]> keys);

    byte[] hash(byte[] buff, Map<String, byte[]> keys);

    byte[] sign(byte[] buff, Map<String, byte[]> keys);

    boolean verify(byte[] buff, Map<String, byte[]> keys);
}
