/*
 * Plugin lifecycle: not on disk, on disk, loaded, or rejected.
 */
package unnamed;

enum PluginState
{
	REMOTE,
	LOCAL,
	LOADED,
	INVALID;
}
