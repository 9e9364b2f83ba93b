/*
 * Carries a cipher string, its License explanation and a creation time at Index positions 0 to 2.
 */
package tech.telnerio.mesh.types;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import tech.telnerio.mesh.macro.Index;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class CommerceLicense implements Serializable {
    private static final long serialVersionUID = -1L;

    @Index(value = 0, name = "cipher")
    private String cipher;

    @Index(value = 1, name = "explain")
    private License explain;

    /**
     * LocalDateTime holds no zone or offset, so readers must agree on one.
     */
    @Index(value = 2, name = "create_at")
    private LocalDateTime createAt;
}
