package unnamed;

import java.lang.reflect.Type;

/** You can use this class to pass through the object without change it */
public final class PassThroughAdapter implements Serializer, Deserializer {
   @Override
   public final Object passThrough(Object o) {
      return o;
   }


   /**
    * The target type is ignored, and the same reference comes back.
    */
   @Override
   public final Object passThrough(Object o, Type type) {
      return o;
   }


   @Override
   public final boolean isSupported(Class<?> c) {
      return TypeSupport.isSupported(c);
   }
}
