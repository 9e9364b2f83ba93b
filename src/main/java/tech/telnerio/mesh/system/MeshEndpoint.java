/*
 * Endpoint and EndpointSticker registered under SPI name mpi and marked @MPS, whose fuzzy and
 * stick methods both return null for any input.
 */
package tech.telnerio.mesh.system;

import tech.telnerio.mesh.macro.MPS;
import tech.telnerio.mesh.macro.SPI;
import tech.telnerio.mesh.psi.Endpoint;
import tech.telnerio.mesh.psi.EndpointSticker;

@SPI("mpi") @MPS
public class MeshEndpoint implements Endpoint, EndpointSticker<byte[], byte[]> {

    @Override
    public byte[] fuzzy(byte[] buff) {
        return null;
    }

    @Override
    public byte[] stick(byte[] varg) {
        return null;
    }

}
