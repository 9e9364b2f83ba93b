/*
 * Serializable holder of rno and bno strings, a string context map, a numeric status, a WorkChart
 * and a list of WorkTask entries; Lombok @Data generates accessors, equals, hashCode and toString.
 */
package tech.telnerio.mesh.types;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lombok.Data;

import tech.telnerio.mesh.macro.Index;

@Data
public class WorkRoutine implements Serializable {

    private static final long serialVersionUID = -1L;

    @Index(value = 0, name = "rno") private String rno;

    @Index(value = 1, name = "bno") private String bno;

    @Index(value = 2, name = "context") private Map<String, String> context;

    @Index(value = 3, name = "status") private long status;

    @Index(value = 4, name = "chart") private WorkChart chart;

    @Index(value = 5, name = "tasks") private List<WorkTask> tasks;

}
