/*
 * Registers a Hodor plugin under svp whose dump returns the encoded DAL savepoint information,
 * while stats returns an empty map and debug does nothing.
 */
package tech.telnerio.mesh.svp;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import tech.telnerio.mesh.macro.SPI;
import tech.telnerio.mesh.psi.Hodor;

/**
 * The implementation of hodor component, dumps the DAL savepoint information.
 */
@SPI("svp")
public class SavepointHodor implements Hodor {
    @Override
    public Map<String, String> stats(List<String> features) {
        return Collections.emptyMap();
    }

    @Override
    public void debug(Map<String, String> features) {
    }

    @Override
    public String dump() {
        // The result only lists interfaces whose proxies have been created so far.
        return DALReferenceProcessor.dump();
    }
}
