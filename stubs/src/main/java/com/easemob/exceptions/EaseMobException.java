// Stand-in for the chat SDK's EaseMobException: a chat operation that failed.
package com.easemob.exceptions;

public class EaseMobException extends Exception {
    public EaseMobException(String message) {
        super(message);
    }
}
