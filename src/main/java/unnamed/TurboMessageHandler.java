/*
 * One link in a chain of turbo message handlers; returning true stops the dispatch.
 */
package unnamed;

interface TurboMessageHandler {
	boolean handle(final String[] parts);
}
