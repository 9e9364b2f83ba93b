/*
 * Row entity for the person table, with Index naming the primary id and name columns.
 */
package tech.telnerio.mesh.svp;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import tech.telnerio.mesh.macro.Index;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class Person {
    @Index(name = "id", primary = true)
    private long id;
    @Index(name = "name")
    private String name;
}
