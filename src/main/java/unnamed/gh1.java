package unnamed;

public final class gh1<T> extends zg1<T, T> {
    public final fg1<? super vf1> W;
    public final bg1 X;

    public gh1(ff1<T> source,
               fg1<? super vf1> onSubscribe,
               bg1 onDispose) {
        super(source);
        this.W = onSubscribe;
        this.X = onDispose;
    }

    /**
     * Wraps each observer with the onSubscribe and onDispose callbacks given to the constructor.
     */
    @Override
    public void b(lf1<? super T> observer) {
        V.a(new ug1<>(observer, W, X));
    }

}
