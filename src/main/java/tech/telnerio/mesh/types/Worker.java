/*
 * Serializable record of no, name and alias strings; Lombok adds accessors, equality over all
 * three fields, an empty constructor and one taking no, name and alias in that order.
 */
package tech.telnerio.mesh.types;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import tech.telnerio.mesh.macro.Index;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class Worker implements Serializable {

    private static final long serialVersionUID = -1L;

    @Index(value = 0, name = "no") private String no;

    @Index(value = 1, name = "name") private String name;

    @Index(value = 2, name = "alias") private String alias;

}
