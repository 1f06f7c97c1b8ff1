/*
 * Static plane geometry over PointF: distances, the line through a DragVector solved for x or y,
 * the intersection of two infinite lines, and the first crossing between a polyline and a segment.
 * It also offsets and rotates points and computes a length ratio for scaling. Each function
 * returns a new PointF or a number and leaves its arguments unchanged.
 */
package app.beard.editor;

import android.graphics.PointF;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

//math geometry utils
public final class GeometryUtils {

public static final float distance(PointF point1, PointF point2) {
Intrinsics.checkNotNullParameter(point1, "point1");
Intrinsics.checkNotNullParameter(point2, "point2");
return (float) Math.hypot(point1.x - point2.x, point1.y - point2.y);
}

/**
 * Uses the line deltaY*x + deltaX*y = headY*deltaX + headX*deltaY through head and tail and solves
 * it for x; e.g. head (0,0), tail (2,4) and y 2 give x 1. A horizontal vector makes deltaY 0, so
 * the result is infinite or NaN.
 */
public static final float computeXForY(float value, DragVector vector) {
Intrinsics.checkNotNullParameter(vector, "vector");
PointF head = vector.headPoint;
PointF tail = vector.tailPoint;
float tailY = tail.y;
float headY = head.y;
float deltaY = tailY - headY;
float headX = head.x;
float deltaX = headX - tail.x;
return ((headY * deltaX) + (headX * deltaY) - (deltaX * value)) / deltaY;
}

/**
 * Same line solved for y; a vertical vector makes deltaX 0 and divides by zero.
 */
public static final float computeYForX(float value, DragVector vector) {
Intrinsics.checkNotNullParameter(vector, "vector");
PointF head = vector.headPoint;
PointF tail = vector.tailPoint;
float tailY = tail.y;
float headY = head.y;
float deltaY = tailY - headY;
float headX = head.x;
float deltaX = headX - tail.x;
return ((headY * deltaX) + (headX * deltaY) - (deltaY * value)) / deltaX;
}

public static final PointF findIntersection(ArrayList<PointF> listPoint, PointF point1Line, PointF point2Line) {
Intrinsics.checkNotNullParameter(listPoint, "listPoint");
Intrinsics.checkNotNullParameter(point1Line, "point1Line");
Intrinsics.checkNotNullParameter(point2Line, "point2Line");
int i = 0;
// Pairs consecutive points as segments, so fewer than two points returns null and the last point
// is not joined back to the first.
int size = listPoint.size() - 1;
while (i < size) {
int next = i + 1;
PointF segmentStart = listPoint.get(i);
Intrinsics.checkNotNullExpressionValue(segmentStart, "listPoint[i]");
PointF segmentEnd = listPoint.get(next);
Intrinsics.checkNotNullExpressionValue(segmentEnd, "listPoint[i + 1]");
PointF lineIntersection = lineIntersection(segmentStart, segmentEnd, point1Line, point2Line);
if (lineIntersection != null) {
// the intersection must lie on both segments: seen from each end, it points the same way as the other end
DragVector segmentForward = new DragVector(segmentEnd, segmentStart);
DragVector startToIntersection = new DragVector(lineIntersection, segmentStart);
DragVector segmentBackward = new DragVector(segmentStart, segmentEnd);
DragVector endToIntersection = new DragVector(lineIntersection, segmentEnd);
DragVector lineForward = new DragVector(point2Line, point1Line);
DragVector lineStartToIntersection = new DragVector(lineIntersection, point1Line);
DragVector lineBackward = new DragVector(point1Line, point2Line);
DragVector lineEndToIntersection = new DragVector(lineIntersection, point2Line);
// Each angle is compared against ±0.05 rad; because the intersection lies on both lines, each
// angle is near 0 or near π, and 0 means the intersection lies ahead of that end.
if (segmentForward.angleTo(startToIntersection) <= 0.05d && segmentForward.angleTo(startToIntersection) >= -0.05d
&& segmentBackward.angleTo(endToIntersection) <= 0.05d && segmentBackward.angleTo(endToIntersection) >= -0.05d
&& lineForward.angleTo(lineStartToIntersection) <= 0.05d && lineForward.angleTo(lineStartToIntersection) >= -0.05d
&& lineBackward.angleTo(lineEndToIntersection) <= 0.05d && lineBackward.angleTo(lineEndToIntersection) >= -0.05d) {
// The first qualifying segment in list order wins.
return lineIntersection;
}
}
i = next;
}
return null;
}

/**
 * Intersects the infinite lines AB and CD by Cramer's rule in double precision; e.g. A(0,0) B(2,2)
 * C(0,2) D(2,0) gives determinant -8 and the point (1,1).
 */
public static final PointF lineIntersection(PointF pointA, PointF pointB, PointF pointC, PointF pointD) {
Intrinsics.checkNotNullParameter(pointA, "A");
Intrinsics.checkNotNullParameter(pointB, "B");
Intrinsics.checkNotNullParameter(pointC, "C");
Intrinsics.checkNotNullParameter(pointD, "D");
float bY = pointB.y;
float aY = pointA.y;
double deltaY1 = bY - aY;
float aX = pointA.x;
double deltaX1 = aX - pointB.x;
double constant1 = aY * deltaX1 + aX * deltaY1;
float dY = pointD.y;
float cY = pointC.y;
double deltaY2 = dY - cY;
float cX = pointC.x;
double deltaX2 = cX - pointD.x;
double constant2 = cY * deltaX2 + cX * deltaY2;
double determinant = deltaY1 * deltaX2 - deltaY2 * deltaX1;
// A zero determinant means the lines are parallel or coincident, which is reported as null.
if (determinant == 0.0d) {
return null;
}
return new PointF((float) ((deltaX2 * constant1 - deltaX1 * constant2) / determinant), (float) ((deltaY1 * constant2 - deltaY2 * constant1) / determinant));
}

public static final PointF addOffset(PointF point, PointOffset vector) {
Intrinsics.checkNotNullParameter(point, "point");
Intrinsics.checkNotNullParameter(vector, "vector");
PointF result = new PointF();
result.x = point.x + vector.head.x;
result.y = point.y + vector.head.y;
return result;
}

/**
 * Rotates by angle in radians about centerPoint; e.g. center (0,0), point (1,0) and angle π/2 give
 * (0,1), which with Android's downward y axis is a clockwise turn on screen.
 */
public static final PointF rotatePoint(PointF centerPoint, PointF rotatePoint, float angle) {
Intrinsics.checkNotNullParameter(centerPoint, "centerPoint");
Intrinsics.checkNotNullParameter(rotatePoint, "rotatePoint");
double radians = (double) angle;
float sin = (float) Math.sin(radians);
float cos = (float) Math.cos(radians);
PointF result = new PointF(rotatePoint.x, rotatePoint.y);
float offsetX = result.x - centerPoint.x;
result.x = offsetX;
float offsetY = result.y - centerPoint.y;
result.y = offsetY;
result.x = (offsetX * cos) - (offsetY * sin) + centerPoint.x;
result.y = (offsetY * cos) + (offsetX * sin) + centerPoint.y;
return result;
}

public static final float computeScaleFactor(DragVector vector1, DragVector vector2) {
Intrinsics.checkNotNullParameter(vector1, "vector1");
Intrinsics.checkNotNullParameter(vector2, "vector2");
// Length of vector2 over length of vector1, e.g. 150 over 100 gives 1.5; a zero-length vector1
// gives an infinite or NaN result.
return distance(vector2.headPoint, vector2.tailPoint) / distance(vector1.headPoint, vector1.tailPoint);
}
}
