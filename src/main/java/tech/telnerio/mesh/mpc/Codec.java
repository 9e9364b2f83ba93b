package tech.telnerio.mesh.mpc;

import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.function.BiFunction;
import java.util.function.Function;

import tech.telnerio.mesh.macro.SPI;

/**
 * Encodes values to bytes and decodes them back to a given type.
 */
@SPI("json")
public interface Codec {

    ByteBuffer encode(Object value);

    /**
     * As encode, with HTML-sensitive characters escaped.
     */
    ByteBuffer encodeEscape(Object value);

    <T> T decode(ByteBuffer buffer, Types<T> type);

    default String encodeString(Object value) {
        ByteBuffer buffer = encode(value);
        // The encoded buffer must be array-backed. Its bytes are read as UTF-8.
        return new String(buffer.array(), buffer.arrayOffset(), buffer.remaining(), StandardCharsets.UTF_8);
    }

    /**
     * Encodes the value with the codec's own writer.
     */
    default ByteBuffer encode0(Object value, Function<Object, ByteBuffer> encoder) {
        return encoder.apply(value);
    }

    /**
     * Decodes the buffer with the codec's own reader, to the type the Types value holds.
     */
    default <T> T decode0(ByteBuffer buffer, Types<T> type, BiFunction<ByteBuffer, Type, T> decoder) {
        // getType keeps generic arguments, so List<String> reaches the decoder whole.
        return decoder.apply(buffer, type.getType());
    }
}
