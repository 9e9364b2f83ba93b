/*
 * Registers LocalDateTime fields under the name datetime; toString drops zero seconds, as
 * 2024-01-02T03:04, which parse reads back.
 */
package tech.telnerio.mesh.codec;

import java.time.LocalDateTime;

import tech.telnerio.mesh.macro.SPI;

/**
 * LocalDateTime as ISO-8601 text, as yyyy-MM-ddTHH:mm:ss.
 */
@SPI("datetime")
public class DateTimeTransformer extends TemporalTransformer<LocalDateTime> {
    public DateTimeTransformer() {
        super(LocalDateTime.class, LocalDateTime::toString, LocalDateTime::parse);
    }
}
