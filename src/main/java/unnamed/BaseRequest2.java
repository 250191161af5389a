/*
 * Abstract request base that only fixes BaseCallbackHolder's value type V and adds no members of
 * its own.
 */
package unnamed;

public abstract class BaseRequest2<V> extends BaseCallbackHolder<V> {
}
