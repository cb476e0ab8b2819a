/*
 * Creates a single AEAD encryptor for the process and uses it to turn text into Base64 ciphertext
 * and back. The first getInstance call builds the object. It makes sure a keystore key exists
 * through KeyStoreUtil, then loads or creates a Tink keyset kept in shared preferences named after
 * the package and wrapped by that keystore key. Later calls return the same object, so every
 * caller shares one keyset.
 */
package crypto;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import strings.StringDecoder;
import com.google.crypto.tink.Aead;
import com.google.crypto.tink.aead.AeadConfig;
import com.google.crypto.tink.aead.AeadFactory;
import com.google.crypto.tink.integration.android.AndroidKeysetManager;
import com.google.crypto.tink.subtle.Base64;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

/**
 * Wrapper for initializing the keyset and for encrypting/decrypting text
 */

@RequiresApi(api = Build.VERSION_CODES.M)
public class EncryptionManager {
    private static final String KEYSET_PREF = StringDecoder.decode(new byte[]{}, "");
    private static final String KEYSET_ALIAS = StringDecoder.decode(new byte[]{}, "");
    private static EncryptionManager instance;
    private final Aead aead;
    private final String packageName;

    /**
     * Synchronized so that two threads racing on the first call cannot build two managers against
     * the same preference file; the context passed on later calls is ignored.
     */
    public static synchronized EncryptionManager getInstance(Context applicationContext)
            throws GeneralSecurityException, IOException {
        if (instance == null) {
            instance = new EncryptionManager(applicationContext);
        }
        return instance;
    }

    private EncryptionManager(Context applicationContext) throws GeneralSecurityException, IOException {
        // Registering the AEAD key types has to happen before getPrimitive, otherwise the keyset's
        // key type cannot be resolved.
        AeadConfig.register();
        packageName = applicationContext.getPackageName();
        // Returns the keystore alias, generating the key first if it is absent; the master key URI
        // below is built from this alias.
        String encryptionKeyUri = KeyStoreUtil.ensureKey(KeyStoreUtil.KEY_SPEC);
        SecurePreferences.KeyScheme backend = SecurePreferences.KeyScheme.DEFAULT;
        aead = AeadFactory.getPrimitive(new AndroidKeysetManager.Builder()
                .withKeyTemplate(SecurePreferences.ValueScheme.DEFAULT.getKeyTemplate())
                .withSharedPref(
                applicationContext,
                StringDecoder.decode(new byte[]{}, "") + applicationContext.getPackageName(),
                StringDecoder.decode(new byte[]{}, "") + applicationContext.getPackageName())
                .withMasterKeyUri(StringDecoder.decode(new byte[]{}, "") + encryptionKeyUri)
                .build().getKeysetHandle());
    }

    /**
     * The associated data is authenticated but not encrypted; decrypt must be given the same value
     * or it throws.
     */
    public String encrypt(String plaintext, String associatedData) throws GeneralSecurityException {
        byte[] plaintextByte = plaintext.getBytes(StandardCharsets.UTF_8);
        // A null and an empty string both become null, so they are interchangeable between encrypt
        // and decrypt.
        byte[] associatedDataByte = TextUtils.isEmpty(associatedData) ? null : associatedData.getBytes(StandardCharsets.UTF_8);
        byte[] cipherBytes = aead.encrypt(plaintextByte, associatedDataByte);
        return Base64.encode(cipherBytes);
    }

    public String decrypt(String cipherText, String associatedData) throws GeneralSecurityException {
        // Flag 0 selects the default Base64 variant; input that is not valid Base64 fails here,
        // before any decryption.
        byte[] cipherByte = Base64.decode(cipherText, 0);
        byte[] associatedDataByte = TextUtils.isEmpty(associatedData) ? null : associatedData.getBytes(StandardCharsets.UTF_8);
        // Throws GeneralSecurityException when the ciphertext was altered, came from another
        // keyset, or the associated data differs.
        byte[] plaintextByte = aead.decrypt(cipherByte, associatedDataByte);
        ByteBuffer buffer = ByteBuffer.wrap(plaintextByte);
        return StandardCharsets.UTF_8.decode(buffer).toString();
    }
}
