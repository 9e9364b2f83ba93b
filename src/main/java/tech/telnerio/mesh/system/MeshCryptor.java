/*
 * Cryptor registered under the SPI name mpi that sends encrypt, decrypt, hash, sign and verify
 * unchanged to a proxy from ServiceProxy and returns its results, with no logic of its own.
 */
package tech.telnerio.mesh.system;

import java.util.Map;

import tech.telnerio.mesh.macro.SPI;
import tech.telnerio.mesh.mpc.ServiceProxy;
import tech.telnerio.mesh.psi.Cryptor;

@SPI("mpi")
public class MeshCryptor implements Cryptor {

    /**
     * Proxy created once per instance, and every method passes its buffer and key map here as
     * given.
     */
    private final Cryptor cryptor = ServiceProxy.proxy(Cryptor.class);

    @Override
    public byte[] encrypt(byte[] buff, Map<String, byte[]> keys) {
        return cryptor.encrypt(buff, keys);
    }

    @Override
    public byte[] decrypt(byte[] buff, Map<String, byte[]> keys) {
        return cryptor.decrypt(buff, keys);
    }

    @Override
    public byte[] hash(byte[] buff, Map<String, byte[]> keys) {
        return cryptor.hash(buff, keys);
    }

    @Override
    public byte[] sign(byte[] buff, Map<String, byte[]> keys) {
        return cryptor.sign(buff, keys);
    }

    @Override
    public boolean verify(byte[] buff, Map<String, byte[]> keys) {
        return cryptor.verify(buff, keys);
    }
}
