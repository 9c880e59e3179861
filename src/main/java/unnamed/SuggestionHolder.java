/*
 * Immutable holder that carries one Suggestion in a public final field.
 */
package unnamed;

public class SuggestionHolder
{
	public final Suggestion suggestion;
	
	public SuggestionHolder(Suggestion suggestion)
	  {
	    this.suggestion = suggestion;
	  }
}
