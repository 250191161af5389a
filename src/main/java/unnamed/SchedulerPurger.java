/*
 * Periodically calls purge on registered ScheduledThreadPoolExecutors so their cancelled tasks are
 * removed from the queues. The static initializer reads rx2.purge-enabled and
 * rx2.purge-period-seconds from system properties once and starts a single-thread purge executor
 * when purging is enabled. Executors made through createPurgeExecutor are added to the shared
 * EXECUTORS map, and each PurgeTask run walks a snapshot of that map. The map drops shut-down
 * executors as it goes.
 */
package unnamed;

import io.reactivex.internal.schedulers.RxThreadFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class SchedulerPurger {
   public static final AtomicReference<ScheduledExecutorService> PURGE_EXECUTOR = new AtomicReference();
   /**
    * Used as a concurrent set: each executor is stored as its own value.
    */
   public static final Map<ScheduledThreadPoolExecutor, Object> EXECUTORS = new ConcurrentHashMap();
   public static final boolean PURGE_ENABLED;
   public static final int PURGE_PERIOD_SECONDS;

   static {
      Properties properties = System.getProperties();
      SchedulerPurger.PurgeConfig config = new SchedulerPurger.PurgeConfig();
      config.loadFromProperties(properties);
      PURGE_ENABLED = config.purgeEnabled;
      PURGE_PERIOD_SECONDS = config.purgePeriodSeconds;
      startPurgeIfEnabled();
   }

   public static void startPurgeIfEnabled() {
      schedulePurge(PURGE_ENABLED);
   }

   /**
    * The loop installs at most one purge executor. If compareAndSet fails, another thread has
    * already installed one, so this thread shuts its own copy down and loops to observe the
    * winner. The period is used for both the initial delay and the interval, so with the default
    * of 1 the first purge runs after one second and then every second.
    */
   public static void schedulePurge(boolean enabled) {
      if(enabled) {
         // only one purge thread may win the race; losers shut their executor down again
         while(true) {
            ScheduledExecutorService current = (ScheduledExecutorService)PURGE_EXECUTOR.get();
            if(current != null) {
               break;
            }

            ScheduledExecutorService executor = Executors.newScheduledThreadPool(1, new RxThreadFactory("RxSchedulerPurge"));
            if(PURGE_EXECUTOR.compareAndSet(current, executor)) {
               executor.scheduleAtFixedRate(new SchedulerPurger.PurgeTask(), (long)PURGE_PERIOD_SECONDS, (long)PURGE_PERIOD_SECONDS, TimeUnit.SECONDS);
               break;
            }

            executor.shutdownNow();
         }
      }

   }

   /**
    * Executors.newScheduledThreadPool returns a ScheduledThreadPoolExecutor, so the new executor
    * is registered whenever purging is enabled.
    */
   public static ScheduledExecutorService createPurgeExecutor(ThreadFactory factory) {
      ScheduledExecutorService executor = Executors.newScheduledThreadPool(1, factory);
      registerExecutor(PURGE_ENABLED, executor);
      return executor;
   }

   public static void registerExecutor(boolean enabled, ScheduledExecutorService executor) {
      if(enabled && executor instanceof ScheduledThreadPoolExecutor) {
         EXECUTORS.put((ScheduledThreadPoolExecutor)executor, executor);
      }

   }

   public static final class PurgeTask implements Runnable {
      @Override
      public void run() {
         // Iterates over a copy of the keys, so removing entries inside the loop and registrations
         // during a run do not disturb the iteration.
         Iterator<ScheduledThreadPoolExecutor> iterator = (new ArrayList<>(SchedulerPurger.EXECUTORS.keySet())).iterator();

         while(iterator.hasNext()) {
            ScheduledThreadPoolExecutor executor = iterator.next();
            if(executor.isShutdown()) {
               SchedulerPurger.EXECUTORS.remove(executor);
            } else {
               executor.purge();
            }
         }

      }
   }

   public static final class PurgeConfig {
      public boolean purgeEnabled;
      public int purgePeriodSeconds;

      public void loadFromProperties(Properties properties) {
         // A missing property means enabled. A present value enables purging only if it equals
         // "true", ignoring case.
         if(properties.containsKey("rx2.purge-enabled")) {
            this.purgeEnabled = Boolean.parseBoolean(properties.getProperty("rx2.purge-enabled"));
         } else {
            this.purgeEnabled = true;
         }

         // The period is read only when purging is enabled, and a value that is not a number
         // becomes 1. Zero or a negative number passes through here, but scheduleAtFixedRate
         // rejects a non-positive period with IllegalArgumentException during class loading.
         if(this.purgeEnabled && properties.containsKey("rx2.purge-period-seconds")) {
            try {
               this.purgePeriodSeconds = Integer.parseInt(properties.getProperty("rx2.purge-period-seconds"));
            } catch (NumberFormatException e) {
               this.purgePeriodSeconds = 1;
            }
         } else {
            this.purgePeriodSeconds = 1;
         }

      }
   }
}
