/*
 * Describes one server as a name, kind, listen string, route list and option, with Lombok
 * generating accessors and equality; each field's Index annotation pairs a position with a name.
 */
package tech.telnerio.mesh.types;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

import tech.telnerio.mesh.macro.Index;

@Data
public class DynamicServer implements Serializable
{
    private static final long serialVersionUID = -1L;

    @Index(value = 0, name = "name")
    private String            name;

    @Index(value = 1, name = "kind")
    private String            kind;

    @Index(value = 2, name = "listen")
    private String            listen;

    @Index(value = 3, name = "routes")
    private List<DynamicRoute> routes;

    @Index(value = 4, name = "option")
    private DynamicOption      option;
}
