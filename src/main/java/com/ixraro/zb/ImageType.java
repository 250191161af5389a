package com.ixraro.zb;

/** Kinds of picture an ImageLoader shows; the kind also prefixes a view's tag. */
public final class ImageType {
    public static final String AVATER = "avatar";

    private ImageType() {
    }
}
