/*
 * Carries one stacktrace entry as data: a name, a position, text and raw bytes, each tagged with
 * an @Index position from 0 to 3 and a name.
 */
package tech.telnerio.mesh.types;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import tech.telnerio.mesh.cause.Stacktrace;
import tech.telnerio.mesh.macro.Index;

/**
 * The data form of a failure's stacktrace entry.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class Cause implements Serializable, Stacktrace {
    /**
     * Fixed serialization version for this class.
     */
    private static final long serialVersionUID = -1L;
    @Index(value = 0, name = "name") private String name;
    @Index(value = 1, name = "pos") private String pos;
    @Index(value = 2, name = "text") private String text;
    @Index(value = 3, name = "buff") private byte[] buff;
}
