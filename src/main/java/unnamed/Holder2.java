package unnamed;

/**
 * Stores the options and flag given at construction; both fields stay public and writable.
 */
public abstract class Holder2<E> {

    public Options options;

    public boolean flag;


    public Holder2(Options options, boolean flag) {
        this.options = options;
        this.flag = flag;
    }

}
