package tech.telnerio.mesh.svp;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.UndeclaredThrowableException;
import java.time.Duration;
import java.util.Optional;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;

import tech.telnerio.mesh.macro.Savepoint;
import tech.telnerio.mesh.spring.MeshSpringApplicationContext;

/**
 * Wrap any of savepoint service implementation, process the savepoint.
 */
@Slf4j
@RequiredArgsConstructor
public class SavepointCollaborator implements InvocationHandler {
    final private Object target;
    final private SavepointDefinition definition;

    public static Object decorate(Class<?> type, Object target) {
        Optional<Savepoint> svp = Optional.ofNullable(type.getAnnotation(Savepoint.class));
        SavepointDefinition definition = new SavepointDefinition();
        // Without the annotation the timeout is one minute, consistency is on and the manager name
        // is "platformTransactionManager".
        definition.setTimeout(svp.map(Savepoint::timeout).map(Duration::ofMillis).orElseGet(() -> Duration.ofMinutes(1)));
        definition.setConsistency(svp.map(Savepoint::consistency).orElse(true));
        definition.setTxm(svp.map(Savepoint::name).orElse("platformTransactionManager"));
        SavepointCollaborator collaborator = new SavepointCollaborator(target, definition);
        // The proxy exposes only the interfaces directly declared by type, so methods reachable
        // only through the class or inherited interfaces are not proxied.
        return Proxy.newProxyInstance(type.getClassLoader(), type.getInterfaces(), collaborator);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // looked up on each invocation.
        PlatformTransactionManager tm = MeshSpringApplicationContext.getTXM(definition.getTxm());
        // Without a manager the call runs without a transaction rather than failing.
        if (null == tm) {
            log.warn("Savepoint transaction manager not found, downgrade in no transaction mode.");
            return method.invoke(target, args);
        }
        TransactionStatus status = tm.getTransaction(definition);
        try {
            // Commit happens only after the target returns; any failure rolls back, unless a
            // failed commit already completed the transaction, and rethrows the unwrapped cause.
            Object r = method.invoke(target, args);
            tm.commit(status);
            return r;
        } catch (InvocationTargetException | UndeclaredThrowableException e) {
            tm.rollback(status);
            throw e.getCause();
        } catch (Throwable e) {
            if (!status.isCompleted()) {
                tm.rollback(status);
            }
            throw e;
        }
    }
}
