/*
 * Adds generated insert and update method declarations to interfaces annotated with @DAL while the
 * compiler processes them. proceed reads the entity types from DAL.orm(), and for each entity it
 * builds SQL strings from the table and column names found on the entity's fields. It then has a
 * JavacASTEditor create the @SQL annotation, the varargs parameter, the return type and the method
 * nodes, and append them to the interface. JavacASTEditor forwards every call by reflection to an
 * AstEditor instance, whose class ShadowClassLoader loads from a bundled resource.
 */
package tech.telnerio.mesh.schema.plugin;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.processing.ProcessingEnvironment;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.VariableElement;
import javax.lang.model.type.MirroredTypeException;
import javax.lang.model.type.MirroredTypesException;
import javax.lang.model.type.TypeMirror;

import org.burningwave.core.assembler.ComponentContainer;
import org.burningwave.core.assembler.StaticComponentContainer;

import tech.telnerio.mesh.macro.DAL;
import tech.telnerio.mesh.macro.Entity;
import tech.telnerio.mesh.macro.Index;
import tech.telnerio.mesh.macro.SPI;
import tech.telnerio.mesh.macro.SQL;
import tech.telnerio.mesh.mpc.ServiceLoader;
import tech.telnerio.mesh.schema.CompilePlugin;
import tech.telnerio.mesh.schema.context.CompileContext;
import tech.telnerio.mesh.schema.context.MemberVisitor;
import tech.telnerio.mesh.tool.Once;
import tech.telnerio.mesh.tool.Tool;

/**
 *
 * ORM 插件
 *
 * 增强 {@link DAL @DAL}。
 * 当在接口上注解 {@link DAL @DAL} 时为该接口追加实体的插入与更新方法
 *
 * @see DAL
 * @see Entity
 * @see Index
 *
 */
@SPI(
    value = "orm",
    meta = DAL.class
)
public class OrmPlugin implements CompilePlugin {
    /**
     * 被 final 修饰时忽略的列名
     */
    private static final List<String> KEYWORDS = Arrays.asList("o", "other");
    /**
     * One shared loader, so the AstEditor class that VISIT_TYPE resolves comes from a single
     * defining loader.
     */
    private static final ShadowClassLoader LOADER = new ShadowClassLoader();
    /**
     * The setup must run before the class is loaded, because AstEditor is used through reflection
     * and needs the jdk.compiler module's packages to be accessible.
     */
    private static final Once<Class<?>> VISIT_TYPE = Once.with(() -> Tool.uncheck(() -> {
        ComponentContainer.Configuration.Default.setFileName("META-INF/burningwave.properties");
        // Under the module system, javac internals are not exported by default, so without this
        // the reflective calls into jdk.compiler would fail.
        StaticComponentContainer.Modules.exportToAll("jdk.compiler");
        return LOADER.loadClass("AstEditor");
    }));

    /**
     *
     * 该方法代理 Orm 实现，完成注解拦截
     * 当 @DAL 注解在接口上时触发
     *
     */
    @Override
    public void proceed(CompileContext ctx) {
        // The annotation is looked up again here, and the plugin returns quietly when it is absent
        // or is placed on something other than an interface.
        DAL orm = ctx.annotatedElement().getAnnotation(DAL.class);
        if (null == orm || ctx.annotatedElement().getKind() != ElementKind.INTERFACE) return;
        // 遍历生成插入语句和更新语句
        List<? extends TypeMirror> kinds = getEntityClass(ctx, orm);
        for (TypeMirror kind : kinds) {
            // Entities that resolve to java.lang.Object are skipped, so no update methods are
            // generated for that class.
            Element entity = ctx.types().asElement(kind);
            String name = ctx.getQualifiedName(entity);
            if (Tool.equals(name, Object.class.getName())) continue;
            try {
                // 组织方法
                List<Object> methods = new ArrayList<>();
                // Each entity gets its own editor, and all four of its methods are appended to the
                // interface in one call.
                JavacASTEditor editor = new JavacASTEditor(ctx.processingEnvironment());
                methods.add(makeInsertMethod(ctx, editor, entity, false));
                methods.add(makeInsertMethod(ctx, editor, entity, true));
                // An update method is only added when the entity has at least one primary column
                // and at least one other column, so an entity without a primary key gets only the
                // two insert methods.
                makeUpdateMethod(ctx, editor, entity, false).ifPresent(methods::add);
                makeUpdateMethod(ctx, editor, entity, true).ifPresent(methods::add);

                // 执行附加
                editor.append(ctx.annotatedElement(), methods);
                // 完成
                ctx.info("ORM mapping %s#%s", ctx.annotatedElement().getSimpleName(), name);
            } catch (Throwable e) {
                // The failure is reported through ctx.error and the loop goes on, so a bad entity
                // does not stop the other entities from being processed.
                ctx.error(e, Tool.anyone(e.getMessage(), e.getClass().getName()));
            }
        }
    }

    /**
     * 生成更新方法
     */
    private Optional<Object> makeUpdateMethod(CompileContext ctx, JavacASTEditor editor,
                                              Element entity, boolean selective) throws Exception {
        String table = getTableName(ctx, entity);
        Set<Map.Entry<String, Boolean>> columns = getValuesExps(ctx, entity, selective).entrySet();
        // Primary columns go to the WHERE clause and the rest to SET. With id marked primary plus
        // name and age, the non-selective form is UPDATE `t` SET `name`='$.it.name',
        // `age`='$.it.age' WHERE `id`='$.it.id'.
        List<String> pris = columns.stream().filter(Map.Entry::getValue).map(Map.Entry::getKey).collect(Collectors.toList());
        List<String> cols = columns.stream().filter(x -> !x.getValue()).map(Map.Entry::getKey).collect(Collectors.toList());
        if (pris.isEmpty() || cols.isEmpty()) return Optional.empty();
        String sets = joinColumns(cols, selective);
        // 多个主键条件以 AND 连接
        String wheres = pris.stream().map(x -> joinColumns(Collections.singletonList(x), selective)).collect(Collectors.joining(" AND "));

        // 方法 SQL 修饰
        Map<String, Object> args = new HashMap<>(1);
        args.put("batch", true);
        args.put("value", String.format("UPDATE `%s` SET %s WHERE %s", table, sets, wheres));

        List<Object> sql = Collections.singletonList(editor.makeAnnotation(editor.makeType(SQL.class), args));
        List<Object> parameters = Collections.singletonList(editor.makeVarargs(editor.makeType(Object.class), "its"));
        Object returns = editor.makeType(Integer.class);
        // Name example: entity User gives updateUser, or updateUserSelective, which uses the
        // '?.it.' placeholder prefix instead of '$.it.'.
        String name = String.format("update%s%s", entity.getSimpleName().toString(), selective ? "Selective" : "");
        return Optional.of(editor.makeMethod(name, sql, returns, parameters));
    }

    /**
     * 生成插入方法
     */
    private Object makeInsertMethod(CompileContext ctx, JavacASTEditor editor, Element entity, boolean selective) throws Exception {
        String table = getTableName(ctx, entity);
        // The column list and the placeholder list below both iterate this same key set, so each
        // placeholder lines up with its column even though HashMap order is unspecified.
        Set<String> columns = getValuesExps(ctx, entity, selective).keySet();
        String expr = columns.stream().map(x -> String.format("`%s`", x)).collect(Collectors.joining(", "));
        // For columns a and b, the non-selective form produces '$.it.a', '$.it.b' to match (`a`,
        // `b`).
        String exps = columns.stream().map(x -> String.format("'%s.it.%s'", selective ? "?" : "$", x)).collect(Collectors.joining(", "));

        // 方法 SQL 修饰
        Map<String, Object> args = new HashMap<>(1);
        args.put("batch", true);
        args.put("value", String.format("INSERT INTO `%s` (%s) VALUES (%s)", table, expr, exps));

        List<Object> sql = Collections.singletonList(editor.makeAnnotation(editor.makeType(SQL.class), args));
        List<Object> parameters = Collections.singletonList(editor.makeVarargs(editor.makeType(Object.class), "its"));
        Object returns = editor.makeType(Integer.class);
        String name = String.format("insert%s%s", entity.getSimpleName().toString(), selective ? "Selective" : "");
        return editor.makeMethod(name, sql, returns, parameters);
    }

    /**
     * 获取列名集合
     */
    private Map<String, Boolean> getValuesExps(CompileContext ctx, Element element, boolean selective) {
        MemberVisitor visitor = new MemberVisitor();
        visitor.visit(element, ctx);
        // Maps each column name to whether it is a primary key. If two fields map to the same
        // column name, they collapse into one entry and the later field's flag wins.
        final Map<String, Boolean> exps = new HashMap<>(visitor.getVariables().size());
        for (VariableElement variable : visitor.getVariables()) {
            if (variable.getModifiers().contains(Modifier.STATIC)) continue;
            if (variable.getModifiers().contains(Modifier.TRANSIENT)) continue;
            String name = getColumnName(ctx, variable);
            // A final field is dropped only when its column name is "o" or "other". A non-final
            // field with those names stays.
            if (KEYWORDS.contains(name) && variable.getModifiers().contains(Modifier.FINAL)) continue;
            // A field without @Index is treated as not primary.
            boolean primary = Optional.ofNullable(variable.getAnnotation(Index.class)).map(Index::primary).orElse(false);
            exps.put(name, primary);
        }

        return exps;
    }

    /**
     * 生成 key=value 表达式
     */
    private String joinColumns(Collection<String> columns, boolean selective) {
        // Called with the whole non-primary list for SET, joined by ", ", and with one column at a
        // time for WHERE, where the caller joins with AND.
        return columns.stream().map(x -> {
            return String.format("`%s`='%s.it.%s'", x, selective ? "?" : "$", x);
        }).collect(Collectors.joining(", "));
    }

    /**
     * 获取注解参数
     *
     * @return 注解属性 Class 列表
     */
    public List<? extends TypeMirror> getEntityClass(CompileContext ctx, DAL an) {
        try {
            // Reading Class values from an annotation during compilation throws
            // MirroredTypesException when the classes are not yet loadable, and the catch then
            // returns the compiler's type mirrors instead.
            return Arrays.stream(an.orm()).map(x -> ctx.utilities().getTypeElement(x.getName()).asType()).collect(Collectors.toList());
        } catch (MirroredTypesException e) {
            return e.getTypeMirrors();
        }
    }

    /**
     * 获取表名
     *
     * @param element 实体元素
     * @return 数据库表名
     */
    public String getTableName(CompileContext ctx, Element element) {
        Entity an = element.getAnnotation(Entity.class);
        // Without @Entity, the table name is the entity's simple name passed through Tool.toSnake.
        if (null == an) return Tool.toSnake(element.getSimpleName().toString());
        try {
            return an.value();
        } catch (MirroredTypeException e) {
            return e.getTypeMirror().toString();
        }
    }

    /**
     * 获取列名
     *
     * @param element 字段元素
     * @return 数据库字段名
     */
    public String getColumnName(CompileContext ctx, Element element) {
        Index index = element.getAnnotation(Index.class);
        if (null == index) return Tool.toSnake(element.getSimpleName().toString());
        try {
            // Tool.anyone chooses between the name given in @Index and the snake-case field name.
            return Tool.anyone(index.name(), Tool.toSnake(element.getSimpleName().toString()));
        } catch (MirroredTypeException e) {
            return e.getTypeMirror().toString();
        }
    }

    /**
     * 自定义类装载器
     */
    public static class ShadowClassLoader extends ClassLoader {
        @Override
        public Class<?> loadClass(String name) throws ClassNotFoundException {
            try {
                // Normal parent delegation is tried first, and only classes it cannot find are
                // defined from the resource.
                return super.loadClass(name);
            } catch (ClassNotFoundException e) {
                // The resource name is the class name with ".m" appended. The buffer must be
                // array-backed, and its whole backing array is taken as the class bytes.
                ByteBuffer bb = ServiceLoader.resource(String.format("%s.m", name));
                byte[] x = bb.array();
                return defineClass(name, x, 0, x.length);
            }
        }
    }

    /**
     * 编译时插入代码工具类
     */
    public static final class JavacASTEditor {
        private final Object visitor;
        /**
         * Keyed by simple method name, so each lookup below expects exactly one declared AstEditor
         * method with that name.
         */
        private final Map<String, Method> methods = new HashMap<>();

        public JavacASTEditor(ProcessingEnvironment env) throws Exception {
            for (Method method   : VISIT_TYPE.get().getDeclaredMethods()) {
                methods.put(method.getName(),method);
            }
            // AstEditor must declare a public constructor that takes a ProcessingEnvironment.
            Constructor<?> constructor = VISIT_TYPE.get().getConstructor(ProcessingEnvironment.class);
            this.visitor = constructor.newInstance(env);
        }

        public Object makeType(TypeMirror mirror) throws Exception {
            // The two makeType overloads map to different reflective names, one for mirrors and
            // one for runtime classes.
            return methods.get("makeTypeWithMirror").invoke(visitor ,mirror);
        }

        public Object makeType(Class<?> type) throws Exception {
            return methods.get("makeTypeWithType").invoke(visitor ,type);
        }

        public Object makeVarargs(Object type , String name) throws Exception{
            return methods.get("makeVarargs").invoke(visitor, type ,name);
        }

        public Object makeAnnotation(Object type, Map<String, Object> args)throws Exception {
            return methods.get("makeAnnotation").invoke(visitor,type,args);
        }

        public Object makeMethod(String name, List<Object> annotations, Object retype, List<Object> intype) throws Exception{
            return methods.get("makeMethod").invoke(visitor,name,annotations, retype,intype);
        }

        public void append(Element element, List<Object> methods) throws Exception{
            // this.methods is the reflective lookup table, while the parameter named methods holds
            // the generated method nodes.
            this.methods.get("append").invoke(visitor,element, methods);
        }
    }
}
