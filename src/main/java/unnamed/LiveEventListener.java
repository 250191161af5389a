// W2-SKELETON
package unnamed;

public interface LiveEventListener {
}
