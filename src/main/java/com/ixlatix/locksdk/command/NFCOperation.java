/*
 * Holds one mutable operation code and five int constants; four of them (0x044C, 0x0456, 0x0460,
 * 0x0474) are also values that LockO55Command.getCommand switches on.
 */
package com.ixlatix.locksdk.command;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NFCOperation {
    int operationCode;

    /**
     * The annotation has source-only retention and no elements, so it is not kept in class files.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OperationCode {
    }

    public int getOperationCode() {
        return operationCode;
    }

    public void setOperationCode(int operationCode) {
        this.operationCode = operationCode;
    }

    public static final int SEND_COMMAND = 0x044C;
    public static final int GET_RESULT = 0x0456;
    public static final int CHECK_SEND_COMMAND = 0x0460;
    public static final int CHECK_LOCK_STATUS = 0x046A;
    public static final int CHECK_READ_STATUS = 0x0474;

}
