package unnamed;

/** Posted when the user opened the gift page, so gift badges can refresh. */
public final class GiftStateChangedEvent {
}
