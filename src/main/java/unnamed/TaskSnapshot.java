package unnamed;

import java.io.Serializable;

/**
 * A stats event the download service could not hand to a client yet; kept (serialized in the
 * service's preferences) until a client attaches and it is replayed.
 */
public final class TaskSnapshot implements Serializable {
    /**
     * Stored snapshots are read back with this id; change it and snapshots saved earlier no longer
     * deserialize.
     */
    private static final long serialVersionUID = 1L;
    public final StatsCategory category;
    public final boolean flag;
    public final String name;
    public final String url;

    public TaskSnapshot(StatsCategory category, boolean flag, String name, String url) {
        this.category = category;
        this.flag = flag;
        this.name = name;
        this.url = url;
    }
}
