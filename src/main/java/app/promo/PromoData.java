package app.promo;

/**
 * Plain holder for one promo entry. Every field starts null and changes only through its setter,
 * except state, which other classes in this package can also write directly.
 */
public class PromoData {
    private String link;
    private String webLink;
    private String title;
    String state;
    private String packageName;
    private String flag;

    public String getLink() {
        return link;
    }

    public String getWebLink() {
        return webLink;
    }

    public String getTitle() {
        return title;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getState() {
        return state;
    }

    public void skip(String packageName) {
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setState(String state) {
        this.state = state;
    }
}
