/*
 * Plugin contract that builds a reference object for a type marked with annotation type macro().
 */
package tech.telnerio.mesh.mpc;

import java.lang.annotation.Annotation;

import tech.telnerio.mesh.macro.SPI;

@SPI("mpi")
public interface ReferenceProcessor<T extends Annotation> {

    Class<T> macro();

    Object newInstance(T macro, Class<?> referenceType);
}
