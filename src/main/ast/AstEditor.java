import java.util.Map;

import javax.annotation.processing.ProcessingEnvironment;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.lang.model.type.TypeMirror;

import com.sun.tools.javac.api.JavacTrees;
import com.sun.tools.javac.code.Flags;
import com.sun.tools.javac.code.Type;
import com.sun.tools.javac.processing.JavacProcessingEnvironment;
import com.sun.tools.javac.tree.JCTree;
import com.sun.tools.javac.tree.TreeMaker;
import com.sun.tools.javac.util.List;
import com.sun.tools.javac.util.ListBuffer;
import com.sun.tools.javac.util.Names;

/**
 * Builds tree nodes with javac's own tree API and appends methods to a type being compiled. It is
 * loaded by OrmPlugin's ShadowClassLoader from the resource AstEditor.m, the plain bytes of this
 * class, which the build compiles apart from the module and copies into the jar.
 */
public class AstEditor {
    private final JavacTrees trees;
    private final TreeMaker maker;
    private final Names names;

    /**
     * The cast holds only inside javac's own processing environment; any other
     * ProcessingEnvironment throws ClassCastException here.
     */
    public AstEditor(ProcessingEnvironment env) {
        com.sun.tools.javac.util.Context context = ((JavacProcessingEnvironment) env).getContext();
        this.trees = JavacTrees.instance(context);
        this.maker = TreeMaker.instance(context);
        this.names = Names.instance(context);
    }

    /**
     * The mirror must be javac's own Type, as javac hands it to processors.
     */
    public JCTree.JCExpression makeTypeWithMirror(TypeMirror mirror) {
        return maker.Type((Type) mirror);
    }

    /**
     * The class's qualified name, as a chain of selects.
     */
    public JCTree.JCExpression makeTypeWithType(Class<?> type) {
        // A local or anonymous class has no canonical name, so this throws. Nested classes use
        // dots, so java.util.Map.Entry becomes Select(Select(Select(Ident(java), util), Map),
        // Entry).
        String[] parts = type.getCanonicalName().split("\\.");
        JCTree.JCExpression expr = maker.Ident(names.fromString(parts[0]));
        for (int idx = 1; idx < parts.length; idx++) {
            expr = maker.Select(expr, names.fromString(parts[idx]));
        }
        return expr;
    }

    public JCTree.JCVariableDecl makeVarargs(JCTree.JCExpression type, String name) {
        // A varargs parameter is an array, so the element type is wrapped: String becomes
        // String[].
        return maker.VarDef(maker.Modifiers(Flags.PARAMETER | Flags.VARARGS), names.fromString(name), maker.TypeArray(type), null);
    }

    /**
     * An annotation whose members are set to the literal values of the map.
     */
    public JCTree.JCAnnotation makeAnnotation(JCTree.JCExpression type, Map<String, Object> args) {
        ListBuffer<JCTree.JCExpression> members = new ListBuffer<>();
        // Member order follows the map's iteration order. Each value must be a constant that
        // Literal accepts.
        args.forEach((k, v) -> members.append(maker.Assign(maker.Ident(names.fromString(k)), maker.Literal(v))));
        return maker.Annotation(type, members.toList());
    }

    /**
     * An abstract public method.
     */
    public JCTree.JCMethodDecl makeMethod(String name, java.util.List<Object> annotations, JCTree.JCExpression retype, java.util.List<Object> intype) {
        ListBuffer<JCTree.JCAnnotation> marks = new ListBuffer<>();
        // Every element must be a JCAnnotation, and every element of intype a JCVariableDecl, or
        // the cast throws.
        annotations.forEach(x -> marks.append((JCTree.JCAnnotation) x));
        ListBuffer<JCTree.JCVariableDecl> params = new ListBuffer<>();
        intype.forEach(x -> params.append((JCTree.JCVariableDecl) x));
        JCTree.JCModifiers mods = maker.Modifiers(Flags.PUBLIC | Flags.ABSTRACT, marks.toList());
        // Null body and default value, with no type parameters and no throws clause.
        return maker.MethodDef(mods, names.fromString(name), retype, List.nil(), params.toList(), List.nil(), null, null);
    }

    public void append(Element element, java.util.List<Object> methods) {
        // The tree exists only for a type compiled in this round.
        JCTree.JCClassDecl decl = trees.getTree((TypeElement) element);
        for (Object method : methods) {
            // Methods go after the existing members, in list order.
            decl.defs = decl.defs.append((JCTree) method);
        }
    }
}
