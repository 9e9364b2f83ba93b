/*
 * Part of the mesh node STAND-IN (see MeshNode): keeps groups, charts, intents and taken vertices
 * in memory; mass, compile and submit answer a new id.
 */
package tech.telnerio.mesh.stub;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import tech.telnerio.mesh.psi.Workflow;
import tech.telnerio.mesh.types.Page;
import tech.telnerio.mesh.types.Paging;
import tech.telnerio.mesh.types.WorkChart;
import tech.telnerio.mesh.types.WorkGroup;
import tech.telnerio.mesh.types.WorkIntent;
import tech.telnerio.mesh.types.WorkVertex;

final class NodeWorkflow implements Workflow {
    private final List<WorkGroup> groups = new CopyOnWriteArrayList<>();
    private final List<WorkChart> charts = new CopyOnWriteArrayList<>();
    private final List<WorkIntent> intents = new CopyOnWriteArrayList<>();
    private final List<WorkVertex> vertices = new CopyOnWriteArrayList<>();

    @Override
    public String mass(WorkGroup group) {
        group.setGno(UUID.randomUUID().toString());
        groups.add(group);
        return group.getGno();
    }

    @Override
    public Page<WorkGroup> groups(Paging index) {
        return Pages.of(groups, index);
    }

    @Override
    public String compile(WorkChart chart) {
        chart.setCno(UUID.randomUUID().toString());
        charts.add(chart);
        return chart.getCno();
    }

    @Override
    public Page<WorkChart> index(Paging index) {
        return Pages.of(charts, index);
    }

    @Override
    public String submit(WorkIntent intent) {
        intent.setBno(UUID.randomUUID().toString());
        intents.add(intent);
        return intent.getBno();
    }

    @Override
    public void take(WorkVertex vertex) {
        vertices.add(vertex);
    }

    @Override
    public Page<WorkVertex> routines(Paging index) {
        return Pages.of(vertices, index);
    }
}
