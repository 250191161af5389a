package unnamed;

/** The page shows the scripture tabs it is given; the presenter only holds the view. */
public class CultivationScripturePresenterImpl extends CultivationScripturePresenter {
}
