/*
 * Part of the mesh node STAND-IN (see MeshNode): Java's own crypto. Keys by name:
 *   "key"       the secret: an AES key of 16, 24 or 32 bytes for encrypt and decrypt (AES/GCM, the
 *               12-byte IV in front of the cipher text), and the HMAC-SHA256 key for sign and verify;
 *   "signature" the signature verify checks the buffer against.
 * hash is SHA-256 of the buffer and takes no key.
 */
package tech.telnerio.mesh.stub;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import tech.telnerio.mesh.psi.Cryptor;

final class NodeCryptor implements Cryptor {
    private static final int IV = 12;
    private final SecureRandom random = new SecureRandom();

    @Override
    public byte[] encrypt(byte[] buff, Map<String, byte[]> keys) {
        byte[] iv = new byte[IV];
        random.nextBytes(iv);
        byte[] sealed = aes(Cipher.ENCRYPT_MODE, keys, iv, buff, 0);
        byte[] out = Arrays.copyOf(iv, IV + sealed.length);
        System.arraycopy(sealed, 0, out, IV, sealed.length);
        return out;
    }

    @Override
    public byte[] decrypt(byte[] buff, Map<String, byte[]> keys) {
        return aes(Cipher.DECRYPT_MODE, keys, Arrays.copyOf(buff, IV), buff, IV);
    }

    @Override
    public byte[] hash(byte[] buff, Map<String, byte[]> keys) {
        return crypt(() -> MessageDigest.getInstance("SHA-256").digest(buff));
    }

    @Override
    public byte[] sign(byte[] buff, Map<String, byte[]> keys) {
        return crypt(() -> {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(keys.get("key"), "HmacSHA256"));
            return mac.doFinal(buff);
        });
    }

    @Override
    public boolean verify(byte[] buff, Map<String, byte[]> keys) {
        return MessageDigest.isEqual(sign(buff, keys), keys.get("signature"));
    }

    private static byte[] aes(int mode, Map<String, byte[]> keys, byte[] iv, byte[] buff, int offset) {
        return crypt(() -> {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(mode, new SecretKeySpec(keys.get("key"), "AES"), new GCMParameterSpec(128, iv));
            return cipher.doFinal(buff, offset, buff.length - offset);
        });
    }

    private interface Crypto {
        byte[] run() throws GeneralSecurityException;
    }

    private static byte[] crypt(Crypto action) {
        try {
            return action.run();
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }
}
