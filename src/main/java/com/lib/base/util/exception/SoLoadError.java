/*
 * An Error that carries the load failure as its cause; catch blocks for Exception do not stop it.
 */
package com.lib.base.util.exception;

/**
 * Thrown when a native library fails to load and no handler took the failure.
 */
public class SoLoadError extends Error {
    public SoLoadError(Throwable cause) {
        super(cause);
    }
}
