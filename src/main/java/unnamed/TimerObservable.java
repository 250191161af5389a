/*
 * Emits a counted range of Longs on a timed scheduler, one per period, and completes after the end
 * value. subscribeActual hands the observer a TimedRunnable as its disposable, then schedules that
 * runnable periodically and stores the scheduling handle in it. Disposing the subscription
 * therefore cancels the schedule.
 */
package unnamed;

import io.reactivex.Observable;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * An Observable that emits the Longs from start to end (inclusive) at regular time intervals,
 * i.e., this time interval is referred to as 'period' here. A time delay can be given after
 * which the first Long is emitted.
 */
public final class TimerObservable extends Observable<Long> {

  public final TimedScheduler scheduler;
  public final long start;
  public final long end;
  public final long initialDelay;
  public final long period;
  public final TimeUnit unit;

  public TimerObservable(long start, long end, long initialDelay, long period, TimeUnit unit, TimedScheduler scheduler) {
    this.initialDelay = initialDelay;
    this.period = period;
    this.unit = unit;
    this.scheduler = scheduler;
    this.start = start;
    this.end = end;
  }

  @Override
  public void subscribeActual(io.reactivex.Observer<? super Long> observer) {
    TimedRunnable run = new TimedRunnable(observer, start, end);
    // onSubscribe comes before scheduling so the observer can dispose before the first tick.
    observer.onSubscribe(run);
    TimedScheduler sch = scheduler;
    // For a TrampolineScheduler, a worker is created and stored as the resource, so disposing the
    // runnable disposes that worker; other schedulers return a Disposable for the periodic task.
    if (sch instanceof TrampolineScheduler) {
      TimedScheduler.Worker worker = sch.createWorker();
      run.setResource(worker);
      worker.schedulePeriodically(run, initialDelay, period, unit);
    } else {
      Disposable d = sch.schedulePeriodically(run, initialDelay, period, unit);
      run.setResource(d);
    }
  }

  /**
   * The AtomicReference value holds the scheduling handle, or DISPOSED once cancelled.
   */
  public static final class TimedRunnable extends AtomicReference<Disposable> implements Disposable, Runnable {

    public static final long serialVersionUID = 1891866368734007884L;

    public final io.reactivex.Observer<? super Long> downstream;

    /**
     * The next value to emit; it starts at start and only run changes it.
     */
    public long count;

    public final long end;

    public TimedRunnable(io.reactivex.Observer<? super Long> downstream, long start, long end) {
      this.downstream = downstream;
      this.count = start;
      this.end = end;
    }

    public void setResource(Disposable d) {
      // setOnce stores d only if nothing is set yet; if the runnable was already disposed, d is
      // disposed at once, so an early cancel also stops the schedule.
      DisposableHelper.setOnce(this, d);
    }

    @Override
    public void dispose() {
      DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
      return get() == DisposableHelper.DISPOSED;
    }

    @Override
    public void run() {
      // Ticks that arrive after dispose emit nothing.
      if (get() != DisposableHelper.DISPOSED) {

        Long value = count;
        downstream.onNext(value);

        // value unboxes, so this is a numeric compare: with start 3 and end 5 the ticks emit 3, 4
        // and 5, and the third tick disposes the schedule and completes.
        if (value == end) {
          DisposableHelper.dispose(this);
          downstream.onComplete();
          return;
        }
        count++;
      }
    }
  }
}
