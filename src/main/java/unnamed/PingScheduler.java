/*
 * Owns the set of pings and decides when they run. The constructor builds a stats ping and a
 * device ping and places them in pingers or legacyPingers depending on primaryFirst, then adds a
 * ConfigPing to pingers. Each run is posted to the handler as a PostPingsTask with a flag that
 * says whether to send. RefreshTimerTask posts the main list with sending on, and a network change
 * posts it with sending off when some ping was offline. dispatch routes a callback runnable to the
 * first ping that accepts a given type.
 */
package unnamed;

import android.content.Context;
import android.net.NetworkInfo;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

class PingScheduler implements NetworkChangeListener {
    final boolean primaryFirst;
    final StatsPing statsPinger;
    final ArrayList pingers;
    final ArrayList legacyPingers;
    final Timer timer;
    private final Handler handler;


    PingScheduler(Context context, Handler handler) {
        pingers = new ArrayList();
        legacyPingers = new ArrayList();
        timer = new Timer();
        // With this set to false, the device and stats pings go to legacyPingers, leaving only
        // ConfigPing in pingers.
        primaryFirst = false;
        this.handler = handler;
        statsPinger = new StatsPing(context, this.handler, primaryFirst);
        if (primaryFirst) {
            StatsPing stats1 = statsPinger;
            pingers.add(new DevicePing(context, this.handler, primaryFirst));
            pingers.add(stats1);
        } else {
            StatsPing stats2 = statsPinger;
            legacyPingers.add(new DevicePing(context, this.handler, primaryFirst));
            legacyPingers.add(stats2);
        }
        ConfigPing configPing = new ConfigPing(context, this.handler);
        pingers.add(configPing);
    }

    final void postPings(ArrayList arraylist, boolean needSend) {
        Runnable r = new PostPingsTask(this, arraylist, needSend);
        handler.post(r);
    }

    @Override
    public final void onNetworkChanged(NetworkInfo networkInfo) {
        boolean flag = false;
        ArrayList arraylist = pingers;
        Iterator iterator = arraylist.iterator();
        BasePing baseping;
        do {
            if (!iterator.hasNext())
                break;
            baseping = (BasePing) iterator.next();
            if (!baseping.isOffline())
                continue;
            flag = true;
            break;
        } while (true);
        // Only the main list is re-run, and only when some ping saw itself offline and the new
        // network is connected.
        if (flag && networkInfo != null && networkInfo.isConnected())
            postPings(pingers, false);
    }

    // Hands the callback to the first pinger accepting the type, checking the legacy list last.
    final void dispatch(Runnable runnable, int i) {
        // A null runnable is ignored. The base accepts returns false for every type, so only pings
        // that override it can receive the callback.
        if (runnable != null) {
            Iterator iterator = pingers.iterator();
            BasePing baseping;
            while (iterator.hasNext()) {
                baseping = (BasePing) iterator.next();
                if (baseping.accepts(i)) {
                    baseping.setCallback(runnable);
                    return;
                }
            }
            iterator = legacyPingers.iterator();
            while (iterator.hasNext()) {
                baseping = (BasePing) iterator.next();
                if (baseping.accepts(i)) {
                    baseping.setCallback(runnable);
                    return;
                }
            }
        }
    }

}
