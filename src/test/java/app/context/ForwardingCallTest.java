/*
 * Checks that ForwardingCall passes request, cancel and halfClose to the ClientCall from
 * delegate(), keeping their order and arguments, by logging each call the target receives.
 */
package app.context;

import static org.junit.Assert.assertEquals;

import io.grpc.ClientCall;
import io.grpc.Metadata;

import org.junit.Test;

public class ForwardingCallTest {
    @Test
    public void requestCancelAndHalfCloseReachTheDelegate() {
        StringBuilder log = new StringBuilder();
        ClientCall<String, String> target = new ClientCall<String, String>() {
            public void start(Listener<String> listener, Metadata headers) {}
            public void request(int numMessages) { log.append("request ").append(numMessages).append(';'); }
            public void cancel(String message, Throwable cause) { log.append("cancel ").append(message).append(';'); }
            public void halfClose() { log.append("halfClose;"); }
            public void sendMessage(String message) {}
        };
        // The subclass writes only delegate, start and sendMessage, so the three calls under test
        // run ForwardingCall's own forwarding.
        ForwardingCall<String, String> call = new ForwardingCall<String, String>() {
            public ClientCall<?, ?> delegate() { return target; }
            public void start(Listener<String> listener, Metadata headers) {}
            public void sendMessage(String message) {}
        };
        call.request(3);
        call.cancel("stop", null);
        call.halfClose();
        assertEquals("request 3;cancel stop;halfClose;", log.toString());
    }
}
