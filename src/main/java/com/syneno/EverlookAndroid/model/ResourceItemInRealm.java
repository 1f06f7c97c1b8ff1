/*
 * Holds one resource item as a Realm-stored object with an integer primary key, four integer flags
 * and six string fields. Every public getter and setter goes through a matching realmGet$ or
 * realmSet$ accessor rather than touching a field directly. Realm's proxy subclass overrides those
 * accessors, so on a managed object the values come from the stored row, while a plain instance
 * uses the fields below. The all-defaults constructor feeds the masked constructor, which feeds
 * the full constructor, and each of them runs the context-injection hook for proxy instances.
 */
package com.syneno.EverlookAndroid.model;

import io.realm.com_syneno_EverlookAndroid_model_ResourceItemInRealmRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class ResourceItemInRealm extends RealmObject implements com_syneno_EverlookAndroid_model_ResourceItemInRealmRealmProxyInterface {
    private String category;
    /**
     * Realm keeps primary keys unique within a realm, so two items with the same id cannot both be
     * stored; the no-argument constructor leaves id at -1.
     */
    @PrimaryKey
    private int id;
    /**
     * The four is* flags are plain ints; nothing in this class limits them to 0 or 1.
     */
    private int isFavourite;
    private int isNew;
    private int isPremium;
    private int isShow;
    private String parentCategory;
    private String resourceBitmapInBytes;
    private String resourceLocation;
    private String thumbnailLocation;
    private String thumbnailUrl;

    // Each set bit in defaultsMask replaces the matching argument with its default value.
    public ResourceItemInRealm(int id, int isNew, int isPremium, int isShow, int isFavourite,
            String resourceBitmapInBytes, String category, String parentCategory, String resourceLocation,
            String thumbnailLocation, String thumbnailUrl, int defaultsMask, DefaultConstructorMarker marker) {
        // Bit 0 (1) sets id to -1, bits 1 to 4 (2, 4, 8, 0x10) set the four flags to 0, and bits 5
        // to 10 (0x20 to 0x400) set the six strings to "". For example, mask 0x401 yields id -1
        // and thumbnailUrl "" while every other argument is kept. The marker parameter is never
        // read; it only gives this constructor its own signature.
        this((defaultsMask & 1) != 0 ? -1 : id, (defaultsMask & 2) != 0 ? 0 : isNew,
                (defaultsMask & 4) != 0 ? 0 : isPremium, (defaultsMask & 8) != 0 ? 0 : isShow,
                (defaultsMask & 0x10) == 0 ? isFavourite : 0,
                (defaultsMask & 0x20) != 0 ? "" : resourceBitmapInBytes,
                (defaultsMask & 0x40) != 0 ? "" : category,
                (defaultsMask & 0x80) != 0 ? "" : parentCategory,
                (defaultsMask & 0x100) != 0 ? "" : resourceLocation,
                (defaultsMask & 0x200) != 0 ? "" : thumbnailLocation,
                (defaultsMask & 0x400) == 0 ? thumbnailUrl : "");
        // This check is false for a plain instance and true only for a subclass that implements
        // RealmObjectProxy. The same hook runs in every constructor, so one object can run it more than once
        // through chained constructors.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The context hook runs before any value is assigned, so on a proxy instance the realmSet$
     * calls below already have their object context.
     */
    public ResourceItemInRealm(int id, int isNew, int isPremium, int isShow, int isFavourite,
            String resourceBitmapInBytes, String category, String parentCategory, String resourceLocation,
            String thumbnailLocation, String thumbnailUrl) {
        super();
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Values go through realmSet$ rather than straight into fields, so a proxy subclass's
        // overrides receive them.
        realmSet$id(id);
        realmSet$isNew(isNew);
        realmSet$isPremium(isPremium);
        realmSet$isShow(isShow);
        realmSet$isFavourite(isFavourite);
        realmSet$resourceBitmapInBytes(resourceBitmapInBytes);
        realmSet$category(category);
        realmSet$parentCategory(parentCategory);
        realmSet$resourceLocation(resourceLocation);
        realmSet$thumbnailLocation(thumbnailLocation);
        realmSet$thumbnailUrl(thumbnailUrl);
    }

    public ResourceItemInRealm() {
        // 2047 is 0x7FF, all eleven bits set, so every argument here is replaced: id becomes -1,
        // the flags 0 and the strings "". Realm needs a public no-argument constructor to create
        // instances itself.
        this(0, 0, 0, 0, 0, null, null, null, null, null, null, 2047, null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public final String getCategory() {
        return realmGet$category();
    }

    public final int getId() {
        return realmGet$id();
    }

    public final String getParentCategory() {
        return realmGet$parentCategory();
    }

    public final String getResourceBitmapInBytes() {
        return realmGet$resourceBitmapInBytes();
    }

    public final String getResourceLocation() {
        return realmGet$resourceLocation();
    }

    public final String getThumbnailLocation() {
        return realmGet$thumbnailLocation();
    }

    public final String getThumbnailUrl() {
        return realmGet$thumbnailUrl();
    }

    /**
     * Returns the stored int as is, not a boolean; callers compare it themselves.
     */
    public final int isFavourite() {
        return realmGet$isFavourite();
    }

    public final int isNew() {
        return realmGet$isNew();
    }

    public final int isPremium() {
        return realmGet$isPremium();
    }

    public final int isShow() {
        return realmGet$isShow();
    }

    public final void setCategory(String category) {
        realmSet$category(category);
    }

    public final void setFavourite(int isFavourite) {
        realmSet$isFavourite(isFavourite);
    }

    public final void setId(int id) {
        realmSet$id(id);
    }

    public final void setNew(int isNew) {
        realmSet$isNew(isNew);
    }

    public final void setParentCategory(String parentCategory) {
        realmSet$parentCategory(parentCategory);
    }

    public final void setPremium(int isPremium) {
        realmSet$isPremium(isPremium);
    }

    public final void setResourceBitmapInBytes(String resourceBitmapInBytes) {
        realmSet$resourceBitmapInBytes(resourceBitmapInBytes);
    }

    public final void setResourceLocation(String resourceLocation) {
        realmSet$resourceLocation(resourceLocation);
    }

    public final void setShow(int isShow) {
        realmSet$isShow(isShow);
    }

    public final void setThumbnailLocation(String thumbnailLocation) {
        realmSet$thumbnailLocation(thumbnailLocation);
    }

    public final void setThumbnailUrl(String thumbnailUrl) {
        realmSet$thumbnailUrl(thumbnailUrl);
    }

    /**
     * On a plain instance these accessors just return the fields; a managed proxy overrides them
     * to read its row instead.
     */
    @Override
    public String realmGet$category() {
        return category;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public int realmGet$isFavourite() {
        return isFavourite;
    }

    @Override
    public int realmGet$isNew() {
        return isNew;
    }

    @Override
    public int realmGet$isPremium() {
        return isPremium;
    }

    @Override
    public int realmGet$isShow() {
        return isShow;
    }

    @Override
    public String realmGet$parentCategory() {
        return parentCategory;
    }

    @Override
    public String realmGet$resourceBitmapInBytes() {
        return resourceBitmapInBytes;
    }

    @Override
    public String realmGet$resourceLocation() {
        return resourceLocation;
    }

    @Override
    public String realmGet$thumbnailLocation() {
        return thumbnailLocation;
    }

    @Override
    public String realmGet$thumbnailUrl() {
        return thumbnailUrl;
    }

    /**
     * Setters accept any value, null strings included, with no checks.
     */
    public void realmSet$category(String category) {
        this.category = category;
    }

    public void realmSet$id(int id) {
        this.id = id;
    }

    public void realmSet$isFavourite(int isFavourite) {
        this.isFavourite = isFavourite;
    }

    public void realmSet$isNew(int isNew) {
        this.isNew = isNew;
    }

    public void realmSet$isPremium(int isPremium) {
        this.isPremium = isPremium;
    }

    public void realmSet$isShow(int isShow) {
        this.isShow = isShow;
    }

    public void realmSet$parentCategory(String parentCategory) {
        this.parentCategory = parentCategory;
    }

    public void realmSet$resourceBitmapInBytes(String resourceBitmapInBytes) {
        this.resourceBitmapInBytes = resourceBitmapInBytes;
    }

    public void realmSet$resourceLocation(String resourceLocation) {
        this.resourceLocation = resourceLocation;
    }

    public void realmSet$thumbnailLocation(String thumbnailLocation) {
        this.thumbnailLocation = thumbnailLocation;
    }

    public void realmSet$thumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
