/*
 * Wraps each bean whose class, superclasses or their directly implemented interfaces carry
 * Savepoint in a SavepointCollaborator proxy. Before instantiation it records the bean's name and
 * class, without changing how the bean is created. After initialization it swaps any recorded bean
 * for the decorated proxy. The shared map links the two phases, so a name has to be recorded
 * before initialization reaches it.
 */
package tech.telnerio.mesh.spring;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.SmartInstantiationAwareBeanPostProcessor;
import org.springframework.core.Ordered;

import tech.telnerio.mesh.macro.Savepoint;
import tech.telnerio.mesh.svp.SavepointCollaborator;

/**
 * Decorates {@link Savepoint} annotated beans with {@link SavepointCollaborator}.
 */
public class MeshSavePointBeanPostProcessor implements SmartInstantiationAwareBeanPostProcessor, Ordered {
    /**
     * Bean name to the class seen before instantiation, written in one phase and read in the
     * other.
     */
    private final Map<String, Class<?>> savepoints = new ConcurrentHashMap<>();

    @Override
    public Object postProcessBeforeInstantiation(Class<?> type, String name) throws BeansException {
        // The walk stops before Object and checks the interfaces of each superclass, but not
        // interfaces extended by those interfaces.
        for (Class<?> ct = type; null != ct && Object.class != ct; ct = ct.getSuperclass()) {
            if (ct.isAnnotationPresent(Savepoint.class)) {
                // Stores the bean's own class, not the annotated ancestor that matched.
                savepoints.put(name, type);
                return SmartInstantiationAwareBeanPostProcessor.super.postProcessBeforeInstantiation(type, name);
            }
            for (Class<?> it : ct.getInterfaces()) {
                if (it.isAnnotationPresent(Savepoint.class)) {
                    savepoints.put(name, type);
                    return SmartInstantiationAwareBeanPostProcessor.super.postProcessBeforeInstantiation(type, name);
                }
            }
        }
        return SmartInstantiationAwareBeanPostProcessor.super.postProcessBeforeInstantiation(type, name);
    }

    @Override
    public Object postProcessAfterInitialization(Object bean, String name) throws BeansException {
        Class<?> type = savepoints.get(name);
        if (null != type) {
            return SavepointCollaborator.decorate(type, bean);
        }
        return bean;
    }

    @Override
    public int getOrder() {
        // The lowest possible order value, so this runs ahead of other ordered post processors.
        return Integer.MIN_VALUE;
    }
}
