/*
 * Runs PersonRepository, a @DAL interface given a proxy by the dal ReferenceProcessor, against the
 * local node. The cases cover single rows, lists, pages, futures, default methods, inherited
 * statements, failures and the statement dump.
 */
package tech.telnerio.mesh.svp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.dao.IncorrectResultSizeDataAccessException;

import tech.telnerio.mesh.cause.ValidationException;
import tech.telnerio.mesh.macro.DAL;
import tech.telnerio.mesh.mpc.ReferenceProcessor;
import tech.telnerio.mesh.mpc.ServiceLoader;
import tech.telnerio.mesh.psi.Hodor;
import tech.telnerio.mesh.stub.MeshNode;

class DALTest {
    private static PersonRepository repository;

    @BeforeAll
    static void table() throws Exception {
        MeshNode.local();
        repository = PersonRepository.get();
        repository.create();
        repository.clear();
        assertEquals(2, repository.insert(new Person(1, "ann"), new Person(2, "bob")));
    }

    @Test
    void readsRowsAsEntityListPageAndFuture() throws Exception {
        assertEquals(new Person(2, "bob"), repository.find(2));
        // No row for id 3 yields null rather than an exception.
        assertNull(repository.find(3));
        assertEquals(List.of(new Person(1, "ann")), repository.named("a%"));
        assertEquals(List.of(new Person(1, "ann"), new Person(2, "bob")), repository.page().getData());
        assertEquals(2, repository.page().getTotal());
        assertEquals(new Person(2, "bob"), repository.later().get().get(1));
        assertEquals("ann", repository.nameOf(1));
    }

    /**
     * Staff declares no statements of its own, so its proxy can only run those inherited from
     * PersonRepository.
     */
    @DAL
    interface Staff extends PersonRepository {
    }

    @Test
    @SuppressWarnings("unchecked")
    void inheritedStatementsRun() {
        ReferenceProcessor<DAL> dal = ServiceLoader.load(ReferenceProcessor.class).get("dal");
        Staff staff = (Staff) dal.newInstance(Staff.class.getAnnotation(DAL.class), Staff.class);
        assertEquals(new Person(1, "ann"), staff.find(1));
    }

    @Test
    void wrongCallsFail() {
        // any selects both rows into a single Person and fails on the result size; a method
        // without @SQL fails validation when called.
        assertThrows(IncorrectResultSizeDataAccessException.class, repository::any);
        assertThrows(ValidationException.class, repository::unannotated);
    }

    @Test
    void dumpListsTheStatements() {
        String dump = ServiceLoader.load(Hodor.class).get("svp").dump();
        assertTrue(dump.contains("SELECT * FROM `person` WHERE `id` = '$.id'"), dump);
        assertTrue(dump.contains("PersonRepository.insert"), dump);
    }
}
