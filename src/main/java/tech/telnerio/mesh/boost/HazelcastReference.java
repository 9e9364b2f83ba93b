/*
 * Shares, through a static Once, the factory Hazelcast::newHazelcastInstance, which starts a new
 * cluster member per call.
 */
package tech.telnerio.mesh.boost;

import com.hazelcast.core.Hazelcast;
import com.hazelcast.core.HazelcastInstance;

import tech.telnerio.mesh.tool.Once;

public class HazelcastReference {
    public static final Once<HazelcastInstance> INST = Once.with(Hazelcast::newHazelcastInstance);
}
