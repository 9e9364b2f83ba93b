package tech.telnerio.mesh.types;

import java.io.Serializable;

import lombok.Data;

/**
 * The Lattice data of the mesh.
 */
@Data
public class Lattice implements Serializable {
    /**
     * The version is fixed at -1, and this class declares no fields.
     */
    private static final long serialVersionUID = -1L;
}
