package com.ixlatix.locksdk;

import com.ixlatix.locksdk.command.LockParameter;

/**
 * What one lock command does: the control type (1100 open, 1110 close, 1120 set parameter, 1130 read
 * status, 1140 read parameter, 1150 set new key, 1160 authorisation, 1170 save key, 1180 read version)
 * and the keys and parameters it needs. The commands read the fields directly.
 */
public class ControlBuilder {
    public int controlType;
    /** Key of the lock, 4 bytes as hex; empty means the default key. */
    public String authCode;
    /** New key for set new key and save key, 4 bytes as hex. */
    public String newAuthCode;
    public LockParameter lockParameter;

    private ControlBuilder(Builder builder) {
        this.controlType = builder.controlType;
        this.authCode = builder.authCode;
        this.newAuthCode = builder.newAuthCode;
        this.lockParameter = builder.lockParameter;
    }

    public static class Builder {
        private int controlType;
        private String authCode;
        private String newAuthCode;
        private LockParameter lockParameter;

        public Builder type(int controlType) {
            this.controlType = controlType;
            return this;
        }

        public Builder authCode(String authCode) {
            this.authCode = authCode;
            return this;
        }

        public Builder newAuthCode(String newAuthCode) {
            this.newAuthCode = newAuthCode;
            return this;
        }

        public Builder lockParameter(LockParameter lockParameter) {
            this.lockParameter = lockParameter;
            return this;
        }

        public ControlBuilder build() {
            return new ControlBuilder(this);
        }
    }
}
