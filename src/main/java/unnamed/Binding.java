/*
 * Abstract base that keeps its owning SpringSystem and declares bind and unbind hooks.
 */
package unnamed;

public abstract class Binding {
	protected SpringSystem owner;

	public final void setOwner(SpringSystem owner) {
		this.owner = owner;
	}

	public abstract void onBind();

	public abstract void onUnbind();
}
