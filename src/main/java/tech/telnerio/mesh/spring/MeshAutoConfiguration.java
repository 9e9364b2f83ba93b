package tech.telnerio.mesh.spring;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Primary;

import tech.telnerio.mesh.svp.SavepointTransactionManager;

/**
 * Declares the mesh beans of a Spring Boot application: the context registry, the savepoint bean
 * decorator and the savepoint transaction manager, under the name SavepointCollaborator looks up.
 */
@AutoConfiguration
public class MeshAutoConfiguration {

    @Bean
    public MeshSpringApplicationContext meshSpringApplicationContext() {
        return new MeshSpringApplicationContext();
    }

    /**
     * Static, so the post processor is made before the configuration's own bean.
     */
    @Bean
    public static MeshSavePointBeanPostProcessor meshSavePointBeanPostProcessor() {
        return new MeshSavePointBeanPostProcessor();
    }

    /**
     * The bean name is the one the class doc says SavepointCollaborator looks up. Primary picks
     * this bean where several of its type could be injected.
     */
    @Bean("platformTransactionManager")
    @Primary
    public SavepointTransactionManager platformTransactionManager() {
        return new SavepointTransactionManager();
    }
}
