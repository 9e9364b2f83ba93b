/*
 * Checks the default Crypt, which must be RSA. generateKeys gives PEM public and private keys
 * under public.key and private.key. These keys then sign, verify, encrypt and decrypt short text,
 * with the binary results carried as Base64 through the B64 Fmt. JUnit makes a new instance per
 * test, so each test generates its own key pair.
 */
package tech.telnerio.mesh.crypt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import tech.telnerio.mesh.cause.CryptException;
import tech.telnerio.mesh.mpc.ServiceLoader;

class RSATest {
    private final Crypt crypt = ServiceLoader.load(Crypt.class).getDefault();
    private final Map<String, String> keys = crypt.generateKeys();
    private final Fmt b64 = ServiceLoader.load(Fmt.class).get(Fmt.B64);

    @Test
    void generatesPemKeys() {
        assertInstanceOf(RSA.class, crypt);
        assertTrue(keys.get("public.key").startsWith("-----BEGIN "), keys.get("public.key"));
        assertTrue(keys.get("private.key").trim().endsWith("-----"));
        assertEquals("PEM", ServiceLoader.load(Fmt.class).get(Fmt.PEM).getClass().getSimpleName());
    }

    @Test
    void signsAndVerifies() {
        String signature = crypt.signatureString("pay 10", keys.get("private.key"), b64);
        assertTrue(crypt.verifyString("pay 10", signature, keys.get("public.key"), b64));
        // The signature made over pay 10 must not verify for pay 99.
        assertFalse(crypt.verifyString("pay 99", signature, keys.get("public.key"), b64));
    }

    @Test
    void encryptsAndDecrypts() {
        String cipher = crypt.encryptString("secret", keys.get("public.key"), b64);
        assertEquals("secret", crypt.decryptString(cipher, keys.get("private.key"), b64));
    }

    @Test
    void aKeyThatIsNoKeyFails() {
        // Three bytes wrapped as PEM are well-formed text but no key, so encryption fails with
        // CryptException, as does plain text given as a private key.
        String notAKey = Crypt.PEM.form(new byte[]{1, 2, 3}, "PUBLIC KEY");
        assertThrows(CryptException.class, () -> crypt.encryptString("x", notAKey, b64));
        assertThrows(CryptException.class, () -> crypt.signatureString("x", "not pem", b64));
    }
}
