package com.melnoto.sdk.request2;

import java.io.Serializable;

/**
 * Indicates whether or not the app, user, and content is subject to the Children's Online Privacy
 * Protection Act
 */
public enum CoppaStatus implements Serializable {
    /**
     * SUBJECT_TO_COPPA is 0 and NOTSUBJECT_TO_COPPA is 1, so value 1 means not subject.
     */
    SUBJECT_TO_COPPA(0), NOTSUBJECT_TO_COPPA(1);

    public final int value;

    CoppaStatus(int value) {
        this.value = value;
    }
}
