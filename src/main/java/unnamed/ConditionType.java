package unnamed;

/**
 * Selects which Condition ConditionFactory.create builds.
 */
public enum ConditionType {SESSION_UP_TIME, TOTAL_UP_TIME, PAGE_NAVIGATED, WIFI_ONLY, NEVER}
