/*
 * Untyped stack of back-press handlers; peekFragment returns the top one without removing it, or
 * null when the stack is empty.
 */
package unnamed;

import java.util.Stack;

public final class FragmentStack {
	public final Stack stack;

	public FragmentStack() {
		this.stack = new Stack();
	}

	public final BackPressHandler peekFragment() {
		if (stack.isEmpty()) {
			return null;
		}

		return (BackPressHandler) stack.peek();
	}
}
