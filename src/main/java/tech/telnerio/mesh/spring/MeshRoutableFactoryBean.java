/*
 * Exposes a wrapped object as a Spring factory bean whose product is the Routable that Routable.of
 * builds from the object given to the constructor.
 */
package tech.telnerio.mesh.spring;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.FactoryBean;
import org.springframework.core.ResolvableType;

import tech.telnerio.mesh.psi.Routable;

/**
 * Implement mesh routable factory bean.
 */
@Slf4j
@RequiredArgsConstructor
public class MeshRoutableFactoryBean implements FactoryBean<Routable<Object>> {
    final private Object mpi;

    @SuppressWarnings("unchecked")
    @Override
    public Routable<Object> getObject() throws Exception {
        return Routable.of(mpi);
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    public Class<?> getObjectType() {
        // Routable is parameterized by the wrapped object's runtime class, but resolve() yields
        // the raw Routable class, so every instance reports the same type.
        return ResolvableType.forClassWithGenerics(Routable.class, mpi.getClass()).resolve();
    }
}
