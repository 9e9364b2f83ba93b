/*
 * Declares four getters: name, pos, text and a byte array.
 */
package tech.telnerio.mesh.cause;

public interface Stacktrace {
    String getName();

    String getPos();

    String getText();

    byte[] getBuff();
}
