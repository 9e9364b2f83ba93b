/*
 * Executes calls on DAL interface proxies by sending each SQL method as a transaction branch to
 * the default Savepoint service and decoding the bytes it returns. Object methods run on the
 * handler itself, and default methods go to a shared default handler. Every other method must have
 * information from the scan. Methods returning a Future run through CompletableFuture.supplyAsync,
 * with the result type detected from the generic Future type. The current SavepointTransaction in
 * the Mesh context, when present, supplies the branch xid.
 */
package tech.telnerio.mesh.svp;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.UndeclaredThrowableException;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import lombok.RequiredArgsConstructor;

import org.springframework.dao.IncorrectResultSizeDataAccessException;

import tech.telnerio.mesh.cause.ValidationException;
import tech.telnerio.mesh.mpc.Codec;
import tech.telnerio.mesh.mpc.DefaultHandler;
import tech.telnerio.mesh.mpc.DefaultInvocationHandler;
import tech.telnerio.mesh.mpc.Mesh;
import tech.telnerio.mesh.mpc.ServiceLoader;
import tech.telnerio.mesh.mpc.Types;
import tech.telnerio.mesh.psi.Savepoint;
import tech.telnerio.mesh.tool.Once;
import tech.telnerio.mesh.tool.Tool;
import tech.telnerio.mesh.types.DtxBranch;
import tech.telnerio.mesh.types.Page;

/**
 * Handle DAL interface method invocation.
 */
@RequiredArgsConstructor
public class ReferenceHandler implements InvocationHandler {
    /**
     * As fallback default method invoke.
     */
    private static final Once<DefaultHandler> defaultHandler = Once.with(DefaultInvocationHandler::new);

    /**
     * Savepoint service executing the branches.
     */
    private static final Savepoint SAVEPOINT = ServiceLoader.load(Savepoint.class).getDefault();

    /**
     * Codec for decoding the execution results.
     */
    private static final Codec CODEC = ServiceLoader.load(Codec.class).getDefault();

    /**
     * The DAL interface, used here only to name it in the validation error.
     */
    private final Class<?> trait;

    /**
     * Map between method and savepoint information.
     */
    private final Map<Method, SavepointInformation> infos;

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            if (method.getDeclaringClass() == Object.class) {
                // equals, hashCode and toString resolve against this handler instance, not against
                // the proxy.
                return method.invoke(this, args);
            }
            if (method.isDefault()) {
                return defaultHandler.get().invoke(proxy, method, args);
            }
            SavepointInformation svp = infos.get(method);
            if (null == svp) {
                // Reached by abstract methods the scan did not record, i.e. those without SQL.
                throw new ValidationException("%s.%s must annotated with @SQL", trait.getCanonicalName(), method.getName());
            }
            if (Future.class.isAssignableFrom(method.getReturnType())) {
                Type rt = Tool.detectBoxedType(method.getGenericReturnType(), Future.class);
                return CompletableFuture.supplyAsync(() -> commit(svp, method, args, rt));
            }
            return commit(svp, method, args, method.getGenericReturnType());
        } catch (InvocationTargetException | UndeclaredThrowableException e) {
            // Reflection and proxy wrappers are unwrapped to their cause, which is passed to
            // Tool.destructor together with the method's declared exception types.
            throw Tool.destructor(e.getCause(), method.getExceptionTypes());
        } catch (Throwable e) {
            throw Tool.destructor(e, method.getExceptionTypes());
        }
    }

    private Object commit(SavepointInformation svp, Method method, Object[] args, Type rt) {
        // Arguments are keyed by the same detected names used in the scan's input map; a method
        // without parameters never reads args, since the loop runs zero times.
        Map<String, Object> arguments = new HashMap<>(method.getParameters().length);
        for (int idx = 0; idx < method.getParameters().length; idx++) {
            arguments.put(Tool.detectParameterName(method.getParameters()[idx]), args[idx]);
        }
        SavepointTransaction tx = Mesh.context().getAttribute(SavepointTransactionManager.TX);
        DtxBranch branch = new DtxBranch();
        // Without a transaction in the context the branch carries an empty xid.
        branch.setXid(Optional.ofNullable(tx).map(SavepointTransaction::getXid).orElse(""));
        branch.setSchema(svp.getSchema());
        branch.setGrammar(svp.getGrammar());
        branch.setExpr(svp.getExpr());
        branch.setArgs(arguments);
        // Scanned bits are combined with RESULT_SET_WITH_PAGE when the result type is a Page, e.g.
        // a batch method returning Page gives 64 | 16 = 80.
        branch.setFlags(svp.getFlags() | (isPage(rt) ? SavepointFlags.RESULT_SET_WITH_PAGE.getCode() : 0));
        return inform(rt, SAVEPOINT.execute(branch));
    }

    private Object inform(Type type, byte[] data) {
        // void and Void results discard the returned bytes.
        if (type == void.class || type == Void.class) {
            return null;
        }
        // Collections and arrays decode straight into the declared type.
        if (isArray(type)) {
            return CODEC.decode(ByteBuffer.wrap(data), Types.of(type));
        }
        // Other types decode as a list of that type. An empty result per Tool.optional gives null,
        // more than one row throws, and one row is returned unwrapped.
        List<Object> sets = CODEC.decode(ByteBuffer.wrap(data), Types.list(type));
        if (Tool.optional(sets)) {
            return null;
        }
        if (sets.size() > 1) {
            throw new IncorrectResultSizeDataAccessException(1);
        }
        return sets.get(0);
    }

    private boolean isArray(Type type) {
        if (type instanceof Class<?>) {
            Class<?> c = (Class<?>) type;
            // Any Collection subtype counts, such as Set or List, and so do arrays.
            return Collection.class.isAssignableFrom(c) || c.isArray();
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType t = (ParameterizedType) type;
            // A parameterized type such as List of User is judged by its raw type; other Type
            // kinds return false.
            return isArray(t.getRawType());
        }
        return false;
    }

    private boolean isPage(Type type) {
        if (type instanceof Class<?>) {
            // Subtypes of Page count as pages too.
            return Page.class.isAssignableFrom((Class<?>) type);
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType t = (ParameterizedType) type;
            return isPage(t.getRawType());
        }
        return false;
    }
}
