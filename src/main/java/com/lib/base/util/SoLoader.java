/*
 * Loads native libraries by name through ReLinker with the context from AppContextHolder, skipping
 * the load when a per-call filter or the global defaultFilter accepts the name. Any throwable from
 * filtering or loading goes first to the per-call handler and then to the global errorHandler. If
 * neither returns true, it is rethrown wrapped in SoLoadError.
 */
package com.lib.base.util;

import com.getkeepsafe.relinker.ReLinker;
import com.lib.base.util.exception.SoLoadError;

import java.util.HashSet;

import app.json.AppContextHolder;

public class SoLoader {
    public static SoNameFilter defaultFilter = null;

    public abstract static class SoNameFilter {
        public HashSet<String> acceptedNames = new HashSet<>();
        /**
         * Names that matches() accepts are cached in acceptedNames, so matches runs once per
         * accepted name. Rejected names are checked again on every call.
         */
        public boolean isLoaded(String name) {
            if (acceptedNames.contains(name)) {
                return true;
            }
            if (matches(name)) {
                acceptedNames.add(name);
                return true;
            }
            return false;
        }
        public abstract boolean matches(String name);
    }

    public interface LoaderHandler {
        boolean onError(Throwable e);
    }

    public static LoaderHandler errorHandler = null;

    public static void loadLibrary(String libName) {
        loadLibrary(libName, null);
    }

    public static void loadLibrary(String libName, LoaderHandler handler) {
        loadLibraryWithFilter(null, libName, handler);
    }

    public static void loadLibraryWithFilter(SoNameFilter filter, String libName, LoaderHandler handler) {
        try {
            if (filter != null && filter.isLoaded(libName)) {
                return;
            }
            if (defaultFilter != null && defaultFilter.isLoaded(libName)) {
                return;
            }
            ReLinker.force()
                .loadLibrary(
                    AppContextHolder.getContext(),
                    libName);
        } catch (Throwable throwable) {
            handleLoadError(handler, throwable);
        }
    }

    public static void setErrorHandler(LoaderHandler handler) {
        errorHandler = handler;
    }

    public static void setDefaultFilter(SoNameFilter filter) {
        defaultFilter = filter;
    }

    /**
     * A handler returning true means the error is handled and the load is silently skipped. With
     * no handler, or both returning false, loading fails with SoLoadError.
     */
    public static void handleLoadError(LoaderHandler handler, Throwable throwable) {
        if (handler != null && handler.onError(throwable)) {
            return;
        }
        if (errorHandler != null && errorHandler.onError(throwable)) {
            return;
        }
        throw new SoLoadError(throwable);
    }
}
