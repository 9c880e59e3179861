/*
 * Handles transactions for a TurboService. Code 1 passes eight strings to the native init, replies
 * with the resulting poke id, stores the remote binder and starts a PollThread when the id is
 * positive. Code 5 stores a pending state and pokes the native side when an id exists. Any other
 * code returns false.
 */
package unnamed;

import android.os.Binder;
import android.os.Parcel;

import com.opera.android.turbo.TurboService;

public final class TurboServiceBinder extends Binder {
    final com.opera.android.turbo.TurboService service;

    public TurboServiceBinder(TurboService service) {
        this.service = service;
    }

    @Override
    protected final boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            case 1:
                TurboService turboService = this.service;
                TurboService.setPokeId(this.service, TurboService.initFromJava(turboService, data.readString(), data.readString(), data.readString(),
                        data.readString(), data.readString(), data.readString(), data.readString(), data.readString()));
                // The reply is written before the remote binder is read, so the poke id is sent
                // back even when it is not positive and the method returns false.
                reply.writeInt(TurboService.getPokeId(this.service));
                TurboService.setRemote(this.service, data.readStrongBinder());
                if (TurboService.getPokeId(this.service) > 0) {
                    TurboService.setThread(this.service, new PollThread(this, "poll"));
                    TurboService.getThread(this.service).start();
                    return true;
                }
                return false;
            case 5:
                this.service.setPendingState(data.readInt());
                // Without a positive id no poll thread exists, so the state is only stored.
                if (TurboService.getPokeId(this.service) > 0) {
                    TurboService.pokeFromJava(this.service, TurboService.getPokeId(this.service));
                }
                break;
            default:
                return false;
        }
        return true;
    }
}
