package tech.telnerio.mesh.codec;

import java.time.Instant;
import java.util.Date;

import tech.telnerio.mesh.macro.SPI;

/**
 * Date as ISO-8601 instant text in UTC, as 2024-01-02T03:04:05.678Z.
 */
@SPI("instant")
public class InstantTransformer extends TemporalTransformer<Date> {
    public InstantTransformer() {
        // Date keeps only milliseconds, so parsed finer fractions are truncated.
        super(Date.class, x -> x.toInstant().toString(), x -> Date.from(Instant.parse(x)));
    }
}
