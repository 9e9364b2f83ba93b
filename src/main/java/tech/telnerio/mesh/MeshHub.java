/*
 * Gathers the mesh's service facades behind one entry point. The interface declares one accessor
 * for each facade type from the psi package, and its nested MeshProvider fills each one with
 * ServiceProxy.proxy on the matching interface class. A caller gets a MeshHub, calls an accessor
 * and then invokes the facade it returns. MeshProvider makes all its proxies while it is being
 * constructed, so an accessor call never does more than a field read. The interface and its
 * implementation both carry the SPI annotation with the value mesh.
 */
package tech.telnerio.mesh;

import tech.telnerio.mesh.macro.SPI;
import tech.telnerio.mesh.mpc.ServiceProxy;
import tech.telnerio.mesh.psi.Builtin;
import tech.telnerio.mesh.psi.Cache;
import tech.telnerio.mesh.psi.CipherEconomy;
import tech.telnerio.mesh.psi.CipherProvider;
import tech.telnerio.mesh.psi.Cluster;
import tech.telnerio.mesh.psi.Commercialize;
import tech.telnerio.mesh.psi.Cryptor;
import tech.telnerio.mesh.psi.DataHouse;
import tech.telnerio.mesh.psi.Endpoint;
import tech.telnerio.mesh.psi.Evaluator;
import tech.telnerio.mesh.psi.FileSystem;
import tech.telnerio.mesh.psi.Graph;
import tech.telnerio.mesh.psi.KMS;
import tech.telnerio.mesh.psi.KV;
import tech.telnerio.mesh.psi.Licenser;
import tech.telnerio.mesh.psi.Locker;
import tech.telnerio.mesh.psi.Network;
import tech.telnerio.mesh.psi.Pipeline;
import tech.telnerio.mesh.psi.Publisher;
import tech.telnerio.mesh.psi.Registry;
import tech.telnerio.mesh.psi.Savepoint;
import tech.telnerio.mesh.psi.Scheduler;
import tech.telnerio.mesh.psi.Sequence;
import tech.telnerio.mesh.psi.Subscriber;
import tech.telnerio.mesh.psi.TokenProvider;
import tech.telnerio.mesh.psi.Tokenizer;
import tech.telnerio.mesh.psi.Transporter;
import tech.telnerio.mesh.psi.Workflow;

/**
 * Unused-member warnings are suppressed for the whole interface, and that covers the nested
 * provider too; the same SPI value, mesh, appears again on MeshProvider below.
 */
@SuppressWarnings("unused")
@SPI("mesh")
public interface MeshHub {
    /**
     * Each accessor takes no arguments and returns a facade typed by a psi interface; none has a
     * default body, so an implementation must supply all 28.
     */
    Builtin builtin();

    Cache cache();

    CipherEconomy cipherEconomy();

    CipherProvider cipherProvider();

    Cluster cluster();

    Commercialize commercialize();

    Cryptor cryptor();

    DataHouse dataHouse();

    Endpoint endpoint();

    Evaluator evaluator();

    Graph graph();

    KMS kms();

    KV kv();

    Licenser licenser();

    Locker locker();

    Network network();

    Pipeline pipeline();

    Publisher publisher();

    Registry registry();

    Savepoint savepoint();

    Scheduler scheduler();

    Sequence sequence();

    Subscriber subscriber();

    Tokenizer tokenizer();

    TokenProvider tokenProvider();

    Transporter transporter();

    FileSystem fileSystem();

    Workflow workflow();

    /**
     * As a member of an interface this class is implicitly public and static, so new
     * MeshHub.MeshProvider() creates it without any outer instance; it carries the same SPI value
     * as the interface.
     */
    @SPI("mesh")
    class MeshProvider implements MeshHub {
        /**
         * Field initializers run in declaration order when a provider is constructed, with one
         * ServiceProxy.proxy call per facade. If any call throws, the constructor fails and no
         * provider is produced. Each new provider asks for its own set of 28 proxies, whether or
         * not ServiceProxy hands back shared objects.
         */
        private final Builtin builtin = ServiceProxy.proxy(Builtin.class);

        private final Cache cache = ServiceProxy.proxy(Cache.class);

        private final CipherEconomy cipherEconomy = ServiceProxy.proxy(CipherEconomy.class);

        private final CipherProvider cipherProvider = ServiceProxy.proxy(CipherProvider.class);

        private final Cluster cluster = ServiceProxy.proxy(Cluster.class);

        private final Commercialize commercialize = ServiceProxy.proxy(Commercialize.class);

        private final Cryptor cryptor = ServiceProxy.proxy(Cryptor.class);

        private final DataHouse dataHouse = ServiceProxy.proxy(DataHouse.class);

        private final Endpoint endpoint = ServiceProxy.proxy(Endpoint.class);

        private final Evaluator evaluator = ServiceProxy.proxy(Evaluator.class);

        private final Graph graph = ServiceProxy.proxy(Graph.class);

        private final KMS kms = ServiceProxy.proxy(KMS.class);

        private final KV kv = ServiceProxy.proxy(KV.class);

        private final Licenser licenser = ServiceProxy.proxy(Licenser.class);

        private final Locker locker = ServiceProxy.proxy(Locker.class);

        private final Network network = ServiceProxy.proxy(Network.class);

        private final Pipeline pipeline = ServiceProxy.proxy(Pipeline.class);

        private final Publisher publisher = ServiceProxy.proxy(Publisher.class);

        private final Registry registry = ServiceProxy.proxy(Registry.class);

        private final Savepoint savepoint = ServiceProxy.proxy(Savepoint.class);

        private final Scheduler scheduler = ServiceProxy.proxy(Scheduler.class);

        private final Sequence sequence = ServiceProxy.proxy(Sequence.class);

        private final Subscriber subscriber = ServiceProxy.proxy(Subscriber.class);

        private final Tokenizer tokenizer = ServiceProxy.proxy(Tokenizer.class);

        private final TokenProvider tokenProvider = ServiceProxy.proxy(TokenProvider.class);

        private final Transporter transporter = ServiceProxy.proxy(Transporter.class);

        /**
         * The file system and workflow proxies are created last, after transporter, following the
         * order of the interface's accessors rather than name order.
         */
        private final FileSystem fileSystem = ServiceProxy.proxy(FileSystem.class);

        private final Workflow workflow = ServiceProxy.proxy(Workflow.class);

        /**
         * Accessors only read final fields, so repeated calls on one provider return the same
         * reference. Under the Java memory model's rule for final fields, any thread that sees a
         * fully constructed provider also sees these fields set.
         */
        @Override
        public Builtin builtin() {
            return builtin;
        }

        @Override
        public Cache cache() {
            return cache;
        }

        @Override
        public CipherEconomy cipherEconomy() {
            return cipherEconomy;
        }

        @Override
        public CipherProvider cipherProvider() {
            return cipherProvider;
        }

        @Override
        public Cluster cluster() {
            return cluster;
        }

        @Override
        public Commercialize commercialize() {
            return commercialize;
        }

        @Override
        public Cryptor cryptor() {
            return cryptor;
        }

        @Override
        public DataHouse dataHouse() {
            return dataHouse;
        }

        @Override
        public Endpoint endpoint() {
            return endpoint;
        }

        @Override
        public Evaluator evaluator() {
            return evaluator;
        }

        @Override
        public Graph graph() {
            return graph;
        }

        @Override
        public KMS kms() {
            return kms;
        }

        @Override
        public KV kv() {
            return kv;
        }

        @Override
        public Licenser licenser() {
            return licenser;
        }

        @Override
        public Locker locker() {
            return locker;
        }

        @Override
        public Network network() {
            return network;
        }

        @Override
        public Pipeline pipeline() {
            return pipeline;
        }

        @Override
        public Publisher publisher() {
            return publisher;
        }

        @Override
        public Registry registry() {
            return registry;
        }

        @Override
        public Savepoint savepoint() {
            return savepoint;
        }

        @Override
        public Scheduler scheduler() {
            return scheduler;
        }

        @Override
        public Sequence sequence() {
            return sequence;
        }

        @Override
        public Subscriber subscriber() {
            return subscriber;
        }

        @Override
        public Tokenizer tokenizer() {
            return tokenizer;
        }

        @Override
        public TokenProvider tokenProvider() {
            return tokenProvider;
        }

        @Override
        public Transporter transporter() {
            return transporter;
        }

        /**
         * Like every other accessor, returns the proxy created at construction and never calls
         * ServiceProxy again.
         */
        @Override
        public FileSystem fileSystem() {
            return fileSystem;
        }

        @Override
        public Workflow workflow() {
            return workflow;
        }
    }
}
