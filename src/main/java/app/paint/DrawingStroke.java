package app.paint;

import android.graphics.MaskFilter;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.Xfermode;

import app.util.CommonUtils;
import kotlin.jvm.internal.Intrinsics;

/**
 * One recorded stroke, holding the paint settings needed to replay it. Fields are mutable:
 * changing one while the stroke sits in a hash-based collection breaks lookups.
 */
public final class DrawingStroke {
    public int color;
    public MaskFilter maskFilter;
    public Path path;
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
            DrawingStroke drawingStroke = (DrawingStroke) obj;
            // Float.compare treats NaN as equal to itself and 0.0 as different from -0.0. This
            // matches floatToIntBits in hashCode, so equal strokes always hash alike.
            if (Intrinsics.areEqual(this.path, drawingStroke.path) && this.color == drawingStroke.color && Float.compare(this.size, drawingStroke.size) == 0 && Intrinsics.areEqual(this.xfermode, drawingStroke.xfermode) && Intrinsics.areEqual(this.maskFilter, drawingStroke.maskFilter)) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        Path path2 = this.path;
        int i = 0;
        // Fields are folded together with multiplier 31. Null fields count as 0.
        int floatToIntBits = (Float.floatToIntBits(this.size) + (((((path2 != null ? path2.hashCode() : 0) * 31) + this.color) * 31) + 0)) * 31;
        Xfermode xfermode2 = this.xfermode;
        int hashCode = (floatToIntBits + (xfermode2 != null ? xfermode2.hashCode() : 0)) * 31;
        MaskFilter maskFilter2 = this.maskFilter;
        if (maskFilter2 != null) {
            i = maskFilter2.hashCode();
        }
        return hashCode + i;
    }

    public String toString() {
        StringBuilder p = CommonUtils.newStringBuilder("CustomPathObject(path=");
        p.append(this.path);
        p.append(", color=");
        p.append(this.color);
        p.append(", size=");
        p.append(this.size);
        p.append(", xfermode=");
        p.append(this.xfermode);
        p.append(", maskFilter=");
        p.append(this.maskFilter);
        p.append(")");
        return p.toString();
    }
}
