package app.model;

/**
 * One entry of the settings list: title, icon (a drawable id) and description.
 */
public class SettingsItem {
    public String title;
    public int icon;
    public String description;

    public SettingsItem(String title, int icon, String description) {
        this.title = title;
        this.icon = icon;
        this.description = description;
    }
}
