package unnamed;

import java.io.Serializable;

/**
 * One pickable entry (game, area or server) of the GM forms: the server's id, its display name
 * and its index in the list it was loaded into.
 */
public class FriendEntity implements Serializable {

    public String id;
    public String name;
    public int index;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String toString() {
        return "FriendEntity{id='" + id + "', name='" + name + "', index=" + index + '}';
    }
}
