/*
 * Java-callable wrappers over kotlinx.coroutines builders. launch starts a Job in the given scope,
 * coroutineScope runs its block through withContext using the receiver context, and runBlocking
 * blocks the calling thread until the block completes. launch$default fills in default arguments
 * chosen by mask bits before delegating.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Static entry points that forward unchanged to kotlinx.coroutines.BuildersKt.
 */
public final class CoroutineLaunchersKt {

   @NotNull
   public static final Job launch(@NotNull CoroutineScope $this$launch, @NotNull CoroutineContext context, @NotNull CoroutineStart start,
         @NotNull Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> block) {
      return BuildersKt.launch($this$launch, context, start, block);
   }

   /**
    * Bit 1 of mask replaces context with EmptyCoroutineContext and bit 2 replaces start with
    * CoroutineStart.DEFAULT. For example, mask 3 replaces both, and mask 0 keeps both. The handler
    * argument is ignored.
    */
   public static Job launch$default(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int mask, Object handler) {
      if ((mask & 1) != 0) context = kotlin.coroutines.EmptyCoroutineContext.INSTANCE;
      if ((mask & 2) != 0) start = CoroutineStart.DEFAULT;
      return BuildersKt.launch(scope, context, start, block);
   }

   /**
    * The receiver is a CoroutineContext, not a scope, and it becomes the context argument of
    * withContext. As a compiled suspend function, the call may return the suspension marker
    * instead of the block's result.
    */
   @Nullable
   public static final <T> Object coroutineScope(@NotNull CoroutineContext $this$coroutineScope,
         @NotNull Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block, @NotNull Continuation<? super T> $completion) {
      return BuildersKt.withContext($this$coroutineScope, block, $completion);
   }

   /**
    * Blocks the current thread and throws InterruptedException if that thread is interrupted while
    * it waits.
    */
   public static final <T> T runBlocking(@NotNull CoroutineContext context, @NotNull Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block)
         throws InterruptedException {
      return BuildersKt.runBlocking(context, block);
   }

}
