package unnamed;

/** One value of the {@link UserProfile}, kept as text. */
public final class ProfileValue {
    public final String text;

    ProfileValue(String text) {
        this.text = text;
    }

    public final boolean asBoolean() {
        // Only "true", in any case, gives true; null and any other text give false.
        return Boolean.parseBoolean(text);
    }
}
