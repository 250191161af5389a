// W2-SKELETON
package unnamed;

public class HomePresenter2 {
}
