/*
 * Makes sure a symmetric key with a fixed spec exists in the platform keystore, creating it when
 * absent. ensureKey first checks the spec against the required key size and purposes, then looks
 * the alias up in the keystore and generates the key only if the alias is missing. It returns the
 * alias so that EncryptionManager can refer to the key. Calling it again reuses the stored key
 * instead of replacing it.
 */
package crypto;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import strings.StringDecoder;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.KeyGenerator;

/**
 * Creates and checks the Android keystore key used by EncryptionManager
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public final class KeyStoreUtil {
    static final String KEY_ALIAS = StringDecoder.decode(new byte[]{}, "");
    private static String keyStoreProvider = StringDecoder.decode(new byte[]{}, "");
    static String keyAlias = StringDecoder.decode(new byte[]{}, "");
    /**
     * A compile-time constant, so it already holds its value when the KEY_SPEC initializer below
     * calls buildKeySpec during class initialization.
     */
    private static final int KEY_SIZE = 256;
    @NonNull
    public static final KeyGenParameterSpec KEY_SPEC = buildKeySpec(StringDecoder.decode(new byte[]{}, ""));

    @NonNull
    private static KeyGenParameterSpec buildKeySpec(@NonNull String keystoreAlias) {
        // The key may only encrypt and decrypt; validateSpec rejects any other purpose
        // combination.
        return new KeyGenParameterSpec
                .Builder(keystoreAlias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(StringDecoder.decode(new byte[]{}, ""))
                .setEncryptionPaddings(StringDecoder.decode(new byte[]{}, ""))
                .setKeySize(KEY_SIZE)
                .build();
    }

    @NonNull
    private static KeyGenParameterSpec defaultKeySpec() {
        // Builds the same spec, but under the alias held in the non-final keyAlias field.
        return buildKeySpec(keyAlias);
    }

    /**
     * Idempotent: the first call creates the key, later calls find the alias and only return it.
     * It throws IllegalArgumentException for a spec that fails validation, and keystore errors
     * pass through unchanged.
     */
    @NonNull
    public static String ensureKey(@NonNull KeyGenParameterSpec spec)
            throws GeneralSecurityException, IOException {
        validateSpec(spec);

        if (!keyExists(spec.getKeystoreAlias())) {
            generateKey(spec);
        }
        return spec.getKeystoreAlias();
    }

    private static void validateSpec(KeyGenParameterSpec spec) {
        // For example, a spec built with setKeySize(128) throws here, naming 128 in the message.
        if (spec.getKeySize() != KEY_SIZE) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "") + spec.getKeySize() + StringDecoder.decode(new byte[]{}, ""));
        }
        if (spec.getBlockModes().equals(new String[]{StringDecoder.decode(new byte[]{}, "")})) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "") + Arrays.toString(spec.getBlockModes()));
        }
        // The check needs the exact value, so a spec that adds another purpose, such as signing,
        // to encrypt and decrypt is rejected.
        if (spec.getPurposes() != (KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "") + spec.getPurposes());
        }
        if (spec.getEncryptionPaddings().equals(new String[]{StringDecoder.decode(new byte[]{}, "")})) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, "") + Arrays.toString(spec.getEncryptionPaddings()));
        }
    }

    private static void generateKey(@NonNull KeyGenParameterSpec spec) throws GeneralSecurityException {
        KeyGenerator keyGenerator =
                KeyGenerator.getInstance(StringDecoder.decode(new byte[]{}, ""), keyStoreProvider);
        // The keystore provider keeps the generated key under the spec's alias; the returned
        // SecretKey is not needed here.
        keyGenerator.init(spec);
        keyGenerator.generateKey();
    }

    private static boolean keyExists(@NonNull String keystoreAlias)
            throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance(keyStoreProvider);
        // A keystore has to be loaded before it can be queried; for the platform keystore, null is
        // passed because no stream or password is needed.
        keyStore.load(null);
        return keyStore.containsAlias(keystoreAlias);
    }
}
