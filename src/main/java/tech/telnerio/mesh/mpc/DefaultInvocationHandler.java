package tech.telnerio.mesh.mpc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Runs the interface's own default body of the method on the proxy.
 */
public class DefaultInvocationHandler implements DefaultHandler {

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Throws IllegalArgumentException unless the method is a default method of one of the
        // proxy's interfaces.
        return InvocationHandler.invokeDefault(proxy, method, args);
    }
}
