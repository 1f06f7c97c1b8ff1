/*
 * Five constants; ordinals follow this declaration order, starting with None.
 */
package app.shop;

public enum PurchaseType {
    None, Sub, InApp, Both, Duplicate
}
