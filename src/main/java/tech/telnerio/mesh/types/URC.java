package tech.telnerio.mesh.types;

import java.io.Serializable;

import lombok.Data;

/**
 * The URC data of the mesh.
 */
@Data
public class URC implements Serializable {
    /**
     * The version is fixed at -1, and this class carries no fields.
     */
    private static final long serialVersionUID = -1L;
}
