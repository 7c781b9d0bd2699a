package app.context;

import com.google.common.base.MoreObjects;
import io.grpc.ClientCall;

/**
 * A call that forwards all method calls to another {@code Call}.
 */
public abstract class ForwardingCall<ReqT, RespT> extends ClientCall<ReqT, RespT> {

    /**
     * Returns the delegated {@code Call}.
     */
    public abstract ClientCall<?, ?> delegate();

    /**
     * Each override passes its arguments unchanged to delegate(), which is called anew for every
     * forwarded method and for toString.
     */
    @Override
    public void request(int numMessages) {
        delegate().request(numMessages);
    }

    @Override
    public void cancel(String message, Throwable cause) {
        delegate().cancel(message, cause);
    }

    @Override
    public void halfClose() {
        delegate().halfClose();
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("delegate", delegate()).toString();
    }
}
