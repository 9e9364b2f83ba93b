/*
 * Declares statements on the person table as a @DAL interface. get asks the dal ReferenceProcessor
 * for a proxy that runs the @SQL text of each called method, and DALTest shows the return type
 * choosing an entity, list, page or future.
 */
package tech.telnerio.mesh.svp;

import java.util.List;
import java.util.concurrent.Future;

import tech.telnerio.mesh.macro.DAL;
import tech.telnerio.mesh.macro.SQL;
import tech.telnerio.mesh.mpc.ReferenceProcessor;
import tech.telnerio.mesh.mpc.ServiceLoader;
import tech.telnerio.mesh.types.Page;

@DAL
public interface PersonRepository {
    @SuppressWarnings("unchecked")
    static PersonRepository get() {
        ReferenceProcessor<DAL> dal = ServiceLoader.load(ReferenceProcessor.class).get("dal");
        return (PersonRepository) dal.newInstance(PersonRepository.class.getAnnotation(DAL.class), PersonRepository.class);
    }

    @SQL("CREATE TABLE IF NOT EXISTS `person` (`id` BIGINT PRIMARY KEY, `name` VARCHAR(64))")
    void create();

    /**
     * batch is set and the values name it while the parameter is its; DALTest gets 2 back for two
     * persons.
     */
    @SQL(value = "INSERT INTO `person` (`id`, `name`) VALUES ('$.it.id', '$.it.name')", batch = true)
    Integer insert(Object... its);

    @SQL("DELETE FROM `person`")
    int clear();

    @SQL("SELECT * FROM `person` WHERE `id` = '$.id'")
    Person find(long id);

    @SQL("SELECT * FROM `person` WHERE `name` LIKE '?.prefix'")
    List<Person> named(String prefix);

    @SQL("SELECT * FROM `person` ORDER BY `id`")
    Page<Person> page();

    @SQL("SELECT * FROM `person` ORDER BY `id`")
    Future<List<Person>> later();

    @SQL("SELECT * FROM `person`")
    Person any();

    Person unannotated();

    /**
     * Runs on the proxy itself and goes through its find.
     */
    default String nameOf(long id) {
        return find(id).getName();
    }
}
