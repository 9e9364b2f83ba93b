/*
 * Exercises the default KV, Registry, FileSystem, Workflow, Cryptor and MeshHub services from
 * ServiceLoader. Before any test runs, node() starts the in-process node once for the class and
 * sets mesh.address to its loopback address. Each test writes through a service and reads back
 * through the same one or another, and all tests share that node.
 */
package tech.telnerio.mesh.system;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import tech.telnerio.mesh.MeshHub;
import tech.telnerio.mesh.mpc.ServiceLoader;
import tech.telnerio.mesh.psi.Cryptor;
import tech.telnerio.mesh.psi.FileSystem;
import tech.telnerio.mesh.psi.KV;
import tech.telnerio.mesh.psi.Registry;
import tech.telnerio.mesh.psi.Workflow;
import tech.telnerio.mesh.stub.MeshNode;
import tech.telnerio.mesh.types.Body;
import tech.telnerio.mesh.types.Page;
import tech.telnerio.mesh.types.Paging;
import tech.telnerio.mesh.types.Registration;
import tech.telnerio.mesh.types.WorkChart;
import tech.telnerio.mesh.types.WorkGroup;
import tech.telnerio.mesh.types.WorkIntent;
import tech.telnerio.mesh.types.WorkVertex;

class MeshSystemTest {
    @BeforeAll
    static void node() throws Exception {
        MeshNode.local();
    }

    /**
     * Builds the Paging for the list calls from a page index and a limit.
     */
    private static Paging paging(long index, long limit) {
        Paging paging = new Paging();
        paging.setIndex(index);
        paging.setLimit(limit);
        return paging;
    }

    private static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    @Test
    void kv() {
        KV kv = ServiceLoader.load(KV.class).getDefault();
        assertInstanceOf(MeshKV.class, kv);
        kv.put("kv.apple", new Body(utf8("red")));
        kv.put("kv.berry", new Body(utf8("blue")));
        assertArrayEquals(utf8("red"), kv.get("kv.apple").getBuffer());
        // The pattern kv.a* matches kv.apple but not kv.berry.
        assertEquals(List.of("kv.apple"), kv.keys("kv.a*"));
        // With a limit of 1, index 1 is expected to hold kv.berry, the entry after kv.apple.
        Page<tech.telnerio.mesh.types.Entry> page = kv.index(paging(1, 1));
        assertEquals("kv.berry", page.getData().get(0).getKey());
        assertArrayEquals(utf8("blue"), page.getData().get(0).getValue().getBuffer());
        kv.remove("kv.apple");
        assertNull(kv.get("kv.apple"));
    }

    @Test
    void registry() {
        Registry registry = ServiceLoader.load(Registry.class).getDefault();
        registry.register(new Registration<>("svc", "a", Map.of("port", "1")));
        // registers adds several at once; the proxy entry does not show up under svc.
        registry.registers(List.of(new Registration<>("svc", "b", null), new Registration<>("proxy", "c", null)));
        List<Registration<Object>> services = registry.export("svc");
        assertEquals(2, services.size());
        // Content given at registration comes back unchanged, and entries come back in
        // registration order.
        assertEquals(Map.of("port", "1"), services.get(0).getContent());
        // Removal matches without the content, which is null here.
        registry.unregister(new Registration<>("svc", "a", null));
        assertEquals("b", registry.export("svc").get(0).getName());
        assertEquals(1, registry.export("svc").size());
    }

    @Test
    void fileSystem() {
        FileSystem fs = ServiceLoader.load(FileSystem.class).getDefault();
        fs.mkdir("/docs");
        fs.write("/docs/a.txt", utf8("hello"));
        fs.write("/docs/b.txt", utf8("world"));
        assertTrue(fs.exist("/docs/a.txt"));
        assertArrayEquals(utf8("hello"), fs.read("/docs/a.txt"));
        // list returns the directory's names joined by newlines, a.txt before b.txt.
        assertEquals("a.txt\nb.txt", fs.list("/docs").getText());
        fs.remove("/docs/a.txt");
        assertFalse(fs.exist("/docs/a.txt"));
        // The file comes before its directory in the list given to delete.
        fs.delete(List.of("/docs/b.txt", "/docs"));
        assertFalse(fs.exist("/docs"));
        RuntimeException e = assertThrows(RuntimeException.class, () -> fs.read("/missing.txt"));
        // The failure reaches the caller as a RuntimeException whose message names the missing
        // path.
        assertTrue(e.getMessage().contains("missing.txt"), e.getMessage());
    }

    @Test
    void workflow() {
        Workflow workflow = ServiceLoader.load(Workflow.class).getDefault();
        // mass returns the group's number, which the listing shows first.
        String gno = workflow.mass(new WorkGroup(null, "reviewers"));
        assertEquals(gno, workflow.groups(paging(0, 10)).getData().get(0).getGno());
        String cno = workflow.compile(new WorkChart(null, "approve"));
        assertEquals("approve", workflow.index(paging(0, 10)).getData().get(0).getName());
        WorkIntent intent = new WorkIntent();
        intent.setCno(cno);
        String bno = workflow.submit(intent);
        // submit returns a new number, different from the chart's.
        assertNotEquals(cno, bno);
        workflow.take(new WorkVertex(bno, "first"));
        assertEquals(new WorkVertex(bno, "first"), workflow.routines(paging(0, 10)).getData().get(0));
    }

    @Test
    void cryptor() {
        Cryptor cryptor = ServiceLoader.load(Cryptor.class).getDefault();
        // A HashMap copy is needed because sign's result is stored back into the same map under
        // signature, where verify looks for it.
        Map<String, byte[]> keys = new HashMap<>(Map.of("key", utf8("0123456789abcdef")));
        byte[] sealed = cryptor.encrypt(utf8("secret"), keys);
        assertArrayEquals(utf8("secret"), cryptor.decrypt(sealed, keys));
        // Hashing the same input with the same keys gives the same bytes.
        assertArrayEquals(cryptor.hash(utf8("x"), keys), cryptor.hash(utf8("x"), keys));
        keys.put("signature", cryptor.sign(utf8("text"), keys));
        assertTrue(cryptor.verify(utf8("text"), keys));
        // Changing one letter of the text makes verification fail.
        assertFalse(cryptor.verify(utf8("texT"), keys));
    }

    @Test
    void hubReachesTheSameNode() {
        MeshHub hub = ServiceLoader.load(MeshHub.class).getDefault();
        hub.kv().put("hub.key", new Body(utf8("v")));
        // A value put through the hub's KV is read back through the default KV, so both reach the
        // same node.
        assertArrayEquals(utf8("v"), ServiceLoader.load(KV.class).getDefault().get("hub.key").getBuffer());
    }
}
