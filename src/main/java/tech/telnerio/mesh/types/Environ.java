/*
 * Bundles six strings and a Lattice into one serializable bean with Lombok accessors and equality;
 * Index positions run 0 to 6 in declaration order.
 */
package tech.telnerio.mesh.types;

import java.io.Serializable;

import lombok.Data;

import tech.telnerio.mesh.macro.Index;

@Data
public class Environ implements Serializable
{
    private static final long serialVersionUID = -1L;

    @Index(value = 0, name = "mdc")
    private String            mdc;

    @Index(value = 1, name = "version")
    private String            version;

    @Index(value = 2, name = "name")
    private String            name;

    @Index(value = 3, name = "crt")
    private String            crt;

    @Index(value = 4, name = "key")
    private String            key;

    /**
     * The Index name root_crt differs from the Java field name rootCrt.
     */
    @Index(value = 5, name = "root_crt")
    private String            rootCrt;
    
    @Index(value = 6, name = "lattice")
    private Lattice         lattice;
}
