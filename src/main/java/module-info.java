/**
 * Declares the module tech.telnerio.mesh, which exports fourteen packages to other modules. It
 * also reads the libraries its code uses: BouncyCastle, Gson, Hazelcast, Disruptor, gRPC and
 * Netty, OSHI, Spring, SLF4J with Logback, SnakeYAML, XStream, QDox and the compiler APIs. Every
 * requires here is non-static, so each named module must be resolvable at run time as well as at
 * compile time.
 */
module tech.telnerio.mesh {
    // Packages left out of this list stay encapsulated and are readable only inside the module.
    exports tech.telnerio.mesh.macro;
    exports tech.telnerio.mesh.boost;
    exports tech.telnerio.mesh.cause;
    exports tech.telnerio.mesh.codec;
    exports tech.telnerio.mesh.crypt;
    exports tech.telnerio.mesh.http;
    exports tech.telnerio.mesh.mpc;
    exports tech.telnerio.mesh.psi;
    exports tech.telnerio.mesh.schema;
    exports tech.telnerio.mesh.spring;
    exports tech.telnerio.mesh.types;
    exports tech.telnerio.mesh.svp;
    exports tech.telnerio.mesh.system;
    exports tech.telnerio.mesh.tool;

    requires org.bouncycastle.pkix;
    requires org.bouncycastle.provider;

    requires com.google.gson;
    requires com.hazelcast.core;
    requires com.lmax.disruptor;
    requires com.github.oshi;
    requires io.grpc;
    requires io.grpc.netty;
    requires io.grpc.stub;
    requires io.netty.transport;
    requires io.netty.transport.classes.epoll;
    requires io.netty.transport.unix.common;
    requires io.netty.resolver.dns;
    requires jakarta.servlet;
    requires org.burningwave.core;
    requires org.javassist;
    requires org.yaml.snakeyaml;
    requires org.slf4j;
    requires simpleclient;
    requires simpleclient.hotspot;
    requires spring.beans;
    requires spring.context;
    requires xstream;
    requires spring.core;
    requires spring.tx;
    requires spring.boot;
    requires spring.boot.autoconfigure;
    requires ch.qos.logback.classic;
    requires ch.qos.logback.core;
    requires com.thoughtworks.qdox;
    requires java.compiler;
    requires java.sql;
    requires jdk.compiler;
    requires java.desktop;
    requires jsr305;
    requires lombok;
}
