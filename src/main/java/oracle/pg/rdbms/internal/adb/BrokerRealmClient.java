/*
 * Adapts BrokerClient to AbstractRealmClient, which receives the initial token and a refresh lead
 * time in seconds. Each refresh is delegated to the broker's refresh-token request.
 */
package oracle.pg.rdbms.internal.adb;

import java.net.URI;

import oracle.pg.rdbms.AdbGraphClientConfiguration;
import oracle.pg.rdbms.internal.AbstractRealmClient;

public class BrokerRealmClient extends AbstractRealmClient {

  private final BrokerClient client;

  public BrokerRealmClient(AdbGraphClientConfiguration config, URI brokerBaseURI, String token) {
    // Example: a lead time of 5 MINUTES is passed as 300 seconds.
    super(token, config.getRefreshTimeBeforeTokenExpiryTimeUnit().toSeconds(config.getRefreshTimeBeforeTokenExpiry()));
    this.client = new BrokerClient(config, brokerBaseURI);
  }

  @Override
  protected String refreshToken(String token) {
    return client.refreshToken(token);
  }
}
