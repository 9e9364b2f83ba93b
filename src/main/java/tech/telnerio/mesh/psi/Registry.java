package tech.telnerio.mesh.psi;

import java.util.List;

import tech.telnerio.mesh.macro.SPI;
import tech.telnerio.mesh.types.Registration;

/**
 * Service registry of the mesh.
 */
@SPI("mpi")
public interface Registry {

    /**
     * The content is typed as Object, so a registration may carry any payload.
     */
    void register(Registration<Object> registration);

    /**
     * Registers a whole list in one call, where register takes one.
     */
    void registers(List<Registration<Object>> registrations);

    void unregister(Registration<Object> registration);

    /**
     * The registrations of the kind.
     */
    List<Registration<Object>> export(String kind);
}
