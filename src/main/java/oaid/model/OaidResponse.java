package oaid.model;

/**
 * The OAID provider's raw answer.
 */
public final class OaidResponse {
}
