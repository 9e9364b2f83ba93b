package tech.telnerio.mesh.types;

import java.io.Serializable;

import lombok.Data;

/**
 * The CipherEntity data of the mesh.
 */
@Data
public class CipherEntity implements Serializable {
    /**
     * The version is fixed at -1, as in the other types classes; this class has no fields.
     */
    private static final long serialVersionUID = -1L;
}
