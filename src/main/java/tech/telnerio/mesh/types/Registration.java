package tech.telnerio.mesh.types;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import tech.telnerio.mesh.macro.Index;

/**
 * A service registered in the mesh: its kind, its name and what it registers.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class Registration<T> implements Serializable {
    private static final long serialVersionUID = -1L;
    @Index(value = 0, name = "kind") private String kind;
    @Index(value = 1, name = "name") private String name;
    /**
     * The content's static type comes from T, so with Registration<Object>, as Registry uses, it
     * is only Object.
     */
    @Index(value = 2, name = "content") private T content;
}
