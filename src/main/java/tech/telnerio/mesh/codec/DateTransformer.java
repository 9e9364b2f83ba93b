/*
 * Registers LocalDate fields under the name date, written by toString and read by parse, as
 * 2024-01-02.
 */
package tech.telnerio.mesh.codec;

import java.time.LocalDate;

import tech.telnerio.mesh.macro.SPI;

/**
 * LocalDate as ISO-8601 text, as yyyy-MM-dd.
 */
@SPI("date")
public class DateTransformer extends TemporalTransformer<LocalDate> {
    public DateTransformer() {
        super(LocalDate.class, LocalDate::toString, LocalDate::parse);
    }
}
