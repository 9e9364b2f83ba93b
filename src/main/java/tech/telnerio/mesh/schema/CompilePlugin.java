package tech.telnerio.mesh.schema;

import tech.telnerio.mesh.macro.SPI;
import tech.telnerio.mesh.schema.context.CompileContext;

/**
 * Works on an element at compile time; runs on the elements that carry its SPI meta annotation.
 */
@SPI
public interface CompilePlugin {

    /**
     * Called once for every element carrying the plugin's meta annotation, in every processing
     * round.
     */
    void proceed(CompileContext ctx);
}
