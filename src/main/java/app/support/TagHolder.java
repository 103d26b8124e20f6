package app.support;

/**
 * EventBus event posted when the node weights were recomputed, so the node tabs rebuild.
 */
public class TagHolder {
    public final String tag;

    public TagHolder(String tag) {
        this.tag = tag;
    }
}
