/*
 * Workflow registered under SPI name mpi that forwards group, chart, intent and vertex operations
 * and their paged listings to a proxy from ServiceProxy, returning ids and pages exactly as the
 * proxy produces them.
 */
package tech.telnerio.mesh.system;

import lombok.extern.slf4j.Slf4j;

import tech.telnerio.mesh.macro.SPI;
import tech.telnerio.mesh.mpc.ServiceProxy;
import tech.telnerio.mesh.psi.Workflow;
import tech.telnerio.mesh.types.Page;
import tech.telnerio.mesh.types.Paging;
import tech.telnerio.mesh.types.WorkChart;
import tech.telnerio.mesh.types.WorkGroup;
import tech.telnerio.mesh.types.WorkIntent;
import tech.telnerio.mesh.types.WorkVertex;

@Slf4j
@SPI("mpi")
public class MeshWorkflow implements Workflow {

    /**
     * Proxy created once per instance; every method delegates here with its argument unchanged.
     */
    private final Workflow workflow = ServiceProxy.proxy(Workflow.class);

    /**
     * Returns the proxy's string result for the group as is.
     */
    @Override
    public String mass(WorkGroup group) {
        return workflow.mass(group);
    }

    @Override
    public Page<WorkGroup> groups(Paging index) {
        return workflow.groups(index);
    }

    /**
     * Returns the proxy's string result for the compiled chart unchanged.
     */
    @Override
    public String compile(WorkChart chart) {
        return workflow.compile(chart);
    }

    /**
     * Paged listing of charts; the Paging argument and resulting Page pass through untouched.
     */
    @Override
    public Page<WorkChart> index(Paging index) {
        return workflow.index(index);
    }

    /**
     * Returns the proxy's string for the submitted intent without change.
     */
    @Override
    public String submit(WorkIntent intent) {
        return workflow.submit(intent);
    }

    @Override
    public void take(WorkVertex vertex) {
        workflow.take(vertex);
    }

    /**
     * Paged listing of vertices, forwarded like the other paged queries.
     */
    @Override
    public Page<WorkVertex> routines(Paging index) {
        return workflow.routines(index);
    }

}
