package unnamed;

/**
 * One link shown on the error page, from pushed content: its title, target, text colour and the
 * path of its icon file.
 */
final class ErrorPageLink {
    final String title;
    final String src;
    /**
     * The colour is kept as the pushed string; it is not parsed here.
     */
    final String color;
    final String iconPath;

    ErrorPageLink(String title, String src, String color, String iconPath) {
        this.title = title;
        this.src = src;
        this.color = color;
        this.iconPath = iconPath;
    }
}
