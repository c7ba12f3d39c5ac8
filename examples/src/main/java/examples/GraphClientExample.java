/*
 * Runs a graph client through a whole cycle, taking the base URL, user and password from the first
 * three arguments. A client is built from those values, with a 200 ms job poll interval. It
 * reports the environment status and memory, then starts the environment and waits for that job.
 * It prints the job's log, the memory in use and the instance URL, then stops the environment and
 * waits again. Once the client is closed, it logs in at the graph server and reauthenticates,
 * checking whether the token changed.
 */
package examples;

import oracle.pg.rdbms.AdbGraphClient;
import oracle.pg.rdbms.AdbGraphClientConfiguration;
import oracle.pg.rdbms.GraphServer;
import oracle.pg.rdbms.Job;
import oracle.pgx.api.ServerInstance;

/**
 * Manages the cloud graph environment and logs in at the graph server.
 * <p>
 * Arguments: the server's base URL, a user and the user's password.
 */
public class GraphClientExample {
  public static void main(String[] args) throws Exception {
    // Fewer than three arguments ends main here with an ArrayIndexOutOfBoundsException.
    String baseUrl = args[0];
    String username = args[1];
    String password = args[2];

    // A 200 ms poll interval, instead of the default 1000, lets each job's get() return sooner
    // after the server reports the job ended.
    AdbGraphClientConfiguration config = AdbGraphClientConfiguration.builder()
        .endpoint(baseUrl)
        .tenancyOcid("ocid1.tenancy.oc1..example")
        .database("graphdb")
        .databaseOcid("ocid1.autonomousdatabase.oc1..example")
        .username(username)
        .password(password)
        .jobPollIntervalMillis(200)
        .build();
    // Try-with-resources closes the client before the separate graph server login below.
    try (AdbGraphClient client = new AdbGraphClient(config)) {
      System.out.println("environment: " + client.getEnvironmentStatus());
      System.out.println("available memory: " + client.getAvailableMemory());
      // get() blocks until the job completes; a failed or timed-out job makes it throw, which ends
      // main.
      Job job = client.startEnvironment(16).get();
      System.out.println("start job " + job.getId() + ": " + job.getStatus());
      job.getLog().forEach(entry -> System.out.println("  " + entry.getTimestamp() + " " + entry.getLog()));
      System.out.println("environment: " + client.getEnvironmentStatus());
      System.out.println("used memory: " + client.getCurrentMemory());
      System.out.println("PGX instance: " + client.getPgxInstance().getBaseUrl());
      System.out.println("stop job: " + client.stopEnvironment().get().getStatus());
      System.out.println("environment: " + client.getEnvironmentStatus());
    }

    // Each toCharArray call makes a new array, so login and reauthentication get separate copies
    // of the password.
    ServerInstance instance = GraphServer.getInstance(baseUrl, username, password.toCharArray());
    String firstToken = instance.getToken();
    System.out.println("graph server " + instance.getBaseUrl() + ", token of " + firstToken.length() + " characters");
    GraphServer.reauthenticate(instance, username, password.toCharArray());
    // Prints true when reauthentication replaced the token that was read first.
    System.out.println("reauthenticated, new token: " + !instance.getToken().equals(firstToken));
  }
}
