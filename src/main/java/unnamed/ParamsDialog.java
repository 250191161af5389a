package unnamed;

/**
 * The option picker a {@link RequestBuilder} builds.
 */
public class ParamsDialog<T> extends OptionWheelPicker<T> {
    public ParamsDialog(DialogParams params) {
        super(params);
    }
}
