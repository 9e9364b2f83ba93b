/*
 * Registry registered under SPI name mpi that forwards single and batch registration,
 * unregistration and export by kind to a proxy from ServiceProxy, returning its list unchanged.
 */
package tech.telnerio.mesh.system;

import java.util.List;

import tech.telnerio.mesh.macro.SPI;
import tech.telnerio.mesh.mpc.ServiceProxy;
import tech.telnerio.mesh.psi.Registry;
import tech.telnerio.mesh.types.Registration;

@SPI("mpi")
public class MeshRegistry implements Registry {

    /**
     * Proxy created once per instance; registrations go through without validation or copying
     * here.
     */
    private final Registry registry = ServiceProxy.proxy(Registry.class);

    @Override
    public void register(Registration<Object> registration) {
        registry.register(registration);
    }

    @Override
    public void registers(List<Registration<Object>> registrations) {
        registry.registers(registrations);
    }

    @Override
    public void unregister(Registration<Object> registration) {
        registry.unregister(registration);
    }

    @Override
    public List<Registration<Object>> export(String kind) {
        return registry.export(kind);
    }

}
