package unnamed;

import java.util.concurrent.Callable;

public final class RxSchedulerPlugins {

  public static volatile ThrowingFunction<Callable<TimedScheduler>, TimedScheduler> onInitHandler;

  public static volatile ThrowingFunction<TimedScheduler, TimedScheduler> onSchedulerHandler;

  public static TimedScheduler initScheduler(Callable<TimedScheduler> defaultScheduler) {
    if (defaultScheduler == null) {
      throw new NullPointerException("scheduler == null");
    }

    // The volatile hook is read once into a local, so a concurrent reset cannot null it between
    // the check and the call.
    ThrowingFunction<Callable<TimedScheduler>, TimedScheduler> f = onInitHandler;
    if (f == null) {
      return callScheduler(defaultScheduler);
    }
    // With a hook installed, the callable is passed to it without being called here.
    return applyInitHandler(f, defaultScheduler);
  }

  /**
   * Calls the associated hook function.
   *
   * @param currentHandler the hook's function to invoke
   * @param defaultScheduler the default value to call the hook with
   * @return the scheduler returned by the hook
   * @throws NullPointerException if the hook function returned null
   */
  public static TimedScheduler applyInitHandler(ThrowingFunction<Callable<TimedScheduler>, TimedScheduler> currentHandler, Callable<TimedScheduler> defaultScheduler) {
    TimedScheduler scheduler = applyHandler(currentHandler, defaultScheduler);
    if (scheduler == null) {
      throw new NullPointerException("Scheduler Callable returned null");
    }
    return scheduler;
  }

  /**
   * Calls the callable to obtain the scheduler.
   *
   * @param defaultScheduler the callable that supplies the scheduler
   * @return the scheduler returned by the callable
   * @throws NullPointerException if the callable returned null
   */
  public static TimedScheduler callScheduler(Callable<TimedScheduler> defaultScheduler) {
    try {
      TimedScheduler scheduler = defaultScheduler.call();
      // This NullPointerException is caught below, so it also goes through RxExceptions.propagate.
      if (scheduler == null) {
        throw new NullPointerException("Scheduler Callable returned null");
      }
      return scheduler;
    } catch (Throwable ex) {
      // propagate always throws
      RxExceptions.propagate(ex);
      // Never reached. It gives the catch block an exit, so the method needs no return value
      // there.
      throw null;
    }
  }

  public static TimedScheduler applySchedulerHandler(TimedScheduler scheduler) {
    if (scheduler == null) {
      throw new NullPointerException("scheduler == null");
    }
    ThrowingFunction<TimedScheduler, TimedScheduler> f = onSchedulerHandler;
    if (f == null) {
      return scheduler;
    }
    // Unlike initScheduler, the hook's result is returned without a null check.
    return applyHandler(f, scheduler);
  }

  /**
   * Calls the associated hook function.
   *
   * @param handler the hook function to call
   * @param value the value to be transformed
   * @return the transformed value
   */
  public static <T, R> R applyHandler(ThrowingFunction<T, R> handler, T value) {
    try {
      return handler.apply(value);
    } catch (Throwable ex) {
      // propagate always throws
      RxExceptions.propagate(ex);
      // Never reached; it only ends the catch block.
      throw null;
    }
  }
}
