/*
 * Tests Channelz's registries and its TLS summary. The registry test builds entities that report
 * nothing but a log id, registers a server and a subchannel, then removes the server. The TLS test
 * feeds TlsInfo an SSLSession proxy whose peer-certificate lookup throws
 * SSLPeerUnverifiedException.
 */
package app.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.google.common.util.concurrent.ListenableFuture;

import io.grpc.InternalInstrumented;
import io.grpc.InternalLogId;

import java.lang.reflect.Proxy;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

import org.junit.Test;

public class ChannelzTest {
    static InternalInstrumented<Object> entity(InternalLogId id) {
        return new InternalInstrumented<Object>() {
            public ListenableFuture<Object> getStats() { return null; }
            public InternalLogId getLogId() { return id; }
        };
    }

    @Test
    public void entitiesAreAddedAndRemovedById() {
        Channelz channelz = Channelz.getInstance();
        InternalLogId id = InternalLogId.allocate("server", null);
        InternalInstrumented<Object> server = entity(id);
        channelz.addServer(server);
        channelz.addSubchannel(entity(InternalLogId.allocate("subchannel", null)));
        assertSame(server, channelz.servers.get(id.getId()));
        // A fresh object that carries the same id still empties the server slot, so removal
        // matches on id.getId(), not on the object.
        channelz.removeServer(entity(id));
        assertNull(channelz.servers.get(id.getId()));
        // The subchannel sits in its own map, which removing the server leaves alone.
        assertEquals(1, channelz.subchannels.size());
    }

    @Test
    public void tlsInfoLeavesAnUnverifiedPeerUnset() {
        SSLSession session = (SSLSession) Proxy.newProxyInstance(null, new Class<?>[]{SSLSession.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("getPeerCertificates")) throw new SSLPeerUnverifiedException("none");
                    // Every other SSLSession method returns null, so TlsInfo also gets no local
                    // certificates.
                    return method.getName().equals("getCipherSuite") ? "TLS_AES_128_GCM_SHA256" : null;
                });
        Channelz.TlsInfo info = new Channelz.TlsInfo(session);
        assertEquals("TLS_AES_128_GCM_SHA256", info.cipherSuite);
        // A null local certificate list and an unverified peer both leave their fields null
        // instead of failing the constructor.
        assertNull(info.localCertificate);
        assertNull(info.peerCertificate);
    }
}
