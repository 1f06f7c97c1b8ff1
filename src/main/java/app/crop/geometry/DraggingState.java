/*
 * Models a drag state as a closed set of subclasses: two stateless singletons, NotDragging and
 * Idle, and two holders that record the Corner or Edge being dragged. The holders compare by that
 * payload. The singletons keep Object identity for equals, so a separately constructed NotDragging
 * or Idle does not equal its INSTANCE.
 */
package app.crop.geometry;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class DraggingState {

    /**
     * The marker is ignored; every subclass simply passes null.
     */
    public DraggingState(DefaultConstructorMarker marker) {
    }

    public static final class NotDragging extends DraggingState {

        public static final NotDragging INSTANCE = new NotDragging();

        public NotDragging() {
            super(null);
        }

    }

    public static final class DraggingCorner extends DraggingState {

        /**
         * Public and non-final, so it can be reassigned, even to null after the constructor check;
         * hashCode guards that case by returning 0.
         */
        public Corner corner;

        public DraggingCorner(Corner corner) {
            super(null);
            Intrinsics.checkNotNullParameter(corner, "corner");
            this.corner = corner;
        }

        @Override
        public String toString() {
            return new StringBuilder("DraggingCorner(corner=").append(this.corner).append(")").toString();
        }

        @Override
        public int hashCode() {
            return corner != null ? corner.hashCode() : 0;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof DraggingCorner)) {
                return false;
            }
            DraggingCorner draggingCorner = (DraggingCorner) other;
            // Equal when both hold the same corner; as an enum, the corner compares by identity.
            return Intrinsics.areEqual(this.corner, draggingCorner.corner);
        }

    }

    public static final class DraggingEdge extends DraggingState {

        /**
         * Same as DraggingCorner.corner: mutable, null-checked only at construction, and hashed as
         * 0 when null.
         */
        public Edge edge;

        public DraggingEdge(Edge edge) {
            super(null);
            Intrinsics.checkNotNullParameter(edge, "edge");
            this.edge = edge;
        }

        @Override
        public String toString() {
            return new StringBuilder("DraggingEdge(edge=").append(this.edge).append(")").toString();
        }

        @Override
        public int hashCode() {
            return edge != null ? edge.hashCode() : 0;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof DraggingEdge)) {
                return false;
            }
            DraggingEdge draggingEdge = (DraggingEdge) other;
            return Intrinsics.areEqual(this.edge, draggingEdge.edge);
        }

    }

    public static final class Idle extends DraggingState {

        public static final Idle INSTANCE = new Idle();

        public Idle() {
            super(null);
        }

    }
}
