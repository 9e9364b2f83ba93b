/*
 * Builds a JDK proxy whose abstract methods become remote calls. Arguments and the thread's
 * attachments are encoded by the default Codec and sent through the consumer Transporter, and the
 * reply is decoded to the method's generic return type. Object methods and default methods run
 * locally.
 */
package tech.telnerio.mesh.mpc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;

import lombok.RequiredArgsConstructor;

import tech.telnerio.mesh.tool.Tool;
import tech.telnerio.mesh.types.Inbound;

/**
 * Makes an interface's calls remote: each one goes to the mesh node through the consumer
 * Transporter, to the path /&lt;interface&gt;/&lt;method&gt;, with its arguments as an Inbound.
 */
@RequiredArgsConstructor
public final class ServiceProxy implements InvocationHandler {
    private static final DefaultHandler DEFAULTS = new DefaultInvocationHandler();

    private final Class<?> type;

    public static <T> T proxy(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new ServiceProxy(type)));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            switch (method.getName()) {
                case "equals":
                    // equals and hashCode go by proxy identity, so two proxies of the same
                    // interface are never equal.
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                default:
                    return String.format("%s@%s", type.getName(), Tool.MESH_RUNTIME.get());
            }
        }
        if (method.isDefault()) {
            return DEFAULTS.invoke(proxy, method, args);
        }
        try {
            Codec codec = ServiceLoader.load(Codec.class).getDefault();
            Transporter transporter = ServiceLoader.load(Transporter.class).get(Transporter.CONSUMER);
            // args is null for a method with no parameters, hence the empty list.
            Inbound inbound = new Inbound(null == args ? Collections.emptyList() : Arrays.asList(args), Mesh.context().getAttachments());
            // For interface com.example.Foo and method bar, the path is /com.example.Foo/bar;
            // overloads of bar share that path.
            String path = String.format("/%s/%s", type.getName(), method.getName());
            ByteBuffer reply = transporter.transport(path, codec.encode(inbound));
            // The reply of a void method is ignored.
            if (method.getReturnType() == void.class) {
                return null;
            }
            return codec.decode(reply, Types.of(method.getGenericReturnType()));
        } catch (Throwable e) {
            // Every failure, including the transporter's IllegalStateException for an error reply,
            // is passed with the method's declared exception types to Tool.destructor, and what it
            // returns is thrown.
            throw Tool.destructor(e, method.getExceptionTypes());
        }
    }
}
