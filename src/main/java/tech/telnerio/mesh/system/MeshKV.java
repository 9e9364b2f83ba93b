/*
 * KV registered under SPI name mpi that forwards get, put, remove, key pattern lookup and paged
 * listing to a proxy from ServiceProxy with arguments and results unchanged.
 */
package tech.telnerio.mesh.system;

import java.util.List;

import tech.telnerio.mesh.macro.SPI;
import tech.telnerio.mesh.mpc.ServiceProxy;
import tech.telnerio.mesh.psi.KV;
import tech.telnerio.mesh.types.Body;
import tech.telnerio.mesh.types.Entry;
import tech.telnerio.mesh.types.Page;
import tech.telnerio.mesh.types.Paging;

@SPI("mpi")
public class MeshKV implements KV {

    /**
     * Proxy created once per instance; no caching happens here, so each get reaches the proxy.
     */
    private final KV kv = ServiceProxy.proxy(KV.class);

    @Override
    public Body get(String key) {
        return kv.get(key);
    }

    @Override
    public void put(String key, Body value) {
        kv.put(key, value);
    }

    @Override
    public void remove(String key) {
        kv.remove(key);
    }

    @Override
    public List<String> keys(String pattern) {
        return kv.keys(pattern);
    }

    /**
     * Paging request and returned Page pass through untouched.
     */
    @Override
    public Page<Entry> index(Paging index) {
        return kv.index(index);
    }
}
