/*
 * Server-side provider settings, with a default for each field. The class is tagged with the key
 * mesh.provider, and Lombok @Data generates accessors, equals, hashCode and toString for every
 * field.
 */
package tech.telnerio.mesh.mpc;

import java.io.Serializable;
import java.net.URI;
import java.time.Duration;
import java.time.temporal.ChronoUnit;

import lombok.Data;

import org.springframework.util.unit.DataSize;

import tech.telnerio.mesh.macro.Dynamic;
import tech.telnerio.mesh.tool.Tool;

@Dynamic("mesh.provider")
@Data
public class ProviderProperties implements Serializable {

    /**
     * [::] is the IPv6 unspecified address, which covers all local interfaces.
     */
    private String address = "[::]";

    /**
     * Tool.MESH_RUNTIME.get() is evaluated again each time an instance is constructed.
     */
    private URI expose = Tool.MESH_RUNTIME.get();

    private String inProcessName;

    private Duration shutdownGracePeriod = Duration.of(30, ChronoUnit.SECONDS);

    private boolean enableKeepAlive = false;

    private Duration keepAliveTime = Duration.of(2, ChronoUnit.HOURS);

    private Duration keepAliveTimeout = Duration.of(20, ChronoUnit.SECONDS);

    private Duration permitKeepAliveTime = Duration.of(5, ChronoUnit.MINUTES);

    private boolean permitKeepAliveWithoutCalls = false;

    /**
     * A null here, and in the three fields after it, means no value is set.
     */
    private Duration maxConnectionIdle = null;

    private Duration maxConnectionAge = null;

    private Duration maxConnectionAgeGrace = null;

    private DataSize maxInboundMessageSize = null;

    private DataSize maxInboundMetadataSize = null;

    private boolean healthServiceEnabled = true;

    private boolean reflectionServiceEnabled = true;
}
