/*
 * Enumerates two crop modes, FREE and ASPECT, carrying no data.
 */
package app.crop.view2;

public enum CropMode  {
    FREE(),
    ASPECT();
}
