/*
 * Maps a Single of T to an R through one map method.
 */
package unnamed;

public interface ResultMapper<T,R> {

    R map(Single<T> tSingle);
}
