package tech.telnerio.mesh.psi;

import tech.telnerio.mesh.macro.SPI;
import tech.telnerio.mesh.types.Page;
import tech.telnerio.mesh.types.Paging;
import tech.telnerio.mesh.types.WorkChart;
import tech.telnerio.mesh.types.WorkGroup;
import tech.telnerio.mesh.types.WorkIntent;
import tech.telnerio.mesh.types.WorkVertex;

/**
 * Workflow of the mesh.
 */
@SPI("mpi")
public interface Workflow {

    /**
     * Keeps the group and answers its id.
     */
    String mass(WorkGroup group);

    /**
     * Groups, charts and routines each page through their own kind by the Paging given.
     */
    Page<WorkGroup> groups(Paging index);

    /**
     * Keeps the chart and answers its id.
     */
    String compile(WorkChart chart);

    Page<WorkChart> index(Paging index);

    /**
     * Starts a routine of the intent and answers its id.
     */
    String submit(WorkIntent intent);

    /**
     * Takes the vertex as a step of a routine and answers nothing.
     */
    void take(WorkVertex vertex);

    Page<WorkVertex> routines(Paging index);
}
