package unnamed;

/** The feedback page's presenter: all the work is in {@link FeedBackPresenter}. */
public class FeedBackPresenterImpl extends FeedBackPresenter {

    /** The page's problem types are asked for as soon as the page attaches. */
    @Override
    public void attachView(com.ixraro.zzb.livehall.home.feedback.FeedBackContract$View view) {
        super.attachView(view);
        loadData();
    }
}
