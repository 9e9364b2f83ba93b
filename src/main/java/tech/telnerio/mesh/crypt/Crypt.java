/*
 * Defines an asymmetric cipher whose implementations supply key-pair generation, signing,
 * verification, encryption and decryption on raw bytes. Default methods wrap these for text: input
 * strings become UTF-8 bytes, and binary results are written or read through a caller-chosen Fmt.
 * Generated keys are always written with the PEM format.
 */
package tech.telnerio.mesh.crypt;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;

import tech.telnerio.mesh.cause.CryptException;
import tech.telnerio.mesh.macro.SPI;
import tech.telnerio.mesh.mpc.MeshCode;
import tech.telnerio.mesh.mpc.ServiceLoader;

/**
 * 加密处理器
 *
 */
@SPI("RSA")
public interface Crypt {

    String SM2 = "SM2";
    String RSA = "RSA";
    /**
     * Looked up by the name PEM through the project's service loader when the interface is
     * initialized; generateKeys depends on it.
     */
    Fmt PEM = ServiceLoader.load(Fmt.class).get("PEM");

    KeyPair generateKeyPair();


    default Map<String, String> generateKeys() {
        try {
            KeyPair keyPair = this.generateKeyPair();
            PublicKey pubKey = keyPair.getPublic();
            PrivateKey priKey = keyPair.getPrivate();
            // Holds exactly two entries, public.key and private.key, each holding the PEM text of
            // that key's encoded bytes.
            Map<String, String> keyStore = new HashMap<>(2);
            keyStore.put("public.key", PEM.form(pubKey.getEncoded()));
            keyStore.put("private.key", PEM.form(priKey.getEncoded()));
            return keyStore;
        } catch (Exception e) {
            // Any failure, whether in key generation or formatting, is rethrown as a
            // CryptException with the CRYPT_ERROR code.
            throw new CryptException(MeshCode.CRYPT_ERROR, e);
        }
    }

    default String signatureString(String explain, String privateKey, Fmt fmt) {
        return fmt.form(this.signature(explain.getBytes(StandardCharsets.UTF_8), privateKey));
    }

    byte[] signature(byte[] data, String privateKey);

    default boolean verifyString(String explain, String signature, String publicKey, Fmt fmt) {
        // The signature text is decoded with fmt before checking, so it must be in the same format
        // used when signing.
        return this.verify(explain.getBytes(StandardCharsets.UTF_8), fmt.inform(signature), publicKey);
    }

    boolean verify(byte[] data, byte[] signature, String publicKey);

    default String encryptString(String explain, String publicKey, Fmt fmt) {
        return fmt.form(this.encrypt(explain.getBytes(StandardCharsets.UTF_8), publicKey));
    }

    byte[] encrypt(byte[] data, String publicKey);

    default String decryptString(String cipher, String privateKey, Fmt fmt) {
        // The decrypted bytes are read as UTF-8, matching encryptString, which encodes the plain
        // text as UTF-8 before encrypting.
        return new String(this.decrypt(fmt.inform(cipher), privateKey), StandardCharsets.UTF_8);
    }

    byte[] decrypt(byte[] data, String privateKey);
}
