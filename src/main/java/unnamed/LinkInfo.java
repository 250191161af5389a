package unnamed;

/**
 * A link inside a chat line: its address, and the hyperlink id when it points at game content.
 */
public class LinkInfo extends ListItem {
    public String url;
    public String linkId;

    public LinkInfo() {
        type = 2;
    }
}
