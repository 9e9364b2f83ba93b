/*
 * Signs, verifies, encrypts and decrypts with RSA through the JCA. Keys are passed as PEM text,
 * decoded to bytes and parsed as X.509 public keys or PKCS#8 private keys. Every operation runs
 * through crypt, so any failure, from a bad key to a failed cipher step, surfaces as a
 * CryptException with CRYPT_ERROR.
 */
package tech.telnerio.mesh.crypt;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.concurrent.Callable;

import javax.crypto.Cipher;

import tech.telnerio.mesh.cause.CryptException;
import tech.telnerio.mesh.macro.SPI;
import tech.telnerio.mesh.mpc.MeshCode;

/**
 * RSA with Java's own provider: 2048-bit keys, SHA256withRSA signatures, PKCS#1 padding. Keys come
 * as the PEM text generateKeys gives.
 */
@SPI("RSA")
public class RSA implements Crypt {
    private static final String SIGNATURE = "SHA256withRSA";
    /**
     * PKCS#1 v1.5 padding takes 11 bytes, so with a 2048-bit key encrypt accepts at most 256 - 11
     * = 245 bytes of data; more makes doFinal fail.
     */
    private static final String CIPHER = "RSA/ECB/PKCS1Padding";

    @Override
    public KeyPair generateKeyPair() {
        return crypt(() -> {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(RSA);
            generator.initialize(2048);
            return generator.generateKeyPair();
        });
    }

    @Override
    public byte[] signature(byte[] data, String privateKey) {
        return crypt(() -> {
            Signature signature = Signature.getInstance(SIGNATURE);
            signature.initSign(privateKey(privateKey));
            signature.update(data);
            return signature.sign();
        });
    }

    @Override
    public boolean verify(byte[] data, byte[] signature, String publicKey) {
        return crypt(() -> {
            Signature verifier = Signature.getInstance(SIGNATURE);
            verifier.initVerify(publicKey(publicKey));
            verifier.update(data);
            // A signature that does not match gives false; a malformed one may throw inside the
            // callable and then becomes a CryptException.
            return verifier.verify(signature);
        });
    }

    @Override
    public byte[] encrypt(byte[] data, String publicKey) {
        return crypt(() -> {
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey(publicKey));
            return cipher.doFinal(data);
        });
    }

    @Override
    public byte[] decrypt(byte[] data, String privateKey) {
        return crypt(() -> {
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.DECRYPT_MODE, privateKey(privateKey));
            // Decrypting with the wrong private key or corrupted data fails the padding check in
            // doFinal and comes out as a CryptException.
            return cipher.doFinal(data);
        });
    }

    private static PublicKey publicKey(String pem) throws Exception {
        return KeyFactory.getInstance(RSA).generatePublic(new X509EncodedKeySpec(PEM.inform(pem)));
    }

    private static PrivateKey privateKey(String pem) throws Exception {
        return KeyFactory.getInstance(RSA).generatePrivate(new PKCS8EncodedKeySpec(PEM.inform(pem)));
    }

    /**
     * Catches Exception, so runtime exceptions are wrapped as well; the message becomes
     * CRYPT_ERROR: followed by the cause's message.
     */
    private static <T> T crypt(Callable<T> action) {
        try {
            return action.call();
        } catch (Exception e) {
            throw new CryptException(MeshCode.CRYPT_ERROR, e);
        }
    }
}
