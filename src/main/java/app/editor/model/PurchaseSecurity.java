package app.editor.model;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks that purchase data was signed by the key whose Base64 X.509 form is given.
 */
public final class PurchaseSecurity {
    /**
     * No instances; only the static check is used.
     */
    private PurchaseSecurity() {
    }

    /**
     * True only when the SHA1withRSA signature of the purchase JSON verifies against the key. Empty
     * input, a key or signature that is not valid Base64 or not an RSA key, gives false.
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            byte[] keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(publicKey);
            // The signature must cover exactly these UTF-8 bytes, so any change to the JSON text,
            // even whitespace, makes it fail.
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            return false;
        }
    }
}
