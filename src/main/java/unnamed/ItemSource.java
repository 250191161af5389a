/*
 * Read-only source of items addressed by position, where getCount gives the number of positions.
 */
package unnamed;

/**
 * 按位置提供条目的数据源
 */
public interface ItemSource<T> {
    int getCount();

    T getItem(int position);
}
