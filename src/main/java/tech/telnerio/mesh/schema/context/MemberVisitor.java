/*
 * Collects the fields of a compile-time type by recursing up its superclass chain before adding
 * the type's own fields.
 */
package tech.telnerio.mesh.schema.context;

import java.util.ArrayList;
import java.util.List;

import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.type.TypeKind;
import javax.lang.model.type.TypeMirror;

/**
 * Gathers the fields of a type and of its superclasses, the superclasses' first.
 */
public class MemberVisitor {
    /**
     * Grows with each visit call, so a reused visitor still holds fields from its earlier visits.
     */
    private final List<VariableElement> variables = new ArrayList<>();

    public void visit(Element element, CompileContext ctx) {
        // Elements that are not types add nothing.
        if (!(element instanceof TypeElement)) {
            return;
        }
        TypeMirror parent = ((TypeElement) element).getSuperclass();
        // Stops at java.lang.Object, and at kind NONE, which interfaces and Object itself report.
        if (parent.getKind() == TypeKind.DECLARED && !ctx.getQualifiedName(ctx.types().asElement(parent)).equals(Object.class.getName())) {
            visit(ctx.types().asElement(parent), ctx);
        }
        for (Element member : element.getEnclosedElements()) {
            if (member.getKind() == ElementKind.FIELD) {
                // Only FIELD kind is taken, so enum constants, methods and nested types are left
                // out.
                variables.add((VariableElement) member);
            }
        }
    }

    public List<VariableElement> getVariables() {
        return variables;
    }
}
