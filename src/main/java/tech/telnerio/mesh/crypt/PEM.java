/*
 * Converts key bytes to PEM text and back with Bouncy Castle's PEM reader and writer. Reading
 * takes only the first PEM block and fails if there is none, and I/O failures come out as
 * UncheckedIOException.
 */
package tech.telnerio.mesh.crypt;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UncheckedIOException;

import org.bouncycastle.util.io.pem.PemObject;
import org.bouncycastle.util.io.pem.PemReader;
import org.bouncycastle.util.io.pem.PemWriter;

import tech.telnerio.mesh.macro.SPI;

/**
 * PEM text: the first header, if any, is the label, else KEY.
 */
@SPI("PEM")
public class PEM implements Fmt {
    @Override
    public String form(byte[] key, String... headers) {
        StringWriter text = new StringWriter();
        try (PemWriter writer = new PemWriter(text)) {
            // Headers beyond the first are ignored.
            writer.writeObject(new PemObject(headers.length > 0 ? headers[0] : "KEY", key));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Read only after the try block, because closing the writer is what flushes the text into
        // the StringWriter.
        return text.toString();
    }

    @Override
    public byte[] inform(String key) {
        try (PemReader reader = new PemReader(new StringReader(key))) {
            PemObject object = reader.readPemObject();
            if (null == object) {
                throw new IllegalArgumentException("Not a PEM text");
            }
            return object.getContent();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
