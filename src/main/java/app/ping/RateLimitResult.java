/*
 * Three outcomes a rate-limit check reports: accepted, exceeded or other.
 */
package app.ping;

public enum RateLimitResult{
    ACCEPT,EXCEEDED, OTHER;
}
