package engine;

/**
 * a resource interface that wraps a particular type
 */
public interface Resource<Z> {

  /**
   * MainThreadDispatcher calls this on the main thread.
   */
  void recycle();

  Z get();

  int getSize();
}
