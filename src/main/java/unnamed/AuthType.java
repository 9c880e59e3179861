package unnamed;

//An authentication type.
public enum AuthType {
    HTML_FORM,
    HTTP_AUTH
}
