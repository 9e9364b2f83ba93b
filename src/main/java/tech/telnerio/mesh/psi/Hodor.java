package tech.telnerio.mesh.psi;

import java.util.List;
import java.util.Map;

import tech.telnerio.mesh.macro.SPI;

/**
 * Statistics, debug switches and dumps of a component.
 */
@SPI("svp")
public interface Hodor {

    /**
     * Answers the statistics of the named features as text keyed by name.
     */
    Map<String, String> stats(List<String> features);

    void debug(Map<String, String> features);

    String dump();
}
