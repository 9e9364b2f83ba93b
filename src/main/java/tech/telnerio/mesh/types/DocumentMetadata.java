/*
 * Carries a query map, start and end bounds, a limit, a step, a direction and a route key as a
 * serializable Lombok bean.
 */
package tech.telnerio.mesh.types;

import java.io.Serializable;
import java.util.Map;

import lombok.Data;

import tech.telnerio.mesh.macro.Index;

@Data
@SuppressWarnings("unused")
public class DocumentMetadata implements Serializable {
    private static final long serialVersionUID = -1L;

    @Index(value = 0, name = "queries")
    private Map<String, String> queries;

    /**
     * Start and end are doubles, and the generated equals compares them with Double.compare, so
     * two NaN values count as equal.
     */
    @Index(value = 1, name = "start")
    private double start;

    @Index(value = 2, name = "end")
    private double end;

    @Index(value = 3, name = "limit")
    private long limit;

    @Index(value = 4, name = "step")
    private String step;

    @Index(value = 5, name = "direction")
    private String direction;

    @Index(value = 6, name = "route_key")
    private String routeKey;
}
