/*
 * How a loaded plugin is shown: inside a tab or fullscreen.
 */
package unnamed;

enum DisplayMode
{
	TAB,
	FULLSCREEN;
}
