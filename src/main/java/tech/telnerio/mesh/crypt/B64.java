/*
 * Encodes bytes as standard Base64 text in form, ignoring any headers, and inform decodes such
 * text back to bytes.
 */
package tech.telnerio.mesh.crypt;

import java.util.Base64;

import tech.telnerio.mesh.macro.SPI;

@SPI("B64")
public class B64 implements Fmt {
    @Override
    public String form(byte[] key, String... headers) {
        return Base64.getEncoder().encodeToString(key);
    }

    @Override
    public byte[] inform(String key) {
        return Base64.getDecoder().decode(key);
    }
}
