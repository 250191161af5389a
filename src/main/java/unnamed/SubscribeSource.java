/*
 * Source whose subscribe method takes a SingleCallback for T or a supertype of T.
 */
package unnamed;

public abstract interface SubscribeSource<T>
{
  public abstract void subscribe(SingleCallback<? super T> callback);
}
