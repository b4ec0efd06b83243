package tracking;

/**
 * The analytics tracker settings the Application keeps: the xml resource that configures it
 * (R.xml.app_tracker: session timeout, activity tracking, crash reports) and the kind of tracker built from it.
 */
public class TrackerConfig {
    public final int configResId;
    public final int kind;

    public TrackerConfig(int configResId, int kind) {
        this.configResId = configResId;
        this.kind = kind;
    }
}
