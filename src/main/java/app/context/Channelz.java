package app.context;

import f.c.c.a.l_2;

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

  public static final Channelz instance = new Channelz();

  public static Channelz getInstance() {
    return instance;
  }

  /**
   * Channels and subchannels are skip-list maps kept sorted by id. Servers and sockets are hash
   * maps with no order.
   */
  public final ConcurrentNavigableMap<Long, i0<?>> channels
          = new ConcurrentSkipListMap<>();

  public final ConcurrentNavigableMap<Long, i0<?>> subchannels
          = new ConcurrentSkipListMap<>();

  public final ConcurrentMap<Long, i0<?>> servers
          = new ConcurrentHashMap<>();

  public final ConcurrentMap<Long, i0<?>> sockets
          = new ConcurrentHashMap<>();

  public final ConcurrentMap<Long, ?> others
          = new ConcurrentHashMap<>();


  /**
   * Adds a subchannel.
   */
  public void addSubchannel(i0<?> subchannel) {
    addToMap(subchannels, subchannel);
  }


  /**
   * Adds a server.
   */
  public void addServer(i0<?> server) {
    addToMap(servers, server);
  }

  public void removeSubchannel(i0<?> subchannel) {
    removeFromMap(subchannels, subchannel);
  }

  public void removeServer(i0<?> server) {
    removeFromMap(servers, server);
  }


  public void addClientSocket(i0<?> clientSocket) {
    addToMap(sockets, clientSocket);
  }

  public void removeSocket(i0<?> clientSocket) {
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
        // Only element 0 of each certificate array is kept, which is the first certificate of the
        // chain.
        local = localCerts[0];
      } else {
        local = null;
      }

      // The peer certificate is null when the session returns no array or the peer is unverified.
      // The local certificate is null when the session returns none.
      try {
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
      this.tlsInfo = l_2.n(tlsInfo);
    }

  }

  /**
   * A put with an id already present replaces the earlier entry, and the old value is discarded.
   */
  public static <T extends i0<?>> void addToMap(Map<Long, T> map, T object) {
    i0<?> oldValue = map.put(getId(object), object);
  }

  public static <T extends i0<?>> void removeFromMap(
          Map<Long, T> map, T object) {
    // Removal matches by id alone, so any object reporting the same id removes the stored entry.
    long id = getId(object);
    i0<?> oldValue = map.remove(id);
  }

  /**
   * The id is read from the object on each call, so it must stay unchanged between add and remove.
   */
  public static long getId(o0 ref) {
    return ref.g().d();
  }
}
