/*
 * Holds a mutable int with accessors; its three string callbacks do nothing and can be overridden.
 */
package unnamed;

public class StatusHolder {
    public int value;

    public int getValue() {
        return this.value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void onEvent(String string) {
    }

    public void onTag(String tag) {
    }

    public void onMessage(String string) {
    }
}
