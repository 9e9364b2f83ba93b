/*
 * Part of the mesh node STAND-IN (see MeshNode): an in-memory KV store.
 */
package tech.telnerio.mesh.stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import tech.telnerio.mesh.psi.KV;
import tech.telnerio.mesh.types.Body;
import tech.telnerio.mesh.types.Entry;
import tech.telnerio.mesh.types.Page;
import tech.telnerio.mesh.types.Paging;

final class NodeKV implements KV {
    private final Map<String, Body> store = new ConcurrentSkipListMap<>();

    @Override
    public Body get(String key) {
        return store.get(key);
    }

    @Override
    public void put(String key, Body value) {
        store.put(key, value);
    }

    @Override
    public void remove(String key) {
        store.remove(key);
    }

    /**
     * Glob: * is any run of characters, ? is one character.
     */
    @Override
    public List<String> keys(String pattern) {
        StringBuilder regex = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
        }
        Pattern glob = Pattern.compile(regex.toString());
        return store.keySet().stream().filter(x -> glob.matcher(x).matches()).collect(Collectors.toList());
    }

    @Override
    public Page<Entry> index(Paging index) {
        List<Entry> entries = new ArrayList<>();
        store.forEach((k, v) -> entries.add(new Entry(k, v)));
        return Pages.of(entries, index);
    }
}
