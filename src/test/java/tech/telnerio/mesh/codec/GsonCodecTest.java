/*
 * Checks the default Codec, which must be GsonCodec, by encoding values to JSON text and decoding
 * them back through Types.of. The cases cover index names and aliases, time values, bytes,
 * Durations, generic types and HTML escaping. roundTrip and decode both turn the text into UTF-8
 * bytes in a ByteBuffer before decoding it.
 */
package tech.telnerio.mesh.codec;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.AbstractMap;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import tech.telnerio.mesh.macro.Index;
import tech.telnerio.mesh.mpc.Codec;
import tech.telnerio.mesh.mpc.PatternParameterizedType;
import tech.telnerio.mesh.mpc.ServiceLoader;
import tech.telnerio.mesh.mpc.Types;
import tech.telnerio.mesh.types.DtxDefinition;
import tech.telnerio.mesh.types.KeyCsr;
import tech.telnerio.mesh.types.Page;
import tech.telnerio.mesh.types.Payload;
import tech.telnerio.mesh.types.Worker;

class GsonCodecTest {
    private final Codec codec = ServiceLoader.load(Codec.class).getDefault();

    /**
     * Decoding uses the given Type, not the value's class, so a parameterized type lets list
     * elements come back as their own class.
     */
    private <T> T roundTrip(Object value, Type type) {
        String json = codec.encodeString(value);
        return codec.decode(ByteBuffer.wrap(json.getBytes(StandardCharsets.UTF_8)), Types.of(type));
    }

    private <T> T decode(String json, Type type) {
        return codec.decode(ByteBuffer.wrap(json.getBytes(StandardCharsets.UTF_8)), Types.of(type));
    }

    @Test
    void defaultCodecWritesIndexNamesAndReadsBack() {
        assertInstanceOf(GsonCodec.class, codec);
        KeyCsr csr = new KeyCsr();
        csr.setExpireAt(LocalDateTime.of(2026, 1, 2, 3, 4, 5));
        csr.setActiveAt(LocalDateTime.of(2026, 1, 2, 3, 4));
        csr.setCA(true);
        csr.setIps(List.of("127.0.0.1"));
        String json = codec.encodeString(csr);
        // KeyCsr fields come out under their index names, expire_at and is_ca, and the
        // LocalDateTime comes out as ISO text with seconds.
        assertTrue(json.contains("\"expire_at\":\"2026-01-02T03:04:05\""), json);
        assertTrue(json.contains("\"is_ca\":true"), json);
        assertEquals(csr, roundTrip(csr, KeyCsr.class));
    }

    @Test
    void bytesDurationsAndDatesRoundTrip() {
        Payload payload = new Payload(7, 1, new byte[]{1, 2, 3});
        // Byte arrays are written as Base64 text; the bytes 1, 2, 3 give AQID.
        assertTrue(codec.encodeString(payload).contains("\"body\":\"AQID\""));
        assertEquals(payload, roundTrip(payload, Payload.class));

        DtxDefinition definition = new DtxDefinition();
        definition.setTimeout(Duration.ofSeconds(1, 500_000));
        // Durations are written as whole milliseconds, so one second plus 500,000 ns gives 1000,
        // and the read-back value is exactly one second.
        assertTrue(codec.encodeString(definition).contains("\"timeout\":1000"));
        assertEquals(Duration.ofSeconds(1), this.<DtxDefinition>roundTrip(definition, DtxDefinition.class).getTimeout());
        assertEquals(new DtxDefinition(), roundTrip(new DtxDefinition(), DtxDefinition.class));
        // An explicit JSON null leaves the timeout null instead of failing.
        assertNull(this.<DtxDefinition>decode("{\"timeout\":null}", DtxDefinition.class).getTimeout());

        Dates dates = new Dates();
        dates.time = LocalTime.of(1, 2, 3);
        dates.date = LocalDate.of(2026, 3, 4);
        // The 123 milliseconds check that Date keeps millisecond precision through the round trip.
        dates.instant = new Date(1_700_000_000_123L);
        Dates back = roundTrip(dates, Dates.class);
        assertEquals(dates.time, back.time);
        assertEquals(dates.date, back.date);
        assertEquals(dates.instant, back.instant);
        assertEquals(dates.date, roundTrip(dates.date, LocalDate.class));
    }

    @Test
    void genericsTypesAndEntriesRoundTrip() {
        Page<Worker> page = new Page<>();
        page.setTotal(1);
        page.setData(List.of(new Worker("1", "ann", "a")));
        // PatternParameterizedType gives Page its Worker argument, so the decoded data list holds
        // Worker objects equal to the original.
        Page<Worker> back = roundTrip(page, new PatternParameterizedType(Page.class, new Type[]{Worker.class}, null));
        assertEquals(new Worker("1", "ann", "a"), back.getData().get(0));

        Types<?> types = Types.list(Worker.class);
        assertEquals(types, roundTrip(types, Types.class));

        Map.Entry<String, Worker> entry = new AbstractMap.SimpleEntry<>("w", new Worker("2", "bob", "b"));
        Type entryType = new PatternParameterizedType(Map.Entry.class, new Type[]{String.class, Worker.class}, null);
        // The entry type's two arguments type the key and the value, and the result must equal the
        // SimpleEntry that went in.
        assertEquals(entry, roundTrip(entry, entryType));
    }

    @Test
    void unknownKeysAreSkippedAndAliasesRead() {
        // The unknown key holds a nested object and array, which are skipped whole, and old_name
        // fills the name field through its Index alias.
        Aliased aliased = decode("{\"unknown\":{\"x\":[1]},\"old_name\":\"v\"}", Aliased.class);
        assertEquals("v", aliased.name);
    }

    @Test
    void onlyEncodeEscapeEscapesHtml() {
        Worker worker = new Worker("<1>", null, null);
        // encodeString keeps < and > as they are, while encodeEscape returns them as &lt; and &gt;
        // entities.
        assertTrue(codec.encodeString(worker).contains("<1>"));
        String escaped = new String(codec.encodeEscape(worker).array(), StandardCharsets.UTF_8);
        assertTrue(escaped.contains("&lt;1&gt;"), escaped);
        // An empty Base64 string decodes to an empty byte array, not null.
        assertArrayEquals(new byte[0], this.<Payload>decode("{\"body\":\"\"}", Payload.class).getBody());
    }

    static class Dates {
        LocalTime time;
        LocalDate date;
        Date instant;
    }

    static class Aliased {
        @Index(name = "name", alias = "old_name")
        String name;
    }
}
