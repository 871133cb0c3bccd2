package engine;

/**
 * Checked exception that carries an Error as its cause.
 */
public class ErrorCauseException extends Exception {
  public ErrorCauseException(Error cause) {
    super(cause);
    // super(cause) must come first, so the null check follows it. A null cause still fails
    // construction.
    if (cause == null) {
      throw new NullPointerException("The causing error must not be null");
    }
  }

  /**
   * The constructor admits only an Error, so this cast holds.
   */
  @Override
  public Error getCause() {
    return (Error) super.getCause();
  }
}
