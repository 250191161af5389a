/*
 * Carries four strings, title, content, hint and tag, in public fields with plain getters and
 * setters. It also has eight callback methods that each take a String and do nothing unless a
 * subclass overrides them.
 */
package unnamed;

public class ItemInfo {

    /**
     * Public and also exposed through accessors, so callers may use either. The accessors add no
     * checks.
     */
    public String title;
    public String content;
    public String hint;
    public String tag;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public String getHint() {
        return hint;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    // ********************** 扩展预留【可自选实现】 ********************

    public void onSelected(String Data) {
    }

    public void onDismissed(String Data) {
    }

    public void onStart(String Data) {
    }

    public void onFinish(String Data) {
    }

    public void onError(String Data) {
    }

    public void onSuccess(String Data) {
    }

    public void onCancel(String Data) {
    }

    public void onRetry(String Data) {
    }

}
