package tech.telnerio.mesh.mpc;

import java.lang.reflect.Method;

/**
 * Runs the default method of an interface on a proxy.
 */
public interface DefaultHandler {

    /**
     * Args is null for a method without parameters, as proxies pass it.
     */
    Object invoke(Object proxy, Method method, Object[] args) throws Throwable;
}
