/*
 * Wraps RxJava's Observable.just to make a stream of one value.
 */
package unnamed;

import io.reactivex.Observable;

/**
 * 创建简单的数据流
 */
public class RxJavaUtil {

    /** 只发出一个值后结束 */
    public static <T> Observable<T> just(T value) {
        return Observable.just(value);
    }
}
