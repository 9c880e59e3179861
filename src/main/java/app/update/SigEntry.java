/*
 * Holds one file's name, version code and digest, and turns them into a byte record that
 * UpdateProvider adds to its upload payload.
 */
package app.update;

import app.io.DataWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class SigEntry {
    final UpdateProvider owner;
    public byte[] md5;
    public String name;
    public int version;

    SigEntry(UpdateProvider outer) {
        super();
        this.owner = outer;
    }

    /**
     * Writes name, then version, then md5; this order is the layout of one record.
     */
    byte[] serialize() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataWriter w = new DataWriter(out);
        w.writeString(name);
        w.writeInt(version);
        w.writeBytes(md5);
        w.close();
        return out.toByteArray();
    }
}
