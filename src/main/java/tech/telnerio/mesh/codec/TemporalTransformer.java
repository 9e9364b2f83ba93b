/*
 * Base for transformers that turn a value into text with one function and back with another, and
 * that claim fields of exactly one class. The field-aware overloads ignore the field.
 */
package tech.telnerio.mesh.codec;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.Function;

import lombok.RequiredArgsConstructor;

/**
 * Writes a value of one type as its text and reads it back; JSON null stays null.
 */
@RequiredArgsConstructor
abstract class TemporalTransformer<T> implements Transformer<T> {
    /**
     * Compared with == in matches, so a subclass such as java.sql.Timestamp is not claimed by a
     * Date transformer.
     */
    private final Class<T> type;
    private final Function<T, String> format;
    private final Function<String, T> parse;

    @Override
    public void form(Writer writer, T value) throws IOException {
        if (null == value) {
            writer.writeNull();
        } else {
            writer.write(format.apply(value));
        }
    }

    @Override
    public void form(Writer writer, Field field, T value) throws IOException {
        form(writer, value);
    }

    @Override
    public T from(Reader reader) throws IOException {
        String text = reader.readString();
        // Malformed text makes parse throw, and that exception passes out unchanged.
        return null == text ? null : parse.apply(text);
    }

    @Override
    public T from(Reader reader, Field field) throws IOException {
        return from(reader);
    }

    @Override
    public boolean matches(Field field) {
        return field.getType() == type;
    }
}
