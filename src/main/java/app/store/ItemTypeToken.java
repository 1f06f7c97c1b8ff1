/*
 * Subclass that captures ResourceItemInRealm as a Guava TypeToken type.
 */
package app.store;

import com.google.common.reflect.TypeToken;
import com.syneno.EverlookAndroid.model.ResourceItemInRealm;

public final class ItemTypeToken extends TypeToken<ResourceItemInRealm> {}
