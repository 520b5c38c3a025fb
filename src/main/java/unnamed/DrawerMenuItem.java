package unnamed;

/**
 * One row of MainActivity's drawer list: its title (selectDrawerItem compares it for some
 * positions) and its icon.
 */
public class DrawerMenuItem {
    private final String title;
    /**
     * Drawable resource id, passed to setImageResource by DrawerMenuAdapter.
     */
    private final int icon;

    public DrawerMenuItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
