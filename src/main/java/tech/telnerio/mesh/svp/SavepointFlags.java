/*
 * Flags sent with each statement. Every constant owns one distinct bit, so codes combine with
 * bitwise or and test with bitwise and.
 */
package tech.telnerio.mesh.svp;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * Definition flags.
 */
@Getter
@RequiredArgsConstructor
public enum SavepointFlags {
    ISOLATION_READ_UNCOMMITTED(1),
    ISOLATION_READ_COMMITTED(1 << 1),
    ISOLATION_REPEATABLE_READ(1 << 2),
    ISOLATION_SERIALIZABLE(1 << 3),

    RESULT_SET_WITH_PAGE(1 << 4),
    NO_TRANSACTION(1 << 5),
    BATCH_STATEMENT(1 << 6),
    SELECT_STATEMENT(1 << 7),
    UPDATE_STATEMENT(1 << 8),
    ;

    /**
     * A single bit, from 1 for the first constant up to 256 for the last.
     */
    private final int code;
}
