// Stand-in for the proxy interface Realm's annotation processor generates for ResourceItemInRealm:
// the realmGet$/realmSet$ accessors the model implements (see README).
package io.realm;

public interface com_syneno_EverlookAndroid_model_ResourceItemInRealmRealmProxyInterface {
    String realmGet$category();

    int realmGet$id();

    int realmGet$isFavourite();

    int realmGet$isNew();

    int realmGet$isPremium();

    int realmGet$isShow();

    String realmGet$parentCategory();

    String realmGet$resourceBitmapInBytes();

    String realmGet$resourceLocation();

    String realmGet$thumbnailLocation();

    String realmGet$thumbnailUrl();

    void realmSet$category(String category);

    void realmSet$id(int id);

    void realmSet$isFavourite(int isFavourite);

    void realmSet$isNew(int isNew);

    void realmSet$isPremium(int isPremium);

    void realmSet$isShow(int isShow);

    void realmSet$parentCategory(String parentCategory);

    void realmSet$resourceBitmapInBytes(String resourceBitmapInBytes);

    void realmSet$resourceLocation(String resourceLocation);

    void realmSet$thumbnailLocation(String thumbnailLocation);

    void realmSet$thumbnailUrl(String thumbnailUrl);
}
