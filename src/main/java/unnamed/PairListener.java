/*
 * Single callback, onPair, that receives a namespace string and a context string.
 */
package unnamed;

public interface PairListener {
    void onPair(String namespace, String context);

}
