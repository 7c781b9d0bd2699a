package app.context;

import f.c.c.a.g_2;

/**
 * A call that forwards all method calls to another {@code Call}.
 */
public abstract class ForwardingCall<ReqT, RespT> extends h_2<ReqT, RespT> {

    /**
     * Returns the delegated {@code Call}.
     */
    public abstract h_2<?, ?> delegate();

    /**
     * Each override passes its arguments unchanged to delegate(), which is called anew for every
     * forwarded method and for toString.
     */
    @Override
    public void c(int numMessages) {
        delegate().c(numMessages);
    }

    @Override
    public void a(String message, Throwable cause) {
        delegate().a(message, cause);
    }

    @Override
    public void b() {
        delegate().b();
    }

    @Override
    public String toString() {
        return g_2.b(this).d("delegate", delegate()).toString();
    }
}
