/*
 * Declares a two-way conversion between binary keys and text, with optional headers passed to
 * form.
 */
package tech.telnerio.mesh.crypt;

import tech.telnerio.mesh.macro.SPI;

/**
 * 密钥格式转换器.
 *
 */
@SPI("B64")
public interface Fmt {

    String B64 = "B64";
    String PEM = "PEM";

    String form(byte[] key, String... headers);

    byte[] inform(String key);
}
