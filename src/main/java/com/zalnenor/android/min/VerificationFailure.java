/*
 * Verification event for a vendor whose verification did not run. It passes the base class the
 * verificationNotExecuted state along with only those of the vendor's extras that have that
 * source. When the event is filled, it adds a verification-failed error reason on top of the base
 * fields, and it keeps the constructor's position as a field.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Models$NativeEvent;
import com.zalnenor.proto.Tags$GetNativeTagResponse;

import java.util.List;

public final class VerificationFailure extends AbstractVerification {
  public final int position;

  public VerificationFailure(String orderId,
                             String campaignId,
                             Tags$GetNativeTagResponse nativeTag,
                             AdRequestState vendorId,
                             int position) {
    super(orderId,
        nativeTag,
        VerificationData.verificationNotExecuted,
        getUnexecutedVerifications(vendorId), null, 0L, 0L, campaignId);
    this.position = position;
  }

  public static List<UrlTarget> getUnexecutedVerifications(AdRequestState vendorId) {
    // Keeps only the UrlTargets in vendorId.extras whose source is verificationNotExecuted.
    return Pipeline.of(vendorId.extras)
        .filter(new Filter<UrlTarget>() {

          @Override
          public boolean include(UrlTarget value) {
            return value.getSource() == VerificationData.verificationNotExecuted;
          }
        })
        .values;
  }

  @Override
  public final void fillEvent(Models$NativeEvent.NativeEventBuilder eventBuilder) {
    // The base fields are filled first, then the error reason is set on top.
    super.fillEvent(eventBuilder);
    eventBuilder.setErrorReason(ErrorReason.ErrorReasonVerificationFailed);
  }
}
