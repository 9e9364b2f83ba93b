package tech.telnerio.mesh.types;

import java.io.Serializable;

import lombok.Data;

/**
 * The License data of the mesh.
 */
@Data
public class License implements Serializable {
    /**
     * The version is fixed at -1, like the other data classes; this class has no fields.
     */
    private static final long serialVersionUID = -1L;
}
