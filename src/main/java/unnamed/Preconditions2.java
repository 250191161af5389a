/*
 * Argument checks that throw unchecked exceptions without messages. requireNonNull and
 * checkNotNull return the reference or throw NullPointerException. checkArgument throws
 * IllegalArgumentException when given false.
 */
package unnamed;

public final class Preconditions2 {

   
   public static <T> T requireNonNull(T reference) {
      if(reference == null) {
         throw new NullPointerException();
      } else {
         return reference;
      }
   }

   public static void checkArgument(boolean expression) {
      if (!expression) {
         throw new IllegalArgumentException();
      }
   }
  
   /** Same as requireNonNull. */
   public static <T> T checkNotNull(T reference) {
      return requireNonNull(reference);
   }
}
