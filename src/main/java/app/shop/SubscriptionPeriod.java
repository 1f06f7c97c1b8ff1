/*
 * Four constants; ordinals run Week 0 to Permanent 3.
 */
package app.shop;

public enum SubscriptionPeriod {
    Week, Month, Year, Permanent
}
