/*
 * Carries three strings and a byte array in a Lombok bean; the generated equals and hashCode
 * compare mime by array content, not by reference.
 */
package tech.telnerio.mesh.types;

import java.io.Serializable;

import lombok.Data;

import tech.telnerio.mesh.macro.Index;

@Data
public class FileEntry implements Serializable
{
    private static final long serialVersionUID = -1L;

    @Index(value = 0, name = "mno")
    private String mno;

    @Index(value = 1, name = "kind")
    private String kind;

    @Index(value = 2, name = "mime")
    private byte[] mime;
    
    @Index(value = 3, name = "text")
    private String text;
}
