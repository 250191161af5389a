package unnamed;

/**
 * Keeps the info panel currently open in the live room, so that a new one replaces it.
 */
public class InfoPanelHolder {

    public InfoPanel panel;

    public void show(InfoPanel newPanel) {
        dismiss();
        panel = newPanel;
        if (panel != null) {
            panel.show();
        }
    }

    public void dismiss() {
        if (panel != null) {
            panel.dismiss();
            panel = null;
        }
    }

    public void updatePeopleCard(int count) {
        if (panel != null) {
            panel.updatePeopleCard(count);
        }
    }
}
