/*
 * Checks that HazelcastReference.INST.get() returns one running Hazelcast instance, the same
 * object on every call, whose maps keep their entries between calls; stop shuts that instance down
 * once after all tests.
 */
package tech.telnerio.mesh.boost;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hazelcast.core.HazelcastInstance;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

class HazelcastReferenceTest {
    @Test
    void startsOneMember() {
        HazelcastInstance first = HazelcastReference.INST.get();
        assertTrue(first.getLifecycleService().isRunning());
        assertSame(first, HazelcastReference.INST.get());
        first.getMap("m").put("k", "v");
        assertTrue(HazelcastReference.INST.get().getMap("m").containsKey("k"));
    }

    @AfterAll
    static void stop() {
        HazelcastReference.INST.get().shutdown();
    }
}
