/*
 * Lookup table from a SuggestionType ordinal to a case number from 1 to 6, filled once in the
 * static initializer. Each entry is set in its own try block. A missing enum constant therefore
 * skips only that entry, and its slot stays 0.
 */
package unnamed;

final class SuggestionTypeMap
{
  static final int[] sMap = new int[SuggestionType.values().length];
  
  static
  {
    try {
      sMap[SuggestionType.TYPED.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      sMap[SuggestionType.HISTORY.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      sMap[SuggestionType.FAVORITE.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      sMap[SuggestionType.SEARCH_SUGGESTION.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      sMap[SuggestionType.SEARCH.ordinal()] = 5;
    } catch (NoSuchFieldError e) {}
    try {
      sMap[SuggestionType.SEARCH_HISTORY.ordinal()] = 6;
    } catch (NoSuchFieldError e) {}
  }
}
