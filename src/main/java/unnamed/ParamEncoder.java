package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Form parts as text parts (key, value text), ready for a query string or form body.
 */
public final class ParamEncoder {
    private ParamEncoder() {
    }

    public static List<FormPart> encode(List<FormPart> parts) {
        List<FormPart> result = new ArrayList<>();
        if (parts != null) {
            for (FormPart part : parts) {
                result.add(new FormPart(part.getKey(), part.getText()));
            }
        }
        return result;
    }
}
