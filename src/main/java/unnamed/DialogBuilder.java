/*
 * Fluent builder. The constructor creates a DialogParams and stores the context and callback, each
 * setter writes one field and returns this for chaining, and build hands the collected params to a
 * new Dialog2. Fields never set keep whatever DialogParams starts with.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import java.util.Calendar;

public class DialogBuilder {

    public DialogParams params;

    public DialogBuilder(Context context, DialogCallback callback) {
        params = new DialogParams(2);
        params.context = context;
        params.callback = callback;
    }

    public DialogBuilder setSelectedItems(boolean[] arr) {
        params.selectedItems = arr;
        return this;
    }

    public DialogBuilder setHasTitle(boolean hasTitle) {
        params.hasTitle = hasTitle;
        return this;
    }

    public DialogBuilder setGravity(int gravity) {
        params.gravity = gravity;
        return this;
    }

    public DialogBuilder setHeight(int height) {
        params.height = height;
        return this;
    }

    public DialogBuilder setWidth(int width) {
        params.width = width;
        return this;
    }

    public DialogBuilder setContainer(ViewGroup container) {
        params.container = container;
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        params.cancelable = cancelable;
        return this;
    }

    public DialogBuilder setDate(Calendar calendar) {
        params.date = calendar;
        return this;
    }


    public DialogBuilder setAlpha(float alpha) {
        params.alpha = alpha;
        return this;
    }

    /**
     * Each call passes this builder's single params object, so setters called after build still
     * write to that same object.
     */
    public Dialog2 build() {
        return new Dialog2(params);
    }
}
