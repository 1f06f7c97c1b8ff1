// Stand-in for Croppy's size input data: the crop size the crop screen state carries.
package app.crop.sizeinput;

public final class SizeInputData {

    public final SizeInputType type;
    public final float widthValue;
    public final float heightValue;

    public SizeInputData(SizeInputType type, float widthValue, float heightValue) {
        this.type = type;
        this.widthValue = widthValue;
        this.heightValue = heightValue;
    }

    @Override
    public String toString() {
        return "SizeInputData(type=" + type + ", widthValue=" + widthValue + ", heightValue=" + heightValue + ")";
    }

    @Override
    public int hashCode() {
        int result = type.hashCode();
        result = (result * 31) + Float.floatToIntBits(widthValue);
        return (result * 31) + Float.floatToIntBits(heightValue);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SizeInputData)) {
            return false;
        }
        SizeInputData that = (SizeInputData) other;
        return type == that.type
                && Float.compare(widthValue, that.widthValue) == 0
                && Float.compare(heightValue, that.heightValue) == 0;
    }
}
