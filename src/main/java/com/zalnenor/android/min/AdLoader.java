package com.zalnenor.android.min;

import android.content.Context;

import com.zalnenor.proto.Models$NativeSession;
import com.zalnenor.proto.Sessions$CreateNativeSessionResponse;

/**
 * Supplies a session, reusing the one held in the shared-preferences store until it expires. As a
 * mapper, it turns a create-session response into a stored session.
 */
public final class AdLoader implements SessionSupplier, Mapper {
  public final IdStorage sessionStore;
  public Config config;
  public ClientTokenHolder consentProvider;
  public UserProfile deviceInfoProvider;

  /** Refreshes what the API knows: the next get() creates a new session with the current user data. */
  public interface RequestHandler {
    void refresh();
  }

  public final RequestHandler requestHandler = this::expireSession;

  private void expireSession() {
    sessionStore.lastSeenMillis.set(0L);
  }

  public AdLoader(Context context,
                  Config config,
                  ClientTokenHolder consentProvider,
                  UserProfile deviceInfoProvider) {

    this.config = Preconditions.checkNotNull(config);
    this.consentProvider = consentProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    // Uses the application context so the store never holds on to the context passed in.
    this.sessionStore = new IdStorage(Preconditions.checkNotNull(context)
        .getApplicationContext()
        .getSharedPreferences("feedad_session_store", 0));
  }

  @Override
  public final Object apply(Object o) {
    Session session = requestFreshSession((Sessions$CreateNativeSessionResponse) o);

    return session;
  }

  /**
   * Get a session for this placement. Either one from the store or create a new one, depending
   * on if the previously created session is still valid.
   *
   * @return a session for the placement
   * @throws HttpStatusException if the session could not be created
   * @throws NetworkException   if there is a network issue with fetching a new session
   */
  @Override
  public final Object get() throws HttpStatusException, NetworkException {
    // trying to read an existing session, and if not available or expired, fetch a new session and
    // persist it
    // synchronising this to make sure only one thread at a time manipulates the session info
    synchronized (this) {
      // try to reuse an existing session
      final Session session = sessionStore.get();

      SessionRequestFactory sessionFactory =
          new SessionRequestFactory(sessionStore, config, consentProvider, deviceInfoProvider);

      // An expiry equal to the current time already counts as expired, so a new session is
      // fetched.
      if (session.expiresAt <= System.currentTimeMillis()) {
        SessionFetcher fetcher = new SessionFetcher(sessionFactory);
        final Sessions$CreateNativeSessionResponse sessionResponse = fetcher.get();
        return requestFreshSession(sessionResponse);
      } else {
        return session;
      }
    }
  }

  /**
   * The new session is built from the stored one plus the response's session (id, app id and TTL)
   * and written back. Later calls to get reuse it until its TTL has passed.
   */
  private Session requestFreshSession(Sessions$CreateNativeSessionResponse response) {
    // build the session from the response and persist it
    Models$NativeSession nativeSession = response.getSession();
    Session session = new Session(sessionStore.get(), nativeSession);

    sessionStore.accept(session);

    return session;
  }
}
