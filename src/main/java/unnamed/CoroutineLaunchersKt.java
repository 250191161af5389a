package unnamed;

import kotlinx.coroutines.CoroutineStart;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Static entry points that forward unchanged to CoroutineBuilders and BlockingCoroutines.
 */
public final class CoroutineLaunchersKt {

   @NotNull
   public static final JobHandle launch(@NotNull LaunchScope $this$launch, @NotNull ExecutionContext context, @NotNull CoroutineStart start,
         @NotNull BinaryFunction<? super LaunchScope, ? super ContinuationCallback<? super UnitValue>, ? extends Object> block) {
      return CoroutineBuilders.launch($this$launch, context, start, block);
   }

   /**
    * The mask marks which arguments take their defaults, as in Kotlin's $default convention. The
    * mask and handler are passed through untouched.
    */
   public static JobHandle launch$default(LaunchScope scope, ExecutionContext context, CoroutineStart start, BinaryFunction block, int mask, Object handler) {
      return CoroutineBuilders.launch(scope, context, start, block, mask, handler);
   }

   @Nullable
   public static final <T> Object coroutineScope(@NotNull ExecutionContext $this$coroutineScope,
         @NotNull BinaryFunction<? super LaunchScope, ? super ContinuationCallback<? super T>, ? extends Object> block, @NotNull ContinuationCallback<? super T> $completion) {
      // Returns Object because the call may suspend and deliver its result later through
      // $completion.
      return CoroutineBuilders.coroutineScope($this$coroutineScope, block, $completion);
   }

   /**
    * Declared to throw InterruptedException while the calling thread waits for the block.
    */
   public static final <T> T runBlocking(@NotNull ExecutionContext context, @NotNull BinaryFunction<? super LaunchScope, ? super ContinuationCallback<? super T>, ? extends Object> block)
         throws InterruptedException {
      return BlockingCoroutines.runBlocking(context, block);
   }

}
