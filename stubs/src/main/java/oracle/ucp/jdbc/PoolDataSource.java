/*
 * Stand-in for the vendor connection pool's data source (the pool can't be used here): once its
 * pool is started, it hands out connections made by the connection factory (the stand-in
 * OracleDataSource), at most the maximum pool size at a time; a closed connection goes back to the
 * pool for the next caller.
 */
package oracle.ucp.jdbc;

import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

import javax.sql.DataSource;

import oracle.jdbc.OracleConnection;
import oracle.jdbc.pool.OracleDataSource;
import oracle.ucp.UniversalConnectionPoolAdapter;

/**
 * In this stub PoolDataSource is a class with a package-private constructor, while in UCP it is an
 * interface whose instances come from PoolDataSourceFactory.getPoolDataSource().
 */
public class PoolDataSource implements DataSource, UniversalConnectionPoolAdapter {
  private static final long WAIT_MILLIS = 30_000;

  private String connectionPoolName;
  private String connectionFactoryClassName;
  private int maxPoolSize = Integer.MAX_VALUE;
  private String url;
  private String user;
  private String password;
  private Properties connectionProperties = new Properties();
  private boolean started;
  private final Deque<Connection> idle = new ArrayDeque<>();
  private final List<Connection> all = new ArrayList<>();

  PoolDataSource() {
  }

  public String getConnectionPoolName() {
    return connectionPoolName;
  }

  public void setConnectionPoolName(String connectionPoolName) {
    this.connectionPoolName = connectionPoolName;
  }

  public void setConnectionFactoryClassName(String connectionFactoryClassName) {
    this.connectionFactoryClassName = connectionFactoryClassName;
  }

  public void setMaxPoolSize(int maxPoolSize) {
    this.maxPoolSize = maxPoolSize;
  }

  public void setURL(String url) {
    this.url = url;
  }

  public void setUser(String user) {
    this.user = user;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public void setConnectionProperties(Properties connectionProperties) {
    this.connectionProperties = connectionProperties;
  }

  public synchronized void start() {
    started = true;
  }

  /** Closes every connection of the pool; the pool hands out no more. */
  public synchronized void destroy() {
    started = false;
    for (Connection connection : all) {
      try {
        connection.close();
      } catch (SQLException e) {
        // already unusable
      }
    }
    all.clear();
    idle.clear();
    notifyAll();
  }

  @Override
  public synchronized Connection getConnection() throws SQLException {
    long deadline = System.currentTimeMillis() + WAIT_MILLIS;
    while (started && idle.isEmpty() && all.size() >= maxPoolSize) {
      long left = deadline - System.currentTimeMillis();
      if (left <= 0) {
        throw new SQLException("no connection free in pool " + connectionPoolName);
      }
      try {
        wait(left);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        throw new SQLException("interrupted while waiting for a connection", e);
      }
    }
    // A pool that was never started, or was destroyed, makes this stub throw an SQLException,
    // whereas UCP creates and starts the pool itself on the first getConnection call.
    if (!started) {
      throw new SQLException("pool " + connectionPoolName + " is not started");
    }
    Connection physical = idle.isEmpty() ? create() : idle.pop();
    physical.setAutoCommit(true);
    return handOut(physical);
  }

  private Connection create() throws SQLException {
    if (!OracleDataSource.class.getName().equals(connectionFactoryClassName)) {
      throw new SQLException("unsupported connection factory " + connectionFactoryClassName);
    }
    OracleDataSource factory = new OracleDataSource();
    factory.setURL(url);
    factory.setUser(user);
    factory.setPassword(password);
    factory.setConnectionProperties(connectionProperties);
    Connection connection = factory.getConnection();
    all.add(connection);
    return connection;
  }

  /** The connection as the caller sees it: closing it gives it back to the pool. */
  private Connection handOut(Connection physical) {
    boolean[] closed = {false};
    return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {OracleConnection.class},
        (proxy, method, args) -> {
          switch (method.getName()) {
            case "equals":
              return proxy == args[0];
            case "hashCode":
              return System.identityHashCode(proxy);
            case "close":
              synchronized (this) {
                if (!closed[0]) {
                  closed[0] = true;
                  if (all.contains(physical)) {
                    if (!physical.getAutoCommit()) {
                      physical.rollback();
                    }
                    idle.push(physical);
                  }
                  notifyAll();
                }
              }
              return null;
            case "isClosed":
              return closed[0] || physical.isClosed();
            default:
              if (closed[0]) {
                throw new SQLException("connection is closed");
              }
              try {
                return method.invoke(physical, args);
              } catch (InvocationTargetException e) {
                throw e.getCause();
              }
          }
        });
  }

  @Override
  public Connection getConnection(String user, String password) throws SQLException {
    // This stub always throws here, unlike UCP, which hands out a pooled connection for the given
    // user and password.
    throw new SQLFeatureNotSupportedException("the pool's user is set on the pool");
  }

  @Override
  public PrintWriter getLogWriter() {
    return null;
  }

  @Override
  public void setLogWriter(PrintWriter out) {
  }

  @Override
  public void setLoginTimeout(int seconds) {
  }

  @Override
  public int getLoginTimeout() {
    return 0;
  }

  @Override
  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    throw new SQLFeatureNotSupportedException();
  }

  @Override
  public <T> T unwrap(Class<T> iface) throws SQLException {
    if (iface.isInstance(this)) {
      return iface.cast(this);
    }
    throw new SQLException("not a wrapper of " + iface);
  }

  @Override
  public boolean isWrapperFor(Class<?> iface) {
    return iface.isInstance(this);
  }
}
