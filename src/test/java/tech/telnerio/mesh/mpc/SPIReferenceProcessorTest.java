/*
 * Checks service lookup by name. SPIReferenceProcessor resolves the @SPI("json") annotation read
 * from the reference field. ServiceLoader lists registrations, answers by SPI name, returns null
 * for unknown names, and reports the dal processor's macro.
 */
package tech.telnerio.mesh.mpc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import tech.telnerio.mesh.codec.GsonCodec;
import tech.telnerio.mesh.codec.Transformer;
import tech.telnerio.mesh.macro.SPI;

class SPIReferenceProcessorTest {
    @SPI("json")
    private Codec reference;

    @Test
    void referenceGivesTheNamedImplementation() throws Exception {
        SPI macro = getClass().getDeclaredField("reference").getAnnotation(SPI.class);
        Object codec = new SPIReferenceProcessor().newInstance(macro, Codec.class);
        assertTrue(codec instanceof GsonCodec);
        // The named instance is the same object as the default Codec, not a new one.
        assertSame(codec, ServiceLoader.load(Codec.class).getDefault());
    }

    @Test
    void loaderAnswersFromTheRegistrations() {
        ServiceLoader<Transformer> transformers = ServiceLoader.load(Transformer.class);
        // Four Transformer registrations are expected, so adding or removing one changes this
        // count.
        assertEquals(4, transformers.list().size());
        assertEquals("datetime", transformers.get("datetime").getClass().getAnnotation(SPI.class).value());
        assertNull(transformers.get("nothing"));
        assertEquals(ServiceLoader.load(ReferenceProcessor.class).get("dal").macro().getSimpleName(), "DAL");
    }
}
