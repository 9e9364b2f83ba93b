package tech.telnerio.mesh.spring;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationListener;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.event.ApplicationContextEvent;
import org.springframework.context.event.ContextClosedEvent;
import org.springframework.transaction.PlatformTransactionManager;

import tech.telnerio.mesh.tool.Tool;

/**
 * Implement mesh application context.
 */
public class MeshSpringApplicationContext
        implements ApplicationContextAware, ApplicationListener<ApplicationContextEvent> {
    /**
     * Shared across all instances; a copy-on-write list, so a lookup iterates a snapshot while
     * another thread registers a context.
     */
    static final List<ConfigurableApplicationContext> CTX = new CopyOnWriteArrayList<>();

    /**
     * Save the application context reference.
     * 
     * @param ctx application context
     */
    public void setApplicationContext(ApplicationContext ctx) throws BeansException {
        // Contexts are compared with contains so repeated events for the same context do not add
        // duplicates.
        if (!CTX.contains(ctx)) {
            CTX.add((ConfigurableApplicationContext) ctx);
        }
    }

    @Override
    public void onApplicationEvent(ApplicationContextEvent event) {
        // A closed context is dropped, as it can no longer be queried. Every other context event
        // re-registers its context, so contexts seen only through events are also searched.
        if (event instanceof ContextClosedEvent) {
            CTX.remove(event.getApplicationContext());
            return;
        }
        setApplicationContext(event.getApplicationContext());
    }

    private static final Map<String, PlatformTransactionManager> TMS = new ConcurrentHashMap<>();

    /**
     * Returns the manager cached under the name, else rescans every registered context and falls
     * back to the primary manager under the empty key; null if neither exists.
     */
    public static PlatformTransactionManager getTXM(String name) {
        PlatformTransactionManager txm = TMS.get(name);
        if (null != txm) {
            return txm;
        }
        CTX.forEach(c -> {
            Map<String, PlatformTransactionManager> tms = c.getBeansOfType(PlatformTransactionManager.class);
            if (Tool.optional(tms)) {
                return;
            }
            tms.forEach((k, v) -> {
                BeanDefinition definition = c.getBeanFactory().getBeanDefinition(k);
                // When several contexts each declare a primary manager, the last one scanned owns
                // the empty key.
                if (definition.isPrimary()) { // map empty name to primary instance.
                    TMS.put("", v);
                }
                TMS.put(k, v);
            });
        });
        return Tool.anyone(TMS.get(name), TMS.get(""));
    }
}
