/*
 * Compiles one non-empty regular expression and extracts its capture groups from strings that
 * match it in full.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class RegexGroups {
   Pattern[] patterns;

   public RegexGroups(String regex) {
      String[] expressions = new String[]{regex};

      this.patterns = new Pattern[1];
      int index = 0;
      int count = this.patterns.length;

      while(index < count) {
         // A null or empty expression throws IllegalArgumentException, so patterns always holds
         // one compiled pattern.
         if(expressions[0] != null && expressions[0].length() != 0) {
            this.patterns[0] = Pattern.compile(expressions[0], 0);
            ++index;
         } else {
            throw new IllegalArgumentException("Regular expression[0] is missing");
         }
      }

   }

   public final String[] matchGroups(String input) {
      if(input == null) {
         return null;
      }

      for(int index = 0; index < this.patterns.length; ++index) {
         Matcher matcher = this.patterns[index].matcher(input);
         // The whole input must match; groups are copied from 1 up, leaving out the whole match,
         // e.g. "(a)(b)" on "ab" gives {"a", "b"}; null input or no match returns null.
         if(matcher.matches()) {
            String[] groups = new String[matcher.groupCount()];

            for(int group = 0; group < groups.length; ++group) {
               groups[group] = matcher.group(group + 1);
            }

            return groups;
         }
      }

      return null;
   }
}
