package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.File;

/**
 * Entry of image loading (on top of Glide): a(...) / e(context) give the request manager for a
 * context, activity, fragment or view; its a(model) starts a request for the model.
 */
public final class m4 {

    private m4() {
    }

    @NonNull
    public static Manager e(@NonNull Context context) {
        return new Manager(Glide.with(context));
    }

    @NonNull
    public static Manager a(@NonNull Context context) {
        return new Manager(Glide.with(context));
    }

    @NonNull
    public static Manager a(@NonNull Activity activity) {
        return new Manager(Glide.with(activity));
    }

    @NonNull
    public static Manager a(@NonNull FragmentActivity activity) {
        return new Manager(Glide.with(activity));
    }

    @NonNull
    public static Manager a(@NonNull Fragment fragment) {
        return new Manager(Glide.with(fragment));
    }

    @NonNull
    public static Manager a(@NonNull View view) {
        return new Manager(Glide.with(view));
    }

    /** Request manager of one context: a(model) loads as a drawable, a()/c()/d()/e() pick the result type. */
    public static final class Manager {
        public final RequestManager requestManager;

        public Manager(@NonNull RequestManager requestManager) {
            this.requestManager = requestManager;
        }

        /** Loads the model (url, uri, file, resource id, bitmap, ...) as a drawable. */
        @NonNull
        public p4<Drawable> a(@Nullable Object model) {
            return new p4<Drawable>(requestManager.load(model));
        }

        /** Result as a bitmap. */
        @NonNull
        public p4<Bitmap> a() {
            return new p4<Bitmap>(requestManager.asBitmap());
        }

        /** Result as a drawable. */
        @NonNull
        public p4<Drawable> c() {
            return new p4<Drawable>(requestManager.asDrawable());
        }

        /** Result as a downloaded file. */
        @NonNull
        public p4<File> d() {
            return new p4<File>(requestManager.asFile());
        }

        /** Result as an animated gif. */
        @NonNull
        public p4<GifDrawable> e() {
            return new p4<GifDrawable>(requestManager.asGif());
        }
    }
}
