package oracle.pg.rdbms.internal;

import com.nimbusds.jwt.JWT;
import com.nimbusds.jwt.JWTParser;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;

import oracle.pg.rdbms.GraphServer;
import oracle.pgx.realm.client.RealmClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A client to authenticate with a specific realm to obtain access tokens.
 * <p>
 * The token refresh procedure is configured using an attribute called {@code refresh_time_before_token_expiry_seconds}
 * that defines the period of time (in seconds) before the token expires to execute the refresh if required.
 * <p>
 * If no value is provided, the default value from {@link GraphServer#DEFAULT_TIME_BEFORE_EXPIRY} is used.
 */
public abstract class AbstractRealmClient implements RealmClient
{
  protected static final Logger LOG = LoggerFactory.getLogger(AbstractRealmClient.class);

  private static final String REFRESH_TIME_BEFORE_EXPIRY_CLAIM = "refresh_time_before_token_expiry_seconds";

  private final boolean readRefreshTimeValueFromServer;
  private String token;
  private long refreshTimeBeforeTokenExpiry;
  private Date tokenExpirationDate;

  /**
   * Create a RealmClient with the given {@code refreshTimeBeforeTokenExpiry}.
   *
   * @param token user access token
   * @param refreshTimeBeforeTokenExpiry seconds before expiry to refresh the token, or
   *                                     {@link GraphServer#NON_CUSTOM_VALUE_FROM_USER} to read it from the token
   */
  public AbstractRealmClient(String token, long refreshTimeBeforeTokenExpiry)
  {
    // Parsing happens first, so an unparsable token throws before any field is assigned.
    JWT jwt = parseToken(token);
    this.token = token;
    this.tokenExpirationDate = getTokenExpirationDate(jwt);
    // The choice made here is fixed for the object's lifetime: with the sentinel, every later
    // token's claim sets the margin again.
    if (refreshTimeBeforeTokenExpiry == GraphServer.NON_CUSTOM_VALUE_FROM_USER) {
      this.refreshTimeBeforeTokenExpiry = getRefreshTimeBeforeTokenExpiry(jwt);
      this.readRefreshTimeValueFromServer = true;
    } else {
      this.refreshTimeBeforeTokenExpiry = refreshTimeBeforeTokenExpiry;
      this.readRefreshTimeValueFromServer = false;
    }
    LOG.debug("Creating RealmClient with tokenExpirationDate = {} and " +
                  "refreshTimeBeforeTokenExpiry = {}s", tokenExpirationDate,
              this.refreshTimeBeforeTokenExpiry
    );
  }

  private final JWT parseToken(String token)
  {
    try {
      return JWTParser.parse(token);
    } catch (ParseException e) {
      throw new IllegalArgumentException("Could not parse token: " + e.getMessage(), e);
    }
  }

  private final Date getTokenExpirationDate(JWT jwt)
  {
    try {
      return jwt.getJWTClaimsSet().getExpirationTime();
    } catch (ParseException e) {
      throw new IllegalArgumentException("Could not retrieve expiration time from token: ", e);
    }
  }

  private final long getRefreshTimeBeforeTokenExpiry(JWT jwt)
  {
    try {
      Integer refreshTimeFromJwt = jwt.getJWTClaimsSet().getIntegerClaim(REFRESH_TIME_BEFORE_EXPIRY_CLAIM);
      // A token without the claim gets the default margin, for example 1800 s.
      return (refreshTimeFromJwt != null) ? refreshTimeFromJwt : GraphServer.DEFAULT_TIME_BEFORE_EXPIRY;
    } catch (ParseException e) {
      throw new IllegalArgumentException("Could not retrieve " + REFRESH_TIME_BEFORE_EXPIRY_CLAIM + " from token: ", e);
    }
  }

  /**
   * Also called after each refresh. A caller-set margin is kept, while a margin read from the
   * token is read again from the new token.
   */
  public void setToken(String token)
  {
    JWT jwt = parseToken(token);
    this.token = token;
    this.tokenExpirationDate = getTokenExpirationDate(jwt);
    if (readRefreshTimeValueFromServer) {
      this.refreshTimeBeforeTokenExpiry = getRefreshTimeBeforeTokenExpiry(jwt);
    }
  }

  @Override
  public String getToken()
  {
    try {
      // The margin is in seconds and dates are in milliseconds. For example, with a 1800 s margin
      // a token expiring in 20 minutes is refreshed now.
      Date actualDatePlusMargin = new Date(new Date().getTime() + this.refreshTimeBeforeTokenExpiry * 1000);
      if (actualDatePlusMargin.after(this.tokenExpirationDate)) {
        LOG.debug("Refresh time before token expiry already met, refreshing token");
        // Refresh happens lazily, only when a token is asked for; nothing refreshes it in the
        // background.
        setToken(refreshToken(this.token));
      }
    } catch (IOException e) {
      // The interface method cannot throw checked exceptions, so I/O failures are wrapped in an
      // unchecked one.
      throw new RuntimeException(e.getMessage(), e);
    }
    return this.token;
  }

  /**
   * Obtains a fresh access token in exchange for the given one.
   *
   * @param token old token to refresh
   * @return the generated token
   * @throws IOException if the refresh request fails
   */
  protected abstract String refreshToken(String token) throws IOException;
}
