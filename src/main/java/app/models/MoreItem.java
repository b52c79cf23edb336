package app.models;

/**
 * A row of the side menu and the More page: viewType 0 item, 1 header, 2 divider line.
 */
public class MoreItem {

    public String title;
    public int iconRes;
    public int viewType;

    public MoreItem(String title, int iconRes, int viewType) {
        this.title = title;
        this.iconRes = iconRes;
        this.viewType = viewType;
    }
}
