/*
 * Subclass that captures ResourceCategoryInRealm as a Guava TypeToken type.
 */
package app.store;

import com.google.common.reflect.TypeToken;
import com.syneno.EverlookAndroid.model.ResourceCategoryInRealm;

public final class CategoryTypeToken extends TypeToken<ResourceCategoryInRealm> {
}
