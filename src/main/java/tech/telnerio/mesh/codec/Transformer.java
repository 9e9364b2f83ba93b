/*
 * Converts one value to and from JSON through the narrow Reader and Writer views, either for a
 * whole type or for the value of a given field.
 */
package tech.telnerio.mesh.codec;

import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.lang.reflect.Field;

import tech.telnerio.mesh.macro.SPI;

@SPI("")
public interface Transformer<I> {
    void form(Writer writer, I value) throws IOException;

    void form(Writer writer, Field field, I value) throws IOException;

    I from(Reader reader) throws IOException;

    I from(Reader reader, Field field) throws IOException;

    /**
     * GsonCodec gives each field only the first loaded transformer whose matches returns true.
     */
    boolean matches(Field field);

    interface Reader {
        JsonToken peek() throws IOException;

        Number readNumber() throws IOException;

        String readString() throws IOException;

        Boolean readBoolean() throws IOException;
    }

    interface Writer {
        void write(Number value) throws IOException;

        void write(String value) throws IOException;

        void write(Boolean value) throws IOException;

        void writeNull() throws IOException;
    }
}
