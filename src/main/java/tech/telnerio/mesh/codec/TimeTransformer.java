/*
 * Registers LocalTime fields under the name time; toString drops zero seconds, as 03:04, which
 * parse reads back.
 */
package tech.telnerio.mesh.codec;

import java.time.LocalTime;

import tech.telnerio.mesh.macro.SPI;

/**
 * LocalTime as ISO-8601 text, as HH:mm:ss.
 */
@SPI("time")
public class TimeTransformer extends TemporalTransformer<LocalTime> {
    public TimeTransformer() {
        super(LocalTime.class, LocalTime::toString, LocalTime::parse);
    }
}
