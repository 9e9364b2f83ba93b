/*
 * Runs at compile time as an annotation processor that claims the pattern "*", loads each
 * CompilePlugin through the library's ServiceLoader, and hands the plugin a fresh CompileContext
 * for each element of the round that carries its SPI meta annotation. The thread's context class
 * loader is swapped for the processor's own around this work and put back afterwards.
 */
package tech.telnerio.mesh.schema;

import java.lang.annotation.Annotation;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;

import tech.telnerio.mesh.macro.SPI;
import tech.telnerio.mesh.mpc.ServiceLoader;
import tech.telnerio.mesh.schema.context.CompileContext;

/**
 * Runs every CompilePlugin on the elements that carry the meta annotation of its SPI. Plugins and
 * their resources are looked up in the processor's own class loader.
 */
@SupportedAnnotationTypes("*")
public class CompilePluginProcessor extends AbstractProcessor {

    @Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latestSupported();
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment round) {
        Thread thread = Thread.currentThread();
        ClassLoader loader = thread.getContextClassLoader();
        thread.setContextClassLoader(getClass().getClassLoader());
        try {
            for (CompilePlugin plugin : ServiceLoader.load(CompilePlugin.class).list()) {
                Class<?> meta = plugin.getClass().getAnnotation(SPI.class).meta();
                // A meta that is not an annotation type is skipped, since getElementsAnnotatedWith
                // rejects such a class with an IllegalArgumentException.
                if (!meta.isAnnotation()) {
                    continue;
                }
                for (Element element : round.getElementsAnnotatedWith((Class<? extends Annotation>) meta)) {
                    plugin.proceed(new CompileContext(processingEnv, element));
                }
            }
        } finally {
            // Restored even when a plugin throws, so later processors run under the compiler's
            // loader again.
            thread.setContextClassLoader(loader);
        }
        // False leaves the annotations unclaimed, so other processors still see them.
        return false;
    }
}
