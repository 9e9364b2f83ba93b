/*
 * STAND-IN of the mesh node, for tests and tries only: the real node is a server that routes
 * between machines and can't be had here. This one serves, in process and on loopback only, the
 * calls ServiceProxy sends: POST /<psi interface>/<method> with the arguments as a types.Inbound.
 * The arguments are decoded to the method's parameter types and run on a small local service
 * (NodeKV, NodeRegistry, NodeFileSystem, NodeWorkflow, NodeCryptor, NodeSavepoint); the reply is the encoded
 * result, or a types.Cause with the failure's text and status 500.
 * Port: the first argument, else the system property mesh.node.port, else 7304; 0 takes a free one.
 */
package tech.telnerio.mesh.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tech.telnerio.mesh.mpc.Codec;
import tech.telnerio.mesh.mpc.ServiceLoader;
import tech.telnerio.mesh.mpc.Types;
import tech.telnerio.mesh.psi.Cryptor;
import tech.telnerio.mesh.psi.FileSystem;
import tech.telnerio.mesh.psi.KV;
import tech.telnerio.mesh.psi.Registry;
import tech.telnerio.mesh.psi.Savepoint;
import tech.telnerio.mesh.psi.Workflow;
import tech.telnerio.mesh.types.Cause;
import tech.telnerio.mesh.types.Inbound;

public final class MeshNode {
    private static final Codec CODEC = ServiceLoader.load(Codec.class).getDefault();
    private static MeshNode local;

    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
    private final HttpServer server;

    public MeshNode(int port) throws IOException {
        services.put(KV.class, new NodeKV());
        services.put(Registry.class, new NodeRegistry());
        services.put(FileSystem.class, new NodeFileSystem());
        services.put(Workflow.class, new NodeWorkflow());
        services.put(Cryptor.class, new NodeCryptor());
        services.put(Savepoint.class, new NodeSavepoint());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("mesh.node.port", "7304"));
        System.out.println("Mesh node stand-in listening on " + new MeshNode(port).address());
    }

    /**
     * Starts one node for this process on a free loopback port and points mesh.address at it.
     */
    public static synchronized MeshNode local() throws IOException {
        if (null == local) {
            local = new MeshNode(0);
            System.setProperty("mesh.address", local.address());
        }
        return local;
    }

    public String address() {
        return String.format("http://%s:%d", server.getAddress().getHostString(), server.getAddress().getPort());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            int status = 200;
            ByteBuffer reply;
            try {
                reply = CODEC.encode(invoke(exchange));
            } catch (InvocationTargetException e) {
                status = 500;
                reply = CODEC.encode(cause(e.getCause()));
            } catch (Exception e) {
                status = 500;
                reply = CODEC.encode(cause(e));
            }
            byte[] body = Arrays.copyOfRange(reply.array(), reply.position(), reply.limit());
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private Object invoke(HttpExchange exchange) throws Exception {
        String[] path = exchange.getRequestURI().getPath().split("/");
        Class<?> type = Class.forName(path[1]);
        Object service = services.get(type);
        Method method = Arrays.stream(type.getMethods()).filter(x -> x.getName().equals(path[2])).findFirst().orElse(null);
        if (null == service || null == method) {
            throw new UnsupportedOperationException("The mesh node stand-in does not serve " + exchange.getRequestURI().getPath());
        }
        Inbound inbound = CODEC.decode(ByteBuffer.wrap(exchange.getRequestBody().readAllBytes()), Types.of(Inbound.class));
        List<Object> arguments = inbound.getArguments();
        Type[] types = method.getGenericParameterTypes();
        Object[] args = new Object[types.length];
        for (int idx = 0; idx < types.length; idx++) {
            // Each argument came as plain JSON values; it is read again as the parameter's type.
            args[idx] = CODEC.decode(CODEC.encode(arguments.get(idx)), Types.of(types[idx]));
        }
        return method.invoke(service, args);
    }

    private static Cause cause(Throwable e) {
        Cause cause = new Cause();
        cause.setName(e.getClass().getName());
        cause.setText(String.valueOf(e.getMessage()));
        return cause;
    }
}
