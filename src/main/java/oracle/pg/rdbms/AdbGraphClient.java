package oracle.pg.rdbms;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

import oracle.pg.rdbms.exception.GraphClientException;
import oracle.pg.rdbms.internal.adb.BrokerClient;
import oracle.pg.rdbms.internal.adb.BrokerRealmClient;
import oracle.pg.rdbms.internal.adb.GraphStudioClient;
import oracle.pgx.api.Pgx;
import oracle.pgx.api.ServerInstance;
import oracle.pgx.realm.client.RealmClient;

/**
 * Client for ADB Graph Support.
 * <p>
 * This class contains the functionality to manage the ADB Graph environment:
 * <ul>
 *     <li>Start,Stop, and Restart the environment
 *     <li>Query environment status and resources
 *     <li>Get PGX instance
 * </ul>
 */
@Slf4j
public class AdbGraphClient implements AutoCloseable {
    @Getter
    private final AdbGraphClientConfiguration config;
    @Getter
    private final URI endpoint;
    private final ExecutorService executorService;
    private final BrokerClient brokerClient;
    private final GraphStudioClient graphStudioClient;
    private RealmClient realmClient;
    private final boolean externalThreadPool;
    private final String pgxBaseUrl;

    /**
     * Constructs an {@code AdbGraphClient} with the specified {@code config}, using password authentication.
     * <p>
     * If no {@code ExecutorService} is supplied to this method via
     * {@link AdbGraphClientConfiguration#getExecutorService()}, a fixed-size thread pool
     * is used, with a size equal to the number of CPUs. The thread pool is created by this
     * class and will be destroyed  when {@link #close()} is called. In contrast, if an executor
     * service is provided using {@link AdbGraphClientConfiguration#getExecutorService()},
     * it is the caller's responsibility to destroy the supplied executor.
     *
     * @param config configuration
     */
    public AdbGraphClient(AdbGraphClientConfiguration config) {
        this.config = config;

        // The endpoint is checked before the URI is parsed, so a missing value gets its own
        // message instead of a parse error.
        if (config.getEndpoint() == null) {
            throw new GraphClientException("Please provide endpoint", null);
        }
        try {
            endpoint = new URI(config.getEndpoint());
        } catch (URISyntaxException e) {
            throw new GraphClientException("invalid URL given: " + config.getEndpoint(), null, e);
        }
        log.info("endpoint = {}", endpoint);

        // Either value is enough. The checks run in this order, so only the first missing setting
        // is reported.
        if (config.getTenancyOcid() == null && config.getTenant() == null) {
            throw new GraphClientException("Please provide tenancy OCID", null);
        }

        if (config.getDatabase() == null) {
            throw new GraphClientException("Please provide database name", null);
        }

        // A cloud database name can stand in for the OCID.
        if (config.getDatabaseOcid() == null && config.getCloudDatabaseName() == null) {
            throw new GraphClientException("Please provide database OCID", null);
        }

        if (config.getUsername() == null) {
            throw new GraphClientException("Please provide username", null);
        }

        if (config.getPassword() == null) {
            throw new GraphClientException("Please provide password", null);
        }

        URI brokerBaseURI = config.createBrokerBaseURI();
        log.info("broker base URI = {}", brokerBaseURI);

        brokerClient = new BrokerClient(config, brokerBaseURI);
        // This authenticates with username and password during construction. A bad login fails the
        // constructor before any thread pool exists, so nothing has to be shut down.
        String token = brokerClient.createToken(config.getUsername(), config.getPassword());
        // The realm client wraps the broker token, and Graph Studio calls fetch it through
        // realmClient::getToken. That is why the broker login must succeed before any later client
        // is built.
        realmClient = new BrokerRealmClient(config, brokerBaseURI, token);

        // Whether the pool is external is recorded once here, and close() later decides whether to
        // shut it down from this flag.
        externalThreadPool = config.getExecutorService() != null;
        if (externalThreadPool) {
            executorService = config.getExecutorService();
        } else {
            // Pool size follows the CPU count, so eight processors give eight threads.
            int numCPUs = Runtime.getRuntime().availableProcessors();
            log.info("creating new thread pool with {} threads", numCPUs);
            executorService = Executors.newFixedThreadPool(numCPUs);
        }

        URI graphStudioBaseURI = config.createGraphStudioBaseURI();
        log.info("Graph Studio base URI = {}", graphStudioBaseURI);
        graphStudioClient =
                new GraphStudioClient(config, executorService, graphStudioBaseURI, realmClient::getToken);

        pgxBaseUrl = config.createPgxBaseURI().toString();
        log.info("PGX base URI = {}", pgxBaseUrl);

        // fetch the current user right away
        graphStudioClient.getUser();
    }

    /**
     * Returns {@code true} when the ADB Graph {@link EnvironmentStatus} is {@link EnvironmentStatus#ATTACHED},
     * {@code false} otherwise.
     * <p>
     * This method executes a request to ADB Graph Server to get environment status.
     * Thus, before using this object, make sure that the server is available and ready to
     * serve requests.
     *
     * @return {@code true} when the ADB Graph Environment is {@link EnvironmentStatus#ATTACHED},
     * {@code false} otherwise
     */
    public boolean isAttached() {
        return getEnvironmentStatus() == EnvironmentStatus.ATTACHED;
    }

    /**
     * Returns the ADB Graph environment status.
     * <p>
     * This method executes a request to ADB Graph Server to get environment status.
     *
     * @return environment status.
     */
    public EnvironmentStatus getEnvironmentStatus() {
        return graphStudioClient.getEnvironmentStatus();
    }

    /**
     * Start the ADB Graph environment with the given amount of PGX instance memory.
     * <p>
     * This method executes a request to ADB Graph Server to start the ADB Graph environment
     * and returns a {@link Job}. See {@link Job#poll()} for details.
     *
     * @param memory PGX instance memory to allocate
     * @return job
     */
    public Job startEnvironment(int memory) {
        verifyDetached();
        // Only the submission happens here. The returned job's poll tracks progress, and
        // completion must be checked through that job.
        return graphStudioClient.attachEnvironment(memory).poll();
    }

    /**
     * Stops the ADB Graph environment.
     * <p>
     * This method executes requests to ADB Graph Server to stop the ADB Graph environment
     * and returns a {@link Job}. See {@link Job#poll()} for details.
     *
     * @return job
     */
    public Job stopEnvironment() {
        verifyAttached();
        // This stops the environment only from ATTACHED or an unlisted status. Transitional states
        // fail fast instead of queuing behind a running job.
        return graphStudioClient.detachEnvironment().poll();
    }

    /**
     * Restarts the ADB Graph environment.
     * <p>
     * This method executes requests to ADB Graph Server to restart the ADB Graph environment
     * and returns a {@link Job}. See {@link Job#poll()} for details.
     *
     * @return job
     */
    public Job restartEnvironment() {
        verifyAttached();
        return graphStudioClient.reattachEnvironment().poll();
    }

    /**
     * Returns PGX instance for the current ADB Graph environment.
     *
     * @return PGX instance
     */
    public ServerInstance getPgxInstance() {
        verifyAttached();
        // The same realm client is used for PGX, so PGX requests reuse the broker token rather
        // than logging in again.
        return Pgx.getInstance(pgxBaseUrl, realmClient);
    }

    /**
     * Returns currently used memory.
     *
     * @return currently used memory
     */
    public double getCurrentMemory() {
        verifyAttached();
        return graphStudioClient.getEnvironmentUsedMemory();
    }

    /**
     * Returns available memory.
     *
     * @return available memory
     */
    public double getAvailableMemory() {
        // Available memory is read only while detached, which is the opposite of getCurrentMemory,
        // so the two can never both succeed against the same status.
        verifyDetached();
        return graphStudioClient.getEnvironmentAvailableMemory();
    }

    /**
     * Closes this instance, giving it a chance to free acquired resources.
     */
    @Override
    public void close() {
        // An executor taken from the configuration belongs to the caller and is left running.
        // Calling shutdown on the internal pool lets queued tasks finish and does not wait for
        // them.
        if (!externalThreadPool) {
            executorService.shutdown();
        }
    }

    /**
     * Passes for DETACHED and for any status not listed here. Transitional states are rejected so
     * that a second job is not started while one is still running.
     */
    private void verifyDetached() {
        switch (getEnvironmentStatus()) {
            case ATTACHED:
                throw new IllegalStateException("environment currently attached to database " + config.getDatabase());
            case ATTACHING:
            case RESTARTING:
                throw new IllegalStateException("environment is currently attaching to database " + config.getDatabase() + ". Wait for job to complete");
            case DETACHING:
                throw new IllegalStateException("environment is currently detaching from database " + config.getDatabase() + ". Wait for job to complete");
        }
    }

    /**
     * Every remote call pays for one status request first, and the check and the action are
     * separate requests, so the status can change between them. Statuses not listed here,
     * including ATTACHED, pass without error.
     */
    private void verifyAttached() {
        switch (getEnvironmentStatus()) {
            case ATTACHING:
            case RESTARTING:
                throw new IllegalStateException("environment is currently attaching to database " + config.getDatabase() + ". Wait for job to complete");
            case DETACHING:
                throw new IllegalStateException("environment is currently detaching from database " + config.getDatabase() + ". Wait for job to complete");
            case DETACHED:
                throw new IllegalStateException("environment currently detached from database " + config.getDatabase());
        }
    }
}
