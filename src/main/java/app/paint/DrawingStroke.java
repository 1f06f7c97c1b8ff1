/*
 * One finished stroke: its path plus the paint settings in force when it ended, which BrushDrawer
 * reapplies to a shared paint to replay it. equals and hashCode use path, colour, size, xfermode
 * and mask filter, but not the shader, so two strokes that differ only in shader are equal.
 * toString lists the same five fields.
 */
package app.paint;

import android.graphics.MaskFilter;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.Xfermode;

import app.util.CommonUtils;
import kotlin.jvm.internal.Intrinsics;

public final class DrawingStroke {
    public int color;
    public MaskFilter maskFilter;
    /**
     * The caller's Path object itself is held, so that object must not be drawn into for a later
     * stroke.
     */
    public Path path;
    /**
     * Stroke width in pixels, from brushSize or skinSize depending on the screen type.
     */
    public float size;
    public Xfermode xfermode;
    // The blurred photo for a BLUR stroke; null for the others.
    public Shader shader;

    public DrawingStroke(Path path, int color, float size, Xfermode xfermode, MaskFilter maskFilter) {
        Intrinsics.checkNotNullParameter(path, "path");
        this.path = path;
        this.color = color;
        this.size = size;
        this.xfermode = xfermode;
        this.maskFilter = maskFilter;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof DrawingStroke) {
            DrawingStroke other = (DrawingStroke) obj;
            // Compares the same five fields that hashCode mixes, keeping equal strokes at equal
            // hashes.
            if (Intrinsics.areEqual(this.path, other.path) && this.color == other.color && Float.compare(this.size, other.size) == 0 && Intrinsics.areEqual(this.xfermode, other.xfermode) && Intrinsics.areEqual(this.maskFilter, other.maskFilter)) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        Path strokePath = this.path;
        int filterHash = 0;
        // Uses the usual multiply-by-31 chain in field order: path, colour, size, xfermode, mask
        // filter. A null field counts as 0.
        int floatToIntBits = (Float.floatToIntBits(this.size) + (((((strokePath != null ? strokePath.hashCode() : 0) * 31) + this.color) * 31) + 0)) * 31;
        Xfermode mode = this.xfermode;
        int hashCode = (floatToIntBits + (mode != null ? mode.hashCode() : 0)) * 31;
        MaskFilter filter = this.maskFilter;
        if (filter != null) {
            filterHash = filter.hashCode();
        }
        return hashCode + filterHash;
    }

    public String toString() {
        StringBuilder builder = CommonUtils.newStringBuilder("CustomPathObject(path=");
        builder.append(this.path);
        builder.append(", color=");
        builder.append(this.color);
        builder.append(", size=");
        builder.append(this.size);
        builder.append(", xfermode=");
        builder.append(this.xfermode);
        builder.append(", maskFilter=");
        builder.append(this.maskFilter);
        builder.append(")");
        return builder.toString();
    }
}
