/*
 * Sends measurement events on a background thread in two steps per event. First it posts a native
 * event record to the events endpoint; the record is built from the session, the device, an
 * optional location and the event's own fields. Then it calls each of the event's tracking URLs.
 * When the tag response asks for reporting samples, each tracking call also yields a request,
 * response or failure event for the event consumer. Being an AsyncTask, each instance runs once:
 * accept starts it on the shared thread pool, and the completion listener receives one combined
 * success flag on the main thread.
 */
package com.zalnenor.android.min;

import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;

import com.zalnenor.android.FeedAdSdkOptions;
import com.zalnenor.proto.Events$CreateNativeEventRequest;
import com.zalnenor.proto.Models$NativeEvent;
import com.zalnenor.proto.Tags$GetNativeTagResponse;

import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.HashMap;

import org.json.JSONException;

public final class NativeEventSender extends AsyncTask<Measurement, Void, Boolean>
        implements Callback<Measurement> {

    /**
     * Supplies the current session, whose id is stamped on every native event.
     */
    public final SessionSupplier<Session> eventBuilderFactory;
    public final Config dataProvider;
    /**
     * Turns a tracking URL and its event into an HttpRequest. Anything it throws is caught
     * separately for each URL.
     */
    public final ThrowingBiFunction<String, Measurement, HttpRequest> responseHandler;

    public final Callback<Boolean> completionListener;
    public final Callback<Measurement> eventConsumer;
    public final ValueProvider<FeedAdSdkOptions> optionsProvider;

    public NativeEventSender(SessionSupplier<Session> builderFactory,
                      Config dataProvider,
                      ThrowingBiFunction<String, Measurement, HttpRequest> responseHandler,
                      Callback<Boolean> completionListener,
                      Callback<Measurement> eventConsumer,
                      ValueProvider<FeedAdSdkOptions> optionsProvider) {

        // The first three collaborators must be non-null. The last three are stored as given, and
        // only completionListener is checked for null before use.
        this.eventBuilderFactory = Preconditions.requireNonNull(builderFactory);
        this.dataProvider = Preconditions.requireNonNull(dataProvider);
        this.responseHandler = Preconditions.requireNonNull(responseHandler);

        this.completionListener = completionListener;
        this.eventConsumer = eventConsumer;
        this.optionsProvider = optionsProvider;
    }

    // Builds the native event and posts it to the events endpoint
    public final void buildAndSendEvent(Measurement event) throws HttpStatusException, NetworkException, ApiException, UnsupportedEncodingException, JSONException {

        final Models$NativeEvent.NativeEventBuilder builder = Models$NativeEvent.newBuilder();
        builder.setSessionId(eventBuilderFactory.get().id);
        builder.setDevice(dataProvider.getDevice());
        // Location fields are only set when the SDK options allow location data and the config
        // actually returns a location; otherwise all three stay unset.
        final FeedAdSdkOptions sdkOptions = optionsProvider.get();
        if (sdkOptions.allowLocationDataUsage) {
            Location deviceLocation = dataProvider.getLocation();
            Preconditions.acceptIfPresent((Callback<Location>)location -> {
                builder.setLocationAccuracy(location.getAccuracy());
                builder.setLatitude(location.getLatitude());
                builder.setLongitude(location.getLongitude());
            }, deviceLocation);
        }
        builder.setType(event.getNativeEventType());
        // fillEvent runs after the shared fields are set, so each event type adds its own fields,
        // such as a subtype, on top of them.
        event.fillEvent(builder);

        final Models$NativeEvent nativeEvent = builder.build();
        final Events$CreateNativeEventRequest request = Events$CreateNativeEventRequest.newBuilder().setEvent(nativeEvent).build();

        // A send failure is thrown out of this method. doInBackground catches it and still goes on
        // to the tracking URLs.
        new EventPostRequest(ApiUrl.toApiUri("1/native/events")).send(request);
    }


    @Override
    public final void accept(Measurement reportableEvent) {
        // Starts this task on the shared pool with one event. A second accept on the same instance
        // fails, because an AsyncTask can run only once.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, reportableEvent);
    }

    // Calls the event's tracking urls and reports request, response and failure when sampling is on
    public final void dispatchResponse(Measurement reportableEvent) {

        // A null URL collection skips tracking altogether. Each URL has its own try block, so one
        // failing URL does not stop the rest.
        final Collection<String> trackingUrls = reportableEvent.getUrls();
        if (trackingUrls != null) {
            for (String url : trackingUrls) {
                try {
                    final HttpRequest urlResolution = responseHandler.apply(url, reportableEvent);
                    // Sampling events require a tag response with its reporting-sample flag set,
                    // plus a non-null placement id, placement tag id and event type. A missing tag
                    // response counts as not sampling.
                    if (Preconditions.mapOrDefault(reportableEvent.getTagResponse(), Tags$GetNativeTagResponse::getReportingShouldSample,false) &&
                            reportableEvent.getPlacementId() != null &&
                            reportableEvent.getPlacementTagId() != null && reportableEvent.getEventType() != null) {
                        // The request event is sent before the fetch, using the resolved request
                        // URI and the original URL. It gets an empty header map when the event has
                        // no additional headers.
                        eventConsumer.accept(new VastTrackerRequestEvent(
                                reportableEvent.getPlacementId(),
                                reportableEvent.getPlacementTagId(),
                                reportableEvent.getTagResponse(),
                                reportableEvent.getAdditionalHeaders() != null
                                        ? reportableEvent.getAdditionalHeaders() : new HashMap<String, String>(),
                                urlResolution.uri,
                                url,
                                EventTypeNames.nameOf(reportableEvent.getEventType())));
                    }

                    // Fetches the tracking URL with a null argument. The response's headers, URI,
                    // body and status code feed the sampled response event.
                    final ApiResponse data = urlResolution.fetch(null);
                    if (Preconditions.mapOrDefault(reportableEvent.getTagResponse(), Tags$GetNativeTagResponse::getReportingShouldSample,false) &&
                            reportableEvent.getPlacementId() != null &&
                            reportableEvent.getPlacementTagId() != null && reportableEvent.getEventType() != null) {

                        eventConsumer.accept(new VastTrackerEvent(
                                reportableEvent.getPlacementId(),
                                reportableEvent.getPlacementTagId(),
                                reportableEvent.getTagResponse(),
                                data.headers,
                                data.uri,
                                url,
                                EventTypeNames.nameOf(reportableEvent.getEventType()),
                                data.body,
                                data.statusCode
                        ));
                    }
                } catch (Throwable e) {

                    // The same sampling check guards failure reports. Any Throwable from resolving
                    // the URL, reporting the request or fetching ends up here.
                    if (Preconditions.mapOrDefault(reportableEvent.getTagResponse(), Tags$GetNativeTagResponse::getReportingShouldSample,false) &&
                            reportableEvent.getPlacementId() != null &&
                            reportableEvent.getPlacementTagId() != null && reportableEvent.getEventType() != null) {
                        // An AdException keeps its own reason, while any other error is reported
                        // as ErrorReasonUnknown.
                        final ErrorReason errorReason = e instanceof AdException
                                ? ((AdException)e).getReason()
                                : ErrorReason.ErrorReasonUnknown;
                        eventConsumer.accept(new VastTrackerFailedEvent(
                                reportableEvent.getPlacementId(),
                                reportableEvent.getPlacementTagId(),
                                reportableEvent.getTagResponse(),
                                e,
                                errorReason,
                                url,
                                EventTypeNames.nameOf(reportableEvent.getEventType())));

                    }
                }
            }
        }
    }


    @Override
    public final Boolean doInBackground(final Measurement... reportableEvents) {
        // Stays true only if both steps succeed for every event. A failure in either step for any
        // event makes it false, but later events are still processed.
        boolean success = true;

        for (Measurement reportableEvent : reportableEvents) {
            try {
                // Sending and tracking sit in separate try blocks, so tracking URLs are still
                // called when the event post fails.
                buildAndSendEvent(reportableEvent);
                reportableEvent.toString();

            } catch (Throwable e) {
                success = false;
                reportableEvent.getClass();
                Log.getStackTraceString(e);
            }
            try {
                dispatchResponse(reportableEvent);
                reportableEvent.toString();
            } catch (Throwable e) {
                success = false;
                reportableEvent.getClass();
                Log.getStackTraceString(e);
            }
        }

        return success;
    }

    @Override
    public final void onPostExecute(Boolean success) {

        // Runs on the main thread after doInBackground; a null listener means the outcome is not
        // passed on.
        if (null != completionListener) {
            completionListener.accept(success);
        }
    }
}
