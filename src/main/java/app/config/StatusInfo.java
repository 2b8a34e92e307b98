package app.config;

/**
 * The answer of one carrier id (UAID) fetch.
 */
public final class StatusInfo {
}
