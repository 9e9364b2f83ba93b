/*
 * Sends a byte buffer to a path and returns a buffer; PROVIDER and CONSUMER name the sides.
 */
package tech.telnerio.mesh.mpc;

import java.nio.ByteBuffer;

import tech.telnerio.mesh.macro.SPI;

@SPI("provider")
public interface Transporter {

    String PROVIDER = "provider";
    String CONSUMER = "consumer";

    ByteBuffer transport(String path, ByteBuffer buffer) throws Throwable;
}
