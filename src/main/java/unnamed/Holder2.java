package unnamed;

/**
 * Stores the scope and the main-thread flag given at construction; both fields stay public and
 * writable.
 */
public abstract class Holder2<E> {

    public DisposableRegistry activeDelegator;

    public boolean observeOnScheduler;


    public Holder2(DisposableRegistry activeDelegator, boolean observeOnScheduler) {
        this.activeDelegator = activeDelegator;
        this.observeOnScheduler = observeOnScheduler;
    }

}
