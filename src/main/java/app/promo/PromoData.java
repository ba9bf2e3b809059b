package app.promo;

/**
 * Plain holder for one promo entry. Every field starts null and changes only through its setter,
 * except color, which other classes in this package can also write directly.
 */
public class PromoData {
    private String description;
    private String iconUrl;
    private String appLink;
    String color;
    private String name;
    private String webLink;

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAppLink() {
        return appLink;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public void skip(String display) {
    }

    public String getWebLink() {
        return webLink;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
