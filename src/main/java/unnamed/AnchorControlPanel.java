// TODO(W2): type only, members not written yet (see /tmp/plan/W2.notes)
package unnamed;

public class AnchorControlPanel {
}
