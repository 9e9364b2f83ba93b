/*
 * Compiles a small entity and repository set with the system Java compiler, using the test class
 * path as processor path too so the annotation processor on it runs. The test then checks the
 * insert and update methods added to the @DAL interface and runs one against the local node.
 * compile writes and builds the sources, and sql reads a generated method's SQL.
 */
package tech.telnerio.mesh.schema;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.tools.JavaCompiler;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tech.telnerio.mesh.macro.DAL;
import tech.telnerio.mesh.macro.SQL;
import tech.telnerio.mesh.mpc.ReferenceProcessor;
import tech.telnerio.mesh.mpc.ServiceLoader;
import tech.telnerio.mesh.stub.MeshNode;

class OrmPluginTest {
    /**
     * Each source gets the package orm and a wildcard import of the macro annotations when
     * written. User has a primary key and Note has none, which decides whether update methods
     * appear.
     */
    private static final Map<String, String> SOURCES = Map.of(
            "User", "public class User { @Index(primary = true) public long id; public String name; }",
            "Note", "public class Note { public String text; }",
            "UserRepository", "@DAL(orm = {User.class, Note.class}) public interface UserRepository {"
                    + " @SQL(\"CREATE TABLE IF NOT EXISTS `user` (`id` BIGINT PRIMARY KEY, `name` VARCHAR(64))\") void create();"
                    + " @SQL(\"SELECT * FROM `user` WHERE `id` = '$.id'\") java.util.Map<String, Object> find(long id); }");

    @TempDir
    Path dir;

    private ClassLoader compile() throws Exception {
        List<Path> files = new ArrayList<>();
        for (Map.Entry<String, String> source : SOURCES.entrySet()) {
            Path file = Files.createDirectories(dir.resolve("src/orm")).resolve(source.getKey() + ".java");
            Files.writeString(file, "package orm; import tech.telnerio.mesh.macro.*; " + source.getValue());
            files.add(file);
        }
        Path out = Files.createDirectories(dir.resolve("out"));
        String cp = System.getProperty("java.class.path");
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        try (StandardJavaFileManager fm = javac.getStandardFileManager(null, null, null)) {
            // -parameters keeps parameter names in the class files, so sql can check that the
            // generated parameter is named its.
            List<String> options = List.of("-classpath", cp, "-processorpath", cp, "-parameters", "-d", out.toString());
            assertTrue(javac.getTask(null, fm, null, options, null, fm.getJavaFileObjectsFromPaths(files)).call());
        }
        // The test class loader is the parent, so annotations read from the compiled classes are
        // the same types the test imports.
        return new URLClassLoader(new URL[]{out.toUri().toURL()}, getClass().getClassLoader());
    }

    private static String sql(Class<?> type, String name) throws Exception {
        // Every generated method takes one Object varargs parameter named its and is marked as a
        // batch statement; the helper fails the test otherwise.
        Method method = type.getMethod(name, Object[].class);
        assertTrue(method.isVarArgs());
        assertTrue(method.getAnnotation(SQL.class).batch());
        assertEquals("its", method.getParameters()[0].getName());
        return method.getAnnotation(SQL.class).value();
    }

    @Test
    void javacAddsInsertAndUpdateMethodsThatStoreRows() throws Exception {
        ClassLoader loader = compile();
        Class<?> repository = loader.loadClass("orm.UserRepository");
        // Update sets every non-key column and matches on the primary key; the selective form uses
        // ?. references where the plain one uses $. references.
        assertEquals("UPDATE `user` SET `name`='$.it.name' WHERE `id`='$.it.id'", sql(repository, "updateUser"));
        assertEquals("UPDATE `user` SET `name`='?.it.name' WHERE `id`='?.it.id'", sql(repository, "updateUserSelective"));
        String insert = sql(repository, "insertUser");
        // Only the start and the two values are checked, so the order of the insert columns is
        // left open.
        assertTrue(insert.startsWith("INSERT INTO `user` (") && insert.contains("'$.it.id'") && insert.contains("'$.it.name'"), insert);
        assertTrue(sql(repository, "insertUserSelective").contains("'?.it.name'"));
        assertEquals("INSERT INTO `note` (`text`) VALUES ('$.it.text')", sql(repository, "insertNote"));
        // Note has no primary key, so no updateNote method is generated.
        assertThrows(NoSuchMethodException.class, () -> repository.getMethod("updateNote", Object[].class));

        MeshNode.local();
        ReferenceProcessor<DAL> dal = ServiceLoader.load(ReferenceProcessor.class).get("dal");
        Object repo = dal.newInstance(repository.getAnnotation(DAL.class), repository);
        repository.getMethod("create").invoke(repo);
        Object user = loader.loadClass("orm.User").getConstructor().newInstance();
        Field id = user.getClass().getField("id");
        id.set(user, 7L);
        user.getClass().getField("name").set(user, "eve");
        // The cast to Object passes the array as the single varargs argument; the call reports 1
        // row.
        assertEquals(1, repository.getMethod("insertUser", Object[].class).invoke(repo, (Object) new Object[]{user}));
        // find returns the row as a Map keyed by column name.
        assertEquals("eve", ((Map<?, ?>) repository.getMethod("find", long.class).invoke(repo, 7L)).get("name"));
    }
}
