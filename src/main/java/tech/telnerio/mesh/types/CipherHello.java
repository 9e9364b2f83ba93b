/*
 * Holds a greeting with a name, protocol, algorithm, list of parties and message, at Index
 * positions 0 to 4. With only a no-argument constructor, callers fill it through the Lombok
 * setters.
 */
package tech.telnerio.mesh.types;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

import tech.telnerio.mesh.macro.Index;

@Data
@NoArgsConstructor
public class CipherHello implements Serializable {
    private static final long serialVersionUID = -1L;

    @Index(value = 0, name = "name")
    private String name;

    @Index(value = 1, name = "proto")
    private String proto;

    @Index(value = 2, name = "algo")
    private String algo;

    @Index(value = 3, name = "parties")
    private List<String> parties;

    @Index(value = 4, name = "message")
    private String message;
}
