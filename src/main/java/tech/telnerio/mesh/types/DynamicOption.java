/*
 * Holds four strings, a string list and a boolean skip flag as a serializable bean that
 * DynamicRoute embeds as its option field.
 */
package tech.telnerio.mesh.types;

import java.io.Serializable;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import tech.telnerio.mesh.macro.Index;

@Getter
@Setter
@ToString
@EqualsAndHashCode
@SuppressWarnings("unused")
public class DynamicOption implements Serializable {
    private static final long serialVersionUID = -1L;

    @Index(value = 0, name = "sap")
    private String sap;

    @Index(value = 1, name = "crt")
    private String crt;

    @Index(value = 2, name = "key")
    private String key;

    @Index(value = 3, name = "cas")
    private List<String> cas;

    @Index(value = 4, name = "sni")
    private String sni;

    @Index(value = 5, name = "skip")
    private boolean skip;
}
