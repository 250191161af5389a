/*
 * One method with no arguments or result; implementers get only the event.
 */
package unnamed;

/**
 * 图片被双击时的回调
 */
public interface DoubleCheckListener {
    void onDoubleCheck();
}
