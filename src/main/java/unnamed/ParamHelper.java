package unnamed;

import java.io.File;

import rxhttp.wrapper.entity.UpFile;

/**
 * Shared bodies of the ParamBuilder adders.
 */
public final class ParamHelper {
    private ParamHelper() {
    }

    public static ParamBuilder addText(ParamBuilder param, String key, String value) {
        return param.addParam(key, value);
    }

    /** Adds file under key; the builder must also take files (UploadParam). */
    public static ParamBuilder addFile(ParamBuilder param, String key, File file) {
        ((UploadParam) param).addFile(new UpFile(key, file.getPath()));
        return param;
    }
}
