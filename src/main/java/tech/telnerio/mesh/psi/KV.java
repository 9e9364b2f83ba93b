package tech.telnerio.mesh.psi;

import java.util.List;

import tech.telnerio.mesh.macro.SPI;
import tech.telnerio.mesh.types.Body;
import tech.telnerio.mesh.types.Entry;
import tech.telnerio.mesh.types.Page;
import tech.telnerio.mesh.types.Paging;

/**
 * Key value store of the mesh.
 */
@SPI("mpi")
public interface KV {

    /**
     * The value comes wrapped in a Body, whose buffer holds the bytes.
     */
    Body get(String key);

    void put(String key, Body value);

    void remove(String key);

    /**
     * The keys matching the glob pattern.
     */
    List<String> keys(String pattern);

    /**
     * Pages through the stored entries, each with its key and value together.
     */
    Page<Entry> index(Paging index);
}
