/*
 * Resolves @SPI-marked references by loading the implementations of referenceType and returning
 * the one named by the annotation's value.
 */
package tech.telnerio.mesh.mpc;

import tech.telnerio.mesh.macro.SPI;

@SPI("spi")
public class SPIReferenceProcessor implements ReferenceProcessor<SPI> {

    @Override
    public Class<SPI> macro() {
        return SPI.class;
    }

    @Override
    public Object newInstance(SPI macro, Class<?> referenceType) {
        return ServiceLoader.load(referenceType).get(macro.value());
    }
}
