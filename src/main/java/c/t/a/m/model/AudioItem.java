/*
 * Holds one saved sound for a list row: setTitle and setUrl fill the values that getFileName and
 * getPath hand back, and expanded and playing are row flags that stay false until changed.
 */
package c.t.a.m.model;

/**
 * One saved sound: its file name (title) and absolute path (url), and the row state of the list.
 */
public class AudioItem {
    private String title;
    private String url;
    private boolean expanded;
    private boolean playing;

    public String getFileName() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isPlaying() {
        return playing;
    }
}
