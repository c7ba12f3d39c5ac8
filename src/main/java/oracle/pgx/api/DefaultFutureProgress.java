/*
 * Holds a future's progress as one of two fixed states, reported by name under the default
 * progress type, and never exposes graph-loading details.
 */
package oracle.pgx.api;

import java.util.Optional;

public class DefaultFutureProgress extends FutureProgress {


  public enum State {
    STARTING,
    DONE
  }

  private State progress;

  public DefaultFutureProgress(State progress) {
    super(FutureProgressType.DEFAULT_FUTURE_PROGRESS);
    this.progress = progress;
  }

  public DefaultFutureProgress() {
    // A future created without a state starts in STARTING; no method in this class changes the
    // state afterwards.
    this(State.STARTING);
  }

  /**
   * Returns the name of the current {@link State} of the future.
   */
  public String getProgress() {
    return progress.name();
  }

  @Override
  public Optional<GraphLoadingProgress> asGraphLoadingProgress() {
    return Optional.empty();
  }
}
