// Part of the firebase-jobdispatcher replacement in stubs/ (see JobService): which JobService to start,
// under which tag, when, and with which extras.
package com.firebase.jobdispatcher;

import android.os.Bundle;

public class Job {

    final Class<? extends JobService> mService;
    final String mTag;
    final Trigger mTrigger;
    final Bundle mExtras;

    private Job(Builder builder) {
        mService = builder.mService;
        mTag = builder.mTag;
        mTrigger = builder.mTrigger;
        mExtras = builder.mExtras;
    }

    public static final class Builder {
        private Class<? extends JobService> mService;
        private String mTag;
        private Trigger mTrigger;
        private Bundle mExtras;

        Builder() {
        }

        public Builder setService(Class<? extends JobService> service) {
            mService = service;
            return this;
        }

        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        public Builder setTrigger(Trigger trigger) {
            mTrigger = trigger;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            mExtras = extras;
            return this;
        }

        /**
         * Builds with whatever was set, nulls included, with no check. The library's builder
         * validates the job and throws when it is invalid.
         */
        public Job build() {
            return new Job(this);
        }
    }
}
