/*
 * Starts a non-web Spring context, with Hazelcast auto-configuration excluded, that holds a
 * @Savepoint SignupService. It checks that each call runs in a mesh transaction that commits on
 * return and rolls back on an exception. The node and the person table are set up before the
 * context starts. Other tests read the transaction from the mesh context to see how Spring
 * timeouts and manager names map onto it.
 */
package tech.telnerio.mesh.svp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.hazelcast.HazelcastAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.transaction.support.TransactionTemplate;

import tech.telnerio.mesh.macro.Savepoint;
import tech.telnerio.mesh.mpc.Mesh;
import tech.telnerio.mesh.spring.MeshSpringApplicationContext;
import tech.telnerio.mesh.stub.MeshNode;
import tech.telnerio.mesh.tool.Tool;

class SavepointSpringTest {
    private static ConfigurableApplicationContext context;
    private static PersonRepository repository;

    /**
     * The service is fetched by this interface, not by its class.
     */
    public interface Signup {
        String join(Person person, boolean fail);
    }

    @Savepoint
    public static class SignupService implements Signup {
        @Override
        public String join(Person person, boolean fail) {
            repository.insert(person);
            // With no timeout given, the transaction in the mesh context has a timeout of one
            // minute.
            assertEquals(Duration.ofMinutes(1), Mesh.context().getAttribute(SavepointTransactionManager.TX).getTimeout());
            // Another thread, outside the transaction, does not see the row yet.
            assertNull(CompletableFuture.supplyAsync(() -> repository.find(person.getId())).join());
            if (fail) {
                throw new IllegalStateException("refused");
            }
            // The xid is returned so the test can check that the call ran inside a transaction.
            return Mesh.context().getAttribute(SavepointTransactionManager.TX).getXid();
        }
    }

    @Configuration
    @EnableAutoConfiguration(exclude = HazelcastAutoConfiguration.class)
    @Import(SignupService.class)
    static class App {
    }

    @BeforeAll
    static void start() throws Exception {
        MeshNode.local();
        repository = PersonRepository.get();
        repository.create();
        context = new SpringApplicationBuilder(App.class).web(WebApplicationType.NONE).run();
    }

    @AfterAll
    static void stop() {
        context.close();
    }

    @Test
    void savepointBeanCommitsOrRollsBack() {
        Signup signup = context.getBean(Signup.class);
        // Tool.required must accept the returned xid.
        String xid = signup.join(new Person(10, "cai"), false);
        assertTrue(Tool.required(xid), xid);
        assertEquals(new Person(10, "cai"), repository.find(10));
        // The exception passes through to the caller and the row for 11 is absent afterwards, so
        // the insert was rolled back.
        assertThrows(IllegalStateException.class, () -> signup.join(new Person(11, "dan"), true));
        assertNull(repository.find(11));
    }

    @Test
    void springTimeoutIsInSeconds() {
        TransactionTemplate template = new TransactionTemplate(MeshSpringApplicationContext.getTXM(""));
        template.setTimeout(5);
        // The template timeout is in seconds and appears as a Duration of 5 seconds on the
        // transaction.
        assertEquals(Duration.ofSeconds(5), template.execute(s -> Mesh.context().getAttribute(SavepointTransactionManager.TX).getTimeout()));
    }

    @Test
    void primaryManagerIsTheSavepointOne() {
        assertInstanceOf(SavepointTransactionManager.class, MeshSpringApplicationContext.getTXM(""));
        // A non-empty name returns the bean of that name.
        assertEquals(context.getBean("platformTransactionManager"), MeshSpringApplicationContext.getTXM("platformTransactionManager"));
    }
}
