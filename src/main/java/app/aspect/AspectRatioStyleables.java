package app.aspect;

/**
 * Resource ids, used in this order.
 */
public final class AspectRatioStyleables {

    // Attribute resource ids of the aspect ratio item styleable.
    public static final int[] styleableIds = new int[]{
        2130903077,
        2130903733,
        2130903830,
        2130903831
    };

}
