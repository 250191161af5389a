// W2-SKELETON
package unnamed;

public class YearCeremonyPopup {
}
