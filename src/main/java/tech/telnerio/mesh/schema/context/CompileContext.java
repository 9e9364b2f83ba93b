/*
 * Wraps the processing environment and one element, so a plugin reaches the compiler's type and
 * element utilities and reports notes and errors tied to that element.
 */
package tech.telnerio.mesh.schema.context;

import javax.annotation.processing.ProcessingEnvironment;
import javax.lang.model.element.Element;
import javax.lang.model.element.QualifiedNameable;
import javax.lang.model.util.Elements;
import javax.lang.model.util.Types;
import javax.tools.Diagnostic;

import lombok.RequiredArgsConstructor;

/**
 * One annotated element in the compilation, with the compiler's utilities and messages.
 */
@RequiredArgsConstructor
public class CompileContext {
    private final ProcessingEnvironment env;
    private final Element element;

    public Element annotatedElement() {
        return element;
    }

    public Types types() {
        return env.getTypeUtils();
    }

    public Elements utilities() {
        return env.getElementUtils();
    }

    public ProcessingEnvironment processingEnvironment() {
        return env;
    }

    /**
     * Packages and types give their full dotted name, such as java.util.List; fields, methods and
     * other elements give only their simple name.
     */
    public String getQualifiedName(Element element) {
        if (element instanceof QualifiedNameable) {
            return ((QualifiedNameable) element).getQualifiedName().toString();
        }
        return element.getSimpleName().toString();
    }

    public void info(String format, Object... args) {
        // Formats with String.format and attaches the note to this context's element.
        env.getMessager().printMessage(Diagnostic.Kind.NOTE, String.format(format, args), element);
    }

    public void error(Throwable e, String message) {
        // error(e, "Bad schema") prints "Bad schema: " followed by the throwable's toString, as an
        // ERROR, which makes the compilation fail.
        env.getMessager().printMessage(Diagnostic.Kind.ERROR, String.format("%s: %s", message, e), element);
    }
}
