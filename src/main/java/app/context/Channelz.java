/*
 * Keeps process-wide registries of instrumented gRPC entities, with one concurrent map per kind,
 * each keyed by the numeric id taken from the entity's log id. Every add and remove method goes
 * through addToMap or removeFromMap, which derive the key with getId, so an entity can only be
 * looked up again by that id. The nested TlsInfo reads the cipher suite and the first local and
 * peer certificates from an SSL session. Security wraps a TlsInfo that must not be null.
 */
package app.context;

import com.google.common.base.Preconditions;
import io.grpc.InternalInstrumented;
import io.grpc.InternalWithLogId;

import java.security.cert.Certificate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

/**
 * Registry of instrumented entities, keyed by their log ids. An instance of it can be obtained by
 * {@link #getInstance()}.
 */
public final class Channelz {
  public static final Logger logger = Logger.getLogger(Channelz.class.getName());

  /**
   * The single shared registry is built at class load, and getInstance always returns this object,
   * so every caller sees the same maps.
   */
  public static final Channelz instance = new Channelz();

  public static Channelz getInstance() {
    return instance;
  }

  /**
   * Skip-list maps keep their entries sorted by id, which allows ordered and range views. The hash
   * maps used for servers and sockets give no ordering.
   */
  public final ConcurrentNavigableMap<Long, InternalInstrumented<?>> channels
          = new ConcurrentSkipListMap<>();

  public final ConcurrentNavigableMap<Long, InternalInstrumented<?>> subchannels
          = new ConcurrentSkipListMap<>();

  public final ConcurrentMap<Long, InternalInstrumented<?>> servers
          = new ConcurrentHashMap<>();

  public final ConcurrentMap<Long, InternalInstrumented<?>> sockets
          = new ConcurrentHashMap<>();

  public final ConcurrentMap<Long, ?> others
          = new ConcurrentHashMap<>();


  /**
   * Adds a subchannel.
   */
  public void addSubchannel(InternalInstrumented<?> subchannel) {
    // A second entity with the same id replaces the stored one, because put overwrites.
    addToMap(subchannels, subchannel);
  }


  /**
   * Adds a server.
   */
  public void addServer(InternalInstrumented<?> server) {
    addToMap(servers, server);
  }

  public void removeSubchannel(InternalInstrumented<?> subchannel) {
    // Removes whatever is stored under this entity's id. An id that is not present leaves the map
    // unchanged.
    removeFromMap(subchannels, subchannel);
  }

  public void removeServer(InternalInstrumented<?> server) {
    removeFromMap(servers, server);
  }


  public void addClientSocket(InternalInstrumented<?> clientSocket) {
    addToMap(sockets, clientSocket);
  }

  public void removeSocket(InternalInstrumented<?> clientSocket) {
    removeFromMap(sockets, clientSocket);
  }

  /**
   * Information about TLS security.
   */
  public static final class TlsInfo {
    public final String cipherSuite;
    public final Certificate localCertificate;
    public final Certificate peerCertificate;

    public TlsInfo(SSLSession session) {
      String cipherSuiteStandard = session.getCipherSuite();
      Certificate local;
      Certificate remote;
      Certificate[] localCerts = session.getLocalCertificates();
      if (localCerts != null) {
        // The local chain starts with this side's own certificate, so only that entry is kept.
        local = localCerts[0];
      } else {
        local = null;
      }

      try {
        // For an unverified peer this call throws SSLPeerUnverifiedException, which is caught
        // below, so construction still succeeds with no peer certificate.
        Certificate[] peerCerts = session.getPeerCertificates();
        if (peerCerts != null) {
          remote = peerCerts[0];
        } else {
          remote = null;
        }
      } catch (SSLPeerUnverifiedException e) {
        // An unauthenticated peer leaves the peer certificate unset
        logger.log(Level.FINE,
                String.format("Peer cert not available for peerHost=%s", session.getPeerHost()), e);
        remote = null;
      }

      // All three fields are assigned once, after both lookups have finished, so each final field
      // gets exactly one value on every path.
      cipherSuite = cipherSuiteStandard;
      localCertificate = local;
      peerCertificate = remote;
    }
  }

  /**
   * An object that provides security information.
   */
  public static final class Security {
    public final TlsInfo tlsInfo;

    public Security(TlsInfo tlsInfo) {
      // A null argument throws NullPointerException here, so tlsInfo is never null once
      // constructed.
      this.tlsInfo = Preconditions.checkNotNull(tlsInfo);
    }

  }

  public static <T extends InternalInstrumented<?>> void addToMap(Map<Long, T> map, T object) {
    map.put(getId(object), object);
  }

  public static <T extends InternalInstrumented<?>> void removeFromMap(
          Map<Long, T> map, T object) {
    long id = getId(object);
    map.remove(id);
  }

  public static long getId(InternalWithLogId ref) {
    return ref.getLogId().getId();
  }
}
