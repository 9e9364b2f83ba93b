/*
 * Part of the mesh node STAND-IN (see MeshNode): registrations kept in memory, one per kind and name.
 */
package tech.telnerio.mesh.stub;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import tech.telnerio.mesh.psi.Registry;
import tech.telnerio.mesh.tool.Tool;
import tech.telnerio.mesh.types.Registration;

final class NodeRegistry implements Registry {
    private final List<Registration<Object>> registrations = new CopyOnWriteArrayList<>();

    @Override
    public void register(Registration<Object> registration) {
        unregister(registration);
        registrations.add(registration);
    }

    @Override
    public void registers(List<Registration<Object>> registrations) {
        registrations.forEach(this::register);
    }

    @Override
    public void unregister(Registration<Object> registration) {
        registrations.removeIf(x -> Tool.equals(x.getKind(), registration.getKind()) && Tool.equals(x.getName(), registration.getName()));
    }

    @Override
    public List<Registration<Object>> export(String kind) {
        return registrations.stream().filter(x -> Tool.equals(x.getKind(), kind)).collect(Collectors.toList());
    }
}
