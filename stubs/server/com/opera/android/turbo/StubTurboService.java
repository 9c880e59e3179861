package com.opera.android.turbo;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for TurboService's binder, whose native compression proxy (libtp) can't be had here.
 * A test binds it in place of TurboService. It speaks the binder protocol as TurboServiceBinder
 * reads and writes it: transaction 1 takes the client's eight strings and its binder and answers
 * the proxy's port, here a control listener on 127.0.0.1 that takes the "CONNECT opera:control"
 * request and records the command lines after it; then, as the native poll thread does on its
 * first round, it reports the connection state (0, connected) to the client with transaction 6.
 * Transaction 5 takes the pending (network changed) flag and reports the state again.
 */
public final class StubTurboService extends Binder {
    /** The eight strings of the last registration. */
    public final List<String> registration = Collections.synchronizedList(new ArrayList<String>());
    /** The flags of every transaction 5, in order. */
    public final List<Integer> pokes = Collections.synchronizedList(new ArrayList<Integer>());
    /** Command lines read from the control connection. */
    public final List<String> commands = Collections.synchronizedList(new ArrayList<String>());
    /** The state reported to the client after a registration or poke. */
    public volatile int state = 0;
    private final ServerSocket control;
    private IBinder client;

    public StubTurboService() throws IOException {
        control = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread reader = new Thread(this::readControl, "stub-tpctrl");
        reader.setDaemon(true);
        reader.start();
    }

    public void close() throws IOException {
        control.close();
    }

    private void readControl() {
        while (!control.isClosed()) {
            try (Socket socket = control.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "US-ASCII"));
                String line = in.readLine();
                if (line == null || !line.startsWith("CONNECT opera:control")) {
                    continue;
                }
                while ((line = in.readLine()) != null && !line.isEmpty()) {
                    // headers, e.g. Proxy-Authorization
                }
                while ((line = in.readLine()) != null) {
                    commands.add(line);
                }
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void reportState() throws RemoteException {
        IBinder remote = client;
        if (remote != null) {
            Parcel data = Parcel.obtain();
            data.writeInt(state);
            remote.transact(6, data, null, FLAG_ONEWAY);
            data.recycle();
        }
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                registration.clear();
                for (int i = 0; i < 8; i++) {
                    registration.add(data.readString());
                }
                client = data.readStrongBinder();
                reply.writeInt(control.getLocalPort());
                reportState();
                return true;
            case 5:
                pokes.add(data.readInt());
                reportState();
                return true;
            default:
                return false;
        }
    }
}
