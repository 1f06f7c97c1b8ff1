// Stand-in for Croppy's size input type: which dimension the user's size input names.
package app.crop.sizeinput;

public enum SizeInputType {
    WIDTH
}
