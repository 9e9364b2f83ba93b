/*
 * Type registry contract: imports classes or a text body, exports text, finds classes by name.
 */
package tech.telnerio.mesh.mpc;

import java.util.List;

import tech.telnerio.mesh.macro.SPI;

@SPI("dynamic")
public interface Schema {

    void imports(List<Class<?>> types);

    void imports(String body);

    String exports();

    Class<?> search(String name);
}
