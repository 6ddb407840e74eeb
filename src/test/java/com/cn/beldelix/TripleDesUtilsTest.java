/*
 * Encrypts a JSON request body with TripleDesUtils, then decrypts it separately with a Cipher
 * built from the keys JniUtils returns. The test passes only if the encrypted text differs from
 * the input and decrypts back to exactly the same string.
 */
package com.cn.beldelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.util.Base64;
import com.cn.beldelix.jni.JniUtils;
import com.cn.beldelix.jni.KeyStore;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every request body is encrypted with the keys of the native library: the server must read it back. */
@RunWith(RobolectricTestRunner.class)
public class TripleDesUtilsTest {
    @Test
    public void encryptsWithTheNativeKeysSoTheServerCanDecrypt() throws Exception {
        // The body includes characters outside ASCII, so the round trip covers more than
        // single-byte text.
        String json = "{\"from\":\"app-android\",\"token\":\"abc\",\"city\":\"北京\"}";
        String data = TripleDesUtils.encrypt(json);
        assertNotEquals(json, data);

        String secret = JniUtils.returnKey(KeyStore.DES3_SECRET);
        Cipher cipher = Cipher.getInstance(JniUtils.returnKey(KeyStore.DES3_ALGORITHM));
        // The decryption uses the secret's bytes as the DESede key and its first 8 characters as
        // the IV. It also decodes the Base64 with NO_WRAP, so the encrypt side must produce output
        // that matches all three choices.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secret.getBytes(), "DESede"),
                new IvParameterSpec(secret.substring(0, 8).getBytes()));
        assertEquals(json, new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP))));
    }
}
