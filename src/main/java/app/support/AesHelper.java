package app.support;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the "host" and "ip" fields of the node list: AES/CBC/PKCS5Padding, Base64 text, with
 * the key and IV the server encrypts them with.
 */
public class AesHelper {
    private static final byte[] KEY = "gc-node-list-k16".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "gc-node-list-iv0".getBytes(StandardCharsets.UTF_8);
    private static AesHelper instance;

    public static synchronized AesHelper getInstance() {
        if (instance == null) {
            instance = new AesHelper();
        }
        return instance;
    }

    /** Throws on text that is not Base64 of a block encrypted with this key. */
    public String decrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }
}
