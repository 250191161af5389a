package unnamed;

/**
 * Something clickable inside a chat line; type tells the listener what it is (2 = link).
 */
public class ListItem {
    public int type;

    public int getType() {
        return type;
    }
}
